package com.welnoto.quickkits

import com.welnoto.quickkits.data.KitStore
import net.minecraft.class_2558
import net.minecraft.class_2561
import net.minecraft.server.Main
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.nio.file.Path

/**
 * The stand-in server started in a folder as Main starts it, driven by console lines.
 */
class TestServer(private val folder: Path) {
    private val output = ByteArrayOutputStream()
    /**
     * Printing flushes at once, so run sees each line as soon as the server writes it.
     */
    val server = Main.start(folder, PrintStream(output, true))

    /** Runs console lines and returns the lines they printed. */
    fun run(vararg lines: String): List<String> {
        val before = output.toString()
        lines.forEach(server::runLine)
        // Only the text after what was already printed is returned; blank lines are dropped.
        return output.toString().removePrefix(before).lines().filter { it.isNotEmpty() }
    }

    /**
     * A name the server doesn't know fails with NullPointerException.
     */
    fun player(name: String) = server.getPlayer(name)!!

    /** The kit's items as the stand-in prints stacks: `-` for an empty one. */
    fun kitItems(name: String) = KitStore.getFromServer(server).get(name)!!.items.map { it.toString() }

    /** Stops, saving the world, and starts again on the same folder. */
    fun restart(): TestServer {
        server.stop()
        return TestServer(folder)
    }
}

/** The commands that a text and its siblings run when clicked. */
fun clickCommands(text: class_2561): List<String> =
    listOfNotNull((text.style.clickEvent as? class_2558.class_10609)?.command) + text.siblings.flatMap(::clickCommands)
