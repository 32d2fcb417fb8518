package com.welnoto.quickkits.util

import net.minecraft.class_1304
import net.minecraft.class_1661
import net.minecraft.class_1799
import net.minecraft.class_1802
import net.minecraft.class_3222

object InventoryUtil {

    /**
     * Saves the player's full inventory: every inventory slot, the 4 armor slots, offhand.
     * Index layout:
     *   [0..invSize-1]          = inventory slots
     *   [invSize..invSize+3]    = armor (helmet, chestplate, leggings, boots)
     *   [invSize+4]             = offhand
     */
    fun captureFullInventory(player: class_3222): List<class_1799> {
        val items = mutableListOf<class_1799>()
        // Inventory slots
        val invSize = player.method_31548().method_5439()
        // Slot order here fixes the saved list's layout, which restoreFullInventory reads back by
        // position.
        for (i in 0 until invSize) {
            items.add(player.method_31548().method_5438(i).method_7972())
        }
        // Armor: helmet, chestplate, leggings, boots
        for (slot in ARMOR_SLOTS) {
            items.add(player.method_6118(slot).method_7972())
        }
        // Offhand
        items.add(player.method_6118(class_1304.field_6171).method_7972())
        return items
    }

    /**
     * Restores the player's full inventory from a saved list produced by captureFullInventory.
     */
    fun restoreFullInventory(player: class_3222, saved: List<class_1799>) {
        val invSize = player.method_31548().method_5439()
        for (i in 0 until invSize) {
            // A shorter saved list leaves the remaining slots empty rather than failing.
            val stack = saved.getOrElse(i) { class_1799.field_8037 }
            player.method_31548().method_5447(i, stack.method_7972())
        }
        // Armor entries start right after the inventory slots, so this relies on the inventory
        // size matching the size at capture time.
        var idx = invSize
        for (slot in ARMOR_SLOTS) {
            // The post-increment gives each armor slot its own index, so the offhand entry ends up
            // at invSize+4.
            val stack = saved.getOrElse(idx++) { class_1799.field_8037 }
            player.method_5673(slot, stack.method_7972())
        }
        val offhand = saved.getOrElse(idx) { class_1799.field_8037 }
        player.method_5673(class_1304.field_6171, offhand.method_7972())
        // The inventory is marked changed after all slots are written.
        player.method_31548().method_5431()
    }

    /**
     * Captures only the kit slots from the player's current inventory in the order:
     * armor, offhand, hotbar, main inventory [9-35].
     */
    fun captureKitFromInventory(player: class_3222): List<class_1799> {
        // The list layout is armor (4), offhand (1), hotbar, then slots 9-35 (27). With a hotbar
        // of 9 that makes 41 entries, and loadKitIntoInventory reads them in the same order.
        val items = mutableListOf<class_1799>()
        // Armor first: helmet, chestplate, leggings, boots
        for (slot in ARMOR_SLOTS) {
            items.add(player.method_6118(slot).method_7972())
        }
        // Offhand
        items.add(player.method_6118(class_1304.field_6171).method_7972())
        // Hotbar slots
        val hotbarSize = class_1661.method_7368()
        for (i in 0 until hotbarSize) {
            items.add(player.method_31548().method_5438(i).method_7972())
        }
        // Main inventory slots 9-35
        for (i in 9 until 36) {
            items.add(player.method_31548().method_5438(i).method_7972())
        }
        return items
    }

    /**
     * Sets the player's inventory from the kit item list. Empty and air stacks become empty slots.
     * Loads armor, offhand, hotbar, main inventory (9-35).
     */
    fun loadKitIntoInventory(player: class_3222, kitItems: List<class_1799>) {
        // Clear inventory slots first
        for (i in 0 until player.method_31548().method_5439()) {
            // Every slot is cleared first, so slots the kit does not fill end up empty instead of
            // keeping old items.
            player.method_31548().method_5447(i, class_1799.field_8037)
        }
        // Clear armor
        for (slot in ARMOR_SLOTS) {
            player.method_5673(slot, class_1799.field_8037)
        }
        // Clear offhand
        player.method_5673(class_1304.field_6171, class_1799.field_8037)

        // A single running index walks the kit list in capture order. Missing trailing entries
        // load as empty slots.
        var idx = 0
        // Armor: helmet, chestplate, leggings, boots
        for (slot in ARMOR_SLOTS) {
            val s = kitItems.getOrElse(idx++) { class_1799.field_8037 }
            // Empty stacks and air both load as an empty slot.
            player.method_5673(slot, if (!s.method_7960() && s.method_7909() != class_1802.field_8162) s.method_7972() else class_1799.field_8037)
        }
        // Offhand
        val off = kitItems.getOrElse(idx++) { class_1799.field_8037 }
        player.method_5673(class_1304.field_6171, if (!off.method_7960() && off.method_7909() != class_1802.field_8162) off.method_7972() else class_1799.field_8037)
        // Hotbar
        for (i in 0 until class_1661.method_7368()) {
            val s = kitItems.getOrElse(idx++) { class_1799.field_8037 }
            player.method_31548().method_5447(i, if (!s.method_7960() && s.method_7909() != class_1802.field_8162) s.method_7972() else class_1799.field_8037)
        }
        // Main inventory (9-35)
        for (i in 9 until 36) {
            val s = kitItems.getOrElse(idx++) { class_1799.field_8037 }
            player.method_31548().method_5447(i, if (!s.method_7960() && s.method_7909() != class_1802.field_8162) s.method_7972() else class_1799.field_8037)
        }
        player.method_31548().method_5431()
    }
}

/**
 * The order is helmet, chestplate, leggings, boots. Both capture and load depend on this order, so
 * changing it shifts which saved item goes to which armor slot.
 */
internal val ARMOR_SLOTS = listOf(
    class_1304.field_6169,
    class_1304.field_6174,
    class_1304.field_6172,
    class_1304.field_6166
)
