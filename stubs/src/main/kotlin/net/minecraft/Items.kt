// Stand-in for Minecraft's items: an item is its id, and a stack is an item, a count and components.
package net.minecraft

import com.mojang.serialization.Codec
import com.mojang.serialization.codecs.RecordCodecBuilder

/** Item. */
data class class_1792(val id: String)

/** Items. */
object class_1802 {
    val field_8162 = class_1792("minecraft:air")
    val field_8871 = class_1792("minecraft:gray_stained_glass_pane")
    val field_8157 = class_1792("minecraft:black_stained_glass_pane")
}

/** ComponentType. */
class class_9331<T>(val id: String)

/** DataComponentTypes. */
object class_9334 {
    val field_50239 = class_9331<class_2561>("minecraft:custom_name")
}

/** ItemStack: empty when its item is air or its count is not above zero. */
class class_1799(private val item: class_1792, private val count: Int = 1) {
    private val components = mutableMapOf<class_9331<*>, Any>()

    fun method_7960() = item == class_1802.field_8162 || count <= 0
    fun method_7947() = count
    fun method_7909() = if (method_7960()) class_1802.field_8162 else item

    fun method_7972(): class_1799 =
        if (method_7960()) field_8037 else class_1799(item, count).also { it.components.putAll(components) }

    fun <T : Any> method_57379(type: class_9331<T>, value: T) {
        components[type] = value
    }

    override fun toString(): String {
        val name = item.id.removePrefix("minecraft:")
        return if (method_7960()) "-" else if (count == 1) name else "$name x$count"
    }

    companion object {
        val field_8037 = class_1799(class_1802.field_8162, 0)

        /**
         * This codec neither writes nor reads components, unlike Minecraft's, which keeps them.
         */
        val field_24671: Codec<class_1799> = RecordCodecBuilder.create { instance ->
            instance.group(
                Codec.STRING.fieldOf("id").forGetter { it.item.id },
                Codec.INT.fieldOf("count").forGetter { it.count }
            ).apply(instance) { id, count -> class_1799(class_1792(id), count) }
        }
    }
}
