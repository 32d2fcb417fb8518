/*
 * Builds a six-row, 54-slot display of a kit's items for the superclass. The companion fills every
 * slot with a black pane, then overwrites fixed slots with kit items, or with grey panes where the
 * kit has none. method_7597 always returns true and method_7593 does nothing.
 */
package com.welnoto.quickkits.screen

import com.welnoto.quickkits.kit.Kit
import net.minecraft.class_1277
import net.minecraft.class_1657
import net.minecraft.class_1661
import net.minecraft.class_1707
import net.minecraft.class_1713
import net.minecraft.class_1799
import net.minecraft.class_1802
import net.minecraft.class_2561
import net.minecraft.class_3917
import net.minecraft.class_9334

class PreviewScreenHandler(
    syncId: Int,
    playerInventory: class_1661,
    kit: Kit
) : class_1707(class_3917.field_17327, syncId, playerInventory, buildInventory(kit), 6) {

    /**
     * These helpers live in the companion because buildInventory runs inside the superclass
     * constructor call, before any instance exists.
     */
    companion object {
        private fun greyPane(): class_1799 = class_1799(class_1802.field_8871).apply {
            method_57379(class_9334.field_50239, class_2561.method_43473())
        }

        private fun blackPane(): class_1799 = class_1799(class_1802.field_8157).apply {
            method_57379(class_9334.field_50239, class_2561.method_43473())
        }

        /**
         * Empty stacks, including the field_8037 default for indexes past the list end, become
         * grey panes.
         */
        private fun slotOrGrey(stack: class_1799): class_1799 =
            if (stack.method_7960()) greyPane() else stack.method_7972()

        fun buildInventory(kit: Kit): class_1277 {
            val inv = class_1277(54)
            // Slots 0-1, 7-8 and 36-44 are never overwritten and stay black.
            repeat(54) { inv.method_5447(it, blackPane()) }

            val items = kit.items

            // Top row slots 2-6 show kit items 0-4, rows 1-3 show items 14-40,
            // bottom row shows items 5-13; missing entries appear as grey panes
            inv.method_5447(2, slotOrGrey(items.getOrElse(0) { class_1799.field_8037 }))
            inv.method_5447(3, slotOrGrey(items.getOrElse(1) { class_1799.field_8037 }))
            inv.method_5447(4, slotOrGrey(items.getOrElse(2) { class_1799.field_8037 }))
            inv.method_5447(5, slotOrGrey(items.getOrElse(3) { class_1799.field_8037 }))
            inv.method_5447(6, slotOrGrey(items.getOrElse(4) { class_1799.field_8037 }))

            // Slot 9 shows item 14 and slot 35 shows item 40, and the bottom row maps slot 45 to
            // item 5; items past index 40 never appear.
            for (i in 0 until 27) inv.method_5447(9  + i, slotOrGrey(items.getOrElse(14 + i) { class_1799.field_8037 }))
            for (i in 0 until 9)  inv.method_5447(45 + i, slotOrGrey(items.getOrElse(5  + i) { class_1799.field_8037 }))

            return inv
        }
    }

    override fun method_7597(player: class_1657) = true

    /**
     * An empty override, so calls here change no slot.
     */
    override fun method_7593(slotIndex: Int, button: Int, actionType: class_1713, player: class_1657) {}
}
