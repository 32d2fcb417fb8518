// Stand-in for Brigadier's StringReader: a cursor over a typed command line, with the reads that
// QuickKits' argument type and the stand-in argument types need.
package com.mojang.brigadier

import com.mojang.brigadier.exceptions.CommandSyntaxException
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType

class StringReader(val string: String) {
    var cursor = 0

    fun canRead(): Boolean = cursor < string.length
    fun peek(): Char = string[cursor]
    fun skip() { cursor++ }

    /** Reads up to the next space, or to the end of the line. */
    fun readWord(): String {
        val start = cursor
        while (canRead() && peek() != ' ') skip()
        return string.substring(start, cursor)
    }

    /** Reads a word of the characters allowed outside quotes: A-Z, a-z, 0-9 and `_ - . +`. */
    fun readUnquotedString(): String {
        val start = cursor
        while (canRead() && (peek() in 'A'..'Z' || peek() in 'a'..'z' || peek() in '0'..'9' || peek() in "_-.+")) skip()
        return string.substring(start, cursor)
    }

    /**
     * Reads a string between double quotes and returns it without them; a backslash keeps the
     * character after it. Nothing left to read gives an empty string.
     */
    @Throws(CommandSyntaxException::class)
    fun readQuotedString(): String {
        if (!canRead()) return ""
        // Only double quotes open a string and any character may be escaped; Brigadier also takes
        // single quotes and escapes only quotes and backslashes.
        if (peek() != '"') throw EXPECTED_QUOTE.createWithContext(this)
        skip()
        val result = StringBuilder()
        while (canRead()) {
            val c = string[cursor++]
            when {
                c == '\\' && canRead() -> result.append(string[cursor++])
                c == '"' -> return result.toString()
                else -> result.append(c)
            }
        }
        throw UNCLOSED_QUOTE.createWithContext(this)
    }

    @Throws(CommandSyntaxException::class)
    fun readBoolean(): Boolean {
        val start = cursor
        return when (val word = readUnquotedString()) {
            "true" -> true
            "false" -> false
            else -> {
                cursor = start
                throw SimpleCommandExceptionType(LiteralMessage("Invalid bool, expected true or false but found '$word'"))
                    .createWithContext(this)
            }
        }
    }

    private companion object {
        val EXPECTED_QUOTE = SimpleCommandExceptionType(LiteralMessage("Expected quote to start a string"))
        val UNCLOSED_QUOTE = SimpleCommandExceptionType(LiteralMessage("Unclosed quoted string"))
    }
}
