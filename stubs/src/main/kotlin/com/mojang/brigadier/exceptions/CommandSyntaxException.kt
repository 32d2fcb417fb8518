// Stand-in for Brigadier's command exceptions: a syntax error with its message and where in the
// line it was found.
package com.mojang.brigadier.exceptions

import com.mojang.brigadier.Message
import com.mojang.brigadier.StringReader

class CommandSyntaxException(val rawMessage: Message, val input: String? = null, val cursor: Int = -1) :
    Exception(rawMessage.string) {
    /**
     * Shows all input before the cursor; Brigadier shows only the last ten characters.
     */
    override val message: String
        get() = if (input == null) rawMessage.string
        else "${rawMessage.string} at position $cursor: ${input.take(cursor)}<--[HERE]"
}

class SimpleCommandExceptionType(private val message: Message) {
    fun create() = CommandSyntaxException(message)
    fun createWithContext(reader: StringReader) = CommandSyntaxException(message, reader.string, reader.cursor)
}
