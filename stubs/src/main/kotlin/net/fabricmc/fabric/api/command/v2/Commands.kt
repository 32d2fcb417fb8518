// Stand-in for Fabric API's command registration: the callback fired with each new dispatcher, and
// the registry of mod argument types that the stand-in server checks before sending a command tree.
package net.fabricmc.fabric.api.command.v2

import com.mojang.brigadier.CommandDispatcher
import com.mojang.brigadier.arguments.ArgumentType
import net.fabricmc.fabric.api.event.Event
import net.minecraft.class_2168
import net.minecraft.class_2170
import net.minecraft.class_2319
import net.minecraft.class_2960
import net.minecraft.class_7157

fun interface CommandRegistrationCallback {
    fun register(dispatcher: CommandDispatcher<class_2168>, registryAccess: class_7157, environment: class_2170.class_5364)

    companion object {
        val EVENT = Event<CommandRegistrationCallback> { listeners ->
            CommandRegistrationCallback { dispatcher, registryAccess, environment ->
                listeners.forEach { it.register(dispatcher, registryAccess, environment) }
            }
        }
    }
}

object ArgumentTypeRegistry {
    /** The class of each registered argument type, by its id. */
    val registered = mutableMapOf<class_2960, Class<*>>()

    fun <A : ArgumentType<*>> registerArgumentType(id: class_2960, clazz: Class<out A>, serializer: class_2319<A>) {
        // The serializer is ignored; Fabric registers it under the id.
        registered[id] = clazz
    }
}
