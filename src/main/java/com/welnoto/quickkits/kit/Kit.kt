/*
 * Describes a saved kit; access goes to everyone when public, otherwise only to the owner or
 * sharedWith members.
 */
package com.welnoto.quickkits.kit

import net.minecraft.class_1799
import java.util.UUID

data class Kit(
    val rawName: String,
    val displayName: String,
    val ownerUuid: UUID,
    val isPublic: Boolean,
    val items: List<class_1799>,
    val sharedWith: MutableSet<UUID> = mutableSetOf()
) {
    fun canAccess(uuid: UUID): Boolean =
        isPublic || ownerUuid == uuid || uuid in sharedWith
}
