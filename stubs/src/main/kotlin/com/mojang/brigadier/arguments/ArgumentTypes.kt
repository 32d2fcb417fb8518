// Stand-in for Brigadier's argument types: the interface and the bool and word types QuickKits uses.
package com.mojang.brigadier.arguments

import com.mojang.brigadier.StringReader
import com.mojang.brigadier.context.CommandContext
import com.mojang.brigadier.exceptions.CommandSyntaxException

/**
 * Brigadier's ArgumentType also has listSuggestions; this one has none, so types here suggest
 * nothing.
 */
interface ArgumentType<T> {
    @Throws(CommandSyntaxException::class)
    fun parse(reader: StringReader): T

    fun getExamples(): Collection<String> = emptyList()
}

class BoolArgumentType : ArgumentType<Boolean> {
    override fun parse(reader: StringReader) = reader.readBoolean()

    companion object {
        fun bool() = BoolArgumentType()
        fun getBool(context: CommandContext<*>, name: String): Boolean = context.getArgument(name, Boolean::class.java)
    }
}

class StringArgumentType : ArgumentType<String> {
    override fun parse(reader: StringReader) = reader.readUnquotedString()

    companion object {
        fun word() = StringArgumentType()
        fun getString(context: CommandContext<*>, name: String): String = context.getArgument(name, String::class.java)
    }
}
