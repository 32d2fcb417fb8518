/*
 * In-memory map from player UUID to a single edit session; start replaces any existing session,
 * and end removes and returns it, or null if there is none.
 */
package com.welnoto.quickkits.data

import java.util.UUID

object EditSessionManager {
    private val sessions = mutableMapOf<UUID, EditSession>()

    fun start(playerUuid: UUID, session: EditSession) { sessions[playerUuid] = session }
    fun get(playerUuid: UUID): EditSession? = sessions[playerUuid]
    fun end(playerUuid: UUID): EditSession? = sessions.remove(playerUuid)
    fun has(playerUuid: UUID): Boolean = sessions.containsKey(playerUuid)
}
