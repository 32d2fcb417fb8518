/*
 * Pairs the name of the kit being edited with the inventory saved before editing began.
 */
package com.welnoto.quickkits.data

import net.minecraft.class_1799

data class EditSession(
    val kitName: String,
    val savedInventory: List<class_1799>
)
