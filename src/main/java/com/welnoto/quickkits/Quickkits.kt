/*
 * Sets up the mod at startup. It registers the quoted-string argument type under the mod id and
 * adds the kit command to command registration. When a player disconnects, it ends that player's
 * open session in EditSessionManager, because sessions are held only in memory and would otherwise
 * stay in the map.
 */
package com.welnoto.quickkits

import com.welnoto.quickkits.command.QkitCommand
import com.welnoto.quickkits.command.QuotedStringArgumentType
import com.welnoto.quickkits.data.EditSessionManager
import net.fabricmc.api.ModInitializer
import net.fabricmc.fabric.api.command.v2.ArgumentTypeRegistry
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents
import net.minecraft.class_2319
import net.minecraft.class_2960
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class Quickkits : ModInitializer {
    override fun onInitialize() {
        // Links the argument class to the id quickkits:quoted_string and to a factory that builds
        // a new instance.
        ArgumentTypeRegistry.registerArgumentType(
            class_2960.method_60655(MOD_ID, "quoted_string"),
            QuotedStringArgumentType::class.java,
            class_2319.method_41999 { QuotedStringArgumentType() }
        )

        CommandRegistrationCallback.EVENT.register { dispatcher, _, _ ->
            QkitCommand.register(dispatcher)
        }

        // Discard any unfinished kit edit session when the player leaves
        ServerPlayConnectionEvents.DISCONNECT.register { handler, _ ->
            val uuid = handler.field_14140.method_5667()
            // The check comes first so the warning is logged only for players who have an open
            // session.
            if (EditSessionManager.has(uuid)) {
                EditSessionManager.end(uuid)
                LOGGER.warn("Player {} disconnected during kit edit session - edit discarded", handler.field_14140.method_5477().string)
            }
        }

        LOGGER.info("QuickKits initialized")
    }

    companion object {
        const val MOD_ID = "quickkits"
        val LOGGER: Logger = LoggerFactory.getLogger(MOD_ID)
    }
}
