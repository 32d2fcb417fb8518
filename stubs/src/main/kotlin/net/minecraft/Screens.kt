// Stand-in for Minecraft's chest-like screens: a simple inventory shown in a screen handler whose
// clicks pick up and put down stacks.
package net.minecraft

/** SimpleInventory. */
open class class_1277(size: Int) {
    private val stacks = MutableList(size) { class_1799.field_8037 }

    fun method_5439() = stacks.size
    fun method_5438(slot: Int) = stacks[slot]
    fun method_5447(slot: Int, stack: class_1799) { stacks[slot] = stack }
}

/** ScreenHandlerType. */
class class_3917(val rows: Int) {
    companion object {
        val field_17327 = class_3917(6) // GENERIC_9X6
    }
}

/** SlotActionType. */
enum class class_1713 { field_7790 } // PICKUP

/** SimpleNamedScreenHandlerFactory. */
class class_747(private val factory: (Int, class_1661, class_1657) -> class_1707, val title: class_2561) {
    fun createMenu(syncId: Int, playerInventory: class_1661, player: class_1657) = factory(syncId, playerInventory, player)
}

/** GenericContainerScreenHandler over the slots of an inventory. */
open class class_1707(
    val type: class_3917,
    val syncId: Int,
    playerInventory: class_1661,
    val inventory: class_1277,
    val rows: Int
) {
    /** The stack held on the cursor. */
    var cursorStack = class_1799.field_8037

    open fun method_7597(player: class_1657) = true

    /** A click swaps the clicked slot's stack with the one on the cursor. */
    open fun method_7593(slotIndex: Int, button: Int, actionType: class_1713, player: class_1657) {
        // Unlike Minecraft, the button is ignored and equal items never merge here.
        val held = cursorStack
        cursorStack = inventory.method_5438(slotIndex)
        inventory.method_5447(slotIndex, held)
    }
}
