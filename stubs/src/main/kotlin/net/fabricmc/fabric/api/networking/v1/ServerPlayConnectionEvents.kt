// Stand-in for Fabric API's connection events: the stand-in server fires DISCONNECT when a player leaves.
package net.fabricmc.fabric.api.networking.v1

import net.fabricmc.fabric.api.event.Event
import net.minecraft.class_3244
import net.minecraft.server.MinecraftServer

object ServerPlayConnectionEvents {
    fun interface Disconnect {
        fun onPlayDisconnect(handler: class_3244, server: MinecraftServer)
    }

    /**
     * Unlike Fabric API, only DISCONNECT exists here.
     */
    val DISCONNECT = Event<Disconnect> { listeners ->
        Disconnect { handler, server -> listeners.forEach { it.onPlayDisconnect(handler, server) } }
    }
}
