// Stand-in for the dedicated server's start: it loads the mods named by each fabric.mod.json on the
// class path, starts the stand-in server in the working folder and runs the lines typed on its
// console until `stop` or the end of input, then saves.
package net.minecraft.server

import com.google.gson.Gson
import com.google.gson.JsonObject
import net.fabricmc.api.ModInitializer
import net.minecraft.class_2477
import java.io.PrintStream
import java.nio.file.Path

object Main {
    /** The ids of the mods found; as Fabric Loader does, they are initialized once a process. */
    private val modIds: List<String> by lazy { loadMods() }

    @JvmStatic
    fun main(args: Array<String>) {
        val server = start(Path.of(args.firstOrNull() ?: "."), System.out)
        while (true) {
            val line = readlnOrNull() ?: break
            if (line.trim() == "stop") break
            server.runLine(line)
        }
        server.stop()
    }

    /** Loads the mods if this process has not yet, then starts a server that registers their commands. */
    fun start(runDirectory: Path, out: PrintStream): MinecraftServer {
        modIds
        return MinecraftServer(runDirectory, out)
    }

    /** Reads each mod's language file and calls onInitialize on each class named under `main`. */
    private fun loadMods(): List<String> {
        val loader = Thread.currentThread().contextClassLoader
        val gson = Gson()
        return loader.getResources("fabric.mod.json").toList().map { url ->
            val mod = url.openStream().reader().use { gson.fromJson(it, JsonObject::class.java) }
            val id = mod["id"].asString
            loader.getResource("assets/$id/lang/en_us.json")?.openStream()?.reader()?.use { reader ->
                gson.fromJson(reader, JsonObject::class.java).entrySet().forEach { class_2477.translations[it.key] = it.value.asString }
            }
            // Only `main` entrypoints run here, while Fabric Loader also runs `server` ones on a
            // dedicated server.
            mod.getAsJsonObject("entrypoints")?.getAsJsonArray("main")?.forEach {
                (Class.forName(it.asString, true, loader).getDeclaredConstructor().newInstance() as ModInitializer).onInitialize()
            }
            id
        }
    }
}
