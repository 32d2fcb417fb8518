@file:JvmName("InventoryUtilKt")

package com.welnoto.quickkits.util

import net.minecraft.class_1304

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
