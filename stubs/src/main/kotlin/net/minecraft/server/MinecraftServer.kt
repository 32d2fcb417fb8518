// Stand-in for Minecraft's dedicated server: the overworld and its saved data, the players who join
// from the console, the command dispatcher, and the console lines that drive it all.
package net.minecraft.server

import com.mojang.brigadier.CommandDispatcher
import com.mojang.brigadier.arguments.BoolArgumentType
import com.mojang.brigadier.arguments.StringArgumentType
import com.mojang.brigadier.builder.ArgumentBuilder
import com.mojang.brigadier.builder.RequiredArgumentBuilder
import com.mojang.brigadier.exceptions.CommandSyntaxException
import net.fabricmc.fabric.api.command.v2.ArgumentTypeRegistry
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents
import net.minecraft.class_1304
import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_1937
import net.minecraft.class_2168
import net.minecraft.class_2170
import net.minecraft.class_2186
import net.minecraft.class_2561
import net.minecraft.class_26
import net.minecraft.class_3218
import net.minecraft.class_3222
import net.minecraft.class_3244
import net.minecraft.class_5321
import net.minecraft.class_7157
import java.io.PrintStream
import java.nio.file.Path
import java.util.UUID

class MinecraftServer(runDirectory: Path, private val out: PrintStream) {
    private val overworld = class_3218(class_26(runDirectory.resolve("world/data")))
    private val players = mutableMapOf<String, class_3222>()
    private val dispatcher = CommandDispatcher<class_2168>()

    init {
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, class_7157(), class_2170.class_5364.field_25420)
    }

    /**
     * Only the overworld exists here, while Minecraft also gives the nether and the end.
     */
    fun method_3847(key: class_5321<class_1937>): class_3218? = if (key == class_1937.field_25179) overworld else null

    fun getPlayer(name: String): class_3222? = players[name]

    /** Prints a message on its own line after who got it, the player's name or `Server`. */
    fun sendMessage(recipient: class_3222?, message: class_2561, error: Boolean) {
        recipient?.messages?.add(message)
        out.println("${recipient?.name ?: "Server"}${if (error) " [error]" else ""}: ${message.string}")
    }

    /**
     * Runs a console line: `/<command>` as the console, or `<name> /<command>`, `<name> set <slot>
     * <item> [count]`, `<name> inv`, `<name> op`, `<name> tab <partial command>` and `<name> leave`
     * for a player, who joins at their first line. A space at the end counts only for `tab`.
     */
    fun runLine(line: String) {
        val trimmed = line.trimStart()
        if (trimmed.startsWith("/")) return runCommand(class_2168(this, null), trimmed.trimEnd().substring(1))
        val name = trimmed.substringBefore(' ')
        val rest = trimmed.substringAfter(' ', "")
        val words = rest.trim().split(' ')
        if (words == listOf("leave")) {
            players.remove(name)?.let { ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(class_3244(it), this) }
            return
        }
        val player = players.getOrPut(name) { join(name) }
        when {
            rest.startsWith("/") -> runCommand(class_2168(this, player), rest.trimEnd().substring(1))
            words[0] == "set" && words.size in 3..4 -> setSlot(player, words[1], words[2], words.getOrNull(3))
            words == listOf("inv") -> printInventory(player)
            words == listOf("op") -> player.operator = true
            words[0] == "tab" -> {
                val partial = rest.substringAfter("tab ").removePrefix("/")
                out.println("$name tab: " + dispatcher.getCompletionSuggestions(partial, class_2168(this, player)).joinToString(", "))
            }
            else -> sendMessage(null, class_2561.method_43470("Unknown console line: $line"), error = true)
        }
    }

    private fun runCommand(source: class_2168, command: String) {
        try {
            dispatcher.execute(command, source)
        } catch (e: CommandSyntaxException) {
            source.method_9213(class_2561.method_43470(e.message))
        }
    }

    /** A joining player is sent the command tree, which holds only argument types a client knows. */
    private fun join(name: String): class_3222 {
        checkArgumentTypes(dispatcher.roots)
        return class_3222(this, name, UUID.nameUUIDFromBytes("OfflinePlayer:$name".toByteArray()))
    }

    private fun checkArgumentTypes(nodes: List<ArgumentBuilder<class_2168, *>>) {
        for (node in nodes) {
            if (node is RequiredArgumentBuilder<*, *>) {
                val type: Class<*> = node.type.javaClass
                require(type in BUILT_IN_ARGUMENT_TYPES || type in ArgumentTypeRegistry.registered.values) {
                    "Unrecognized argument type ${type.name}"
                }
            }
            checkArgumentTypes(node.arguments)
        }
    }

    private fun setSlot(player: class_3222, slot: String, itemId: String, count: String?) {
        val stack = class_1799(class_1792(if (':' in itemId) itemId else "minecraft:$itemId"), count?.toIntOrNull() ?: 1)
        val index = slot.toIntOrNull()
        val equipmentSlot = class_1304.entries.firstOrNull { it.slotName == slot }
        when {
            index != null && index in 0 until player.method_31548().method_5439() -> player.method_31548().method_5447(index, stack)
            equipmentSlot != null -> player.method_5673(equipmentSlot, stack)
            else -> sendMessage(null, class_2561.method_43470("Unknown slot: $slot"), error = true)
        }
    }

    /** Prints the player's equipment and slots and, when a screen is open, its title and six rows of nine. */
    private fun printInventory(player: class_3222) {
        val name = player.name
        out.println("$name equipment: " + class_1304.entries.joinToString(", ") { "${it.slotName} ${player.method_6118(it)}" })
        for (row in 0 until 4) {
            out.println("$name slots ${row * 9}-${row * 9 + 8}: " + rowOfNine(row) { player.method_31548().method_5438(it) })
        }
        val screen = player.currentScreenHandler ?: return
        out.println("$name screen: ${player.currentScreenTitle?.string}")
        for (row in 0 until screen.rows) {
            out.println("$name row ${row + 1}: " + rowOfNine(row) { screen.inventory.method_5438(it) })
        }
    }

    private fun rowOfNine(row: Int, stackAt: (Int) -> class_1799) = (row * 9 until row * 9 + 9).joinToString(", ") { "${stackAt(it)}" }

    /** Writes the saved data marked dirty. */
    fun stop() {
        overworld.method_17983().save()
    }

    private companion object {
        val BUILT_IN_ARGUMENT_TYPES: Set<Class<*>> = setOf(BoolArgumentType::class.java, StringArgumentType::class.java, class_2186::class.java)
    }
}
