// Stand-in for Brigadier's CommandContext: the source of a command and the arguments parsed so far.
package com.mojang.brigadier.context

class CommandContext<S>(val source: S) {
    val arguments = mutableMapOf<String, Any>()

    /**
     * A wrong type throws ClassCastException here; Brigadier throws IllegalArgumentException.
     */
    fun <V : Any> getArgument(name: String, clazz: Class<V>): V =
        clazz.kotlin.javaObjectType.cast(
            arguments[name] ?: throw IllegalArgumentException("No such argument '$name' exists on this command")
        )
}
