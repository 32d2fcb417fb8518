// Stand-in for Fabric Loader's entrypoint interfaces and environment marker.
package net.fabricmc.api

interface ModInitializer {
    fun onInitialize()
}

interface ClientModInitializer {
    fun onInitializeClient()
}

enum class EnvType { CLIENT, SERVER }

/** Marks a class that only exists in one environment. */
annotation class Environment(val value: EnvType)
