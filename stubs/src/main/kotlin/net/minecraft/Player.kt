// Stand-in for Minecraft's players: a 36-slot inventory with a hotbar of 9, five equipment slots,
// the messages a player is sent and the screen a player has open.
package net.minecraft

import net.minecraft.server.MinecraftServer
import java.util.UUID

/** EquipmentSlot. */
enum class class_1304(val slotName: String) {
    field_6169("head"),
    field_6174("chest"),
    field_6172("legs"),
    field_6166("feet"),
    field_6171("offhand")
}

/** PlayerInventory: 36 slots, the hotbar first. */
class class_1661 : class_1277(36) {
    /** Nothing watches the inventory here, so marking it changed does nothing. */
    fun method_5431() {}

    companion object {
        fun method_7368() = 9
    }
}

/** PlayerEntity. */
open class class_1657(val name: String, private val uuid: UUID) {
    private val inventory = class_1661()
    private val equipment = mutableMapOf<class_1304, class_1799>()

    fun method_5667() = uuid
    fun method_5477(): class_2561 = class_2561.method_43470(name)
    fun method_31548() = inventory
    fun method_6118(slot: class_1304) = equipment[slot] ?: class_1799.field_8037
    fun method_5673(slot: class_1304, stack: class_1799) { equipment[slot] = stack }
}

/** ServerPlayerEntity: what it is sent goes out through the server. */
class class_3222(private val server: MinecraftServer, name: String, uuid: UUID) : class_1657(name, uuid) {
    val messages = mutableListOf<class_2561>()
    /** Set by the console's `<name> op` line. */
    var operator = false
    var currentScreenHandler: class_1707? = null
        private set
    var currentScreenTitle: class_2561? = null
        private set
    private var nextSyncId = 1

    /**
     * overlay is ignored here, while Minecraft shows such a message above the hotbar instead of in
     * chat.
     */
    fun method_7353(message: class_2561, overlay: Boolean) = server.sendMessage(this, message, error = false)

    fun method_17355(factory: class_747) {
        currentScreenHandler = factory.createMenu(nextSyncId++, method_31548(), this)
        currentScreenTitle = factory.title
    }
}

/** ServerPlayNetworkHandler. */
class class_3244(@JvmField val field_14140: class_3222)
