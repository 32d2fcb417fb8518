// Stand-in for Minecraft's worlds and saved data: one overworld whose saved data is kept as JSON
// files in world/data, read with each type's codec and written when marked dirty.
package net.minecraft

import com.google.gson.GsonBuilder
import com.mojang.serialization.Codec
import java.nio.file.Files
import java.nio.file.Path

/** PersistentState. */
abstract class class_18 {
    var isDirty = false

    fun method_80() {
        isDirty = true
    }
}

/** PersistentStateType. */
class class_10741<T : class_18>(
    val id: String,
    val constructor: () -> T,
    val codec: Codec<T>,
    val dataFixType: class_4284
)

/** DataFixTypes. */
enum class class_4284 { field_19212 }

/** RegistryKey. */
data class class_5321<T>(val value: class_2960)

/** World. */
open class class_1937 {
    companion object {
        val field_25179 = class_5321<class_1937>(class_2960("minecraft", "overworld"))
    }
}

/** ServerWorld. */
class class_3218(private val persistentStateManager: class_26) : class_1937() {
    fun method_17983() = persistentStateManager
}

/** PersistentStateManager: each state is read once, from `<id>.json` in its folder, or created. */
class class_26(private val directory: Path) {
    private class Loaded<T : class_18>(val type: class_10741<T>, val state: T)

    private val loaded = mutableMapOf<String, Loaded<*>>()
    private val gson = GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create()

    fun <T : class_18> method_17924(type: class_10741<T>): T {
        @Suppress("UNCHECKED_CAST")
        return loaded.getOrPut(type.id) { Loaded(type, read(type) ?: type.constructor()) }.state as T
    }

    private fun <T : class_18> read(type: class_10741<T>): T? {
        // Files are JSON here and dataFixType is ignored, unlike Minecraft's NBT `.dat` files.
        val file = directory.resolve("${type.id}.json")
        if (!Files.exists(file)) return null
        return Files.newBufferedReader(file).use { type.codec.decode(gson.fromJson(it, Any::class.java)) }
    }

    /** Writes every state marked dirty. */
    fun save() {
        loaded.values.filter { it.state.isDirty }.forEach { write(it) }
    }

    private fun <T : class_18> write(entry: Loaded<T>) {
        Files.createDirectories(directory)
        Files.writeString(directory.resolve("${entry.type.id}.json"), gson.toJson(entry.type.codec.encode(entry.state)))
        entry.state.isDirty = false
    }
}
