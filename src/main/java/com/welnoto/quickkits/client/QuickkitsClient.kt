/*
 * Client entry point that registers nothing, so the client side does no setup.
 */
package com.welnoto.quickkits.client

import net.fabricmc.api.ClientModInitializer
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
class QuickkitsClient : ClientModInitializer {
    override fun onInitializeClient() {}
}
