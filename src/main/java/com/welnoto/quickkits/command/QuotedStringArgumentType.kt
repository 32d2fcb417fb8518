/*
 * Brigadier argument type that accepts only a double-quoted string and returns the text inside the
 * quotes; getString reads the parsed value back from a command context by argument name.
 */
package com.welnoto.quickkits.command

import com.mojang.brigadier.StringReader
import com.mojang.brigadier.arguments.ArgumentType
import com.mojang.brigadier.context.CommandContext
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType
import net.minecraft.class_2561

class QuotedStringArgumentType : ArgumentType<String> {
    /**
     * Input that does not start with a quote fails with EXPECTED_QUOTE at the reader's position
     * instead of being read as a bare word; for example, "&6golden kit" parses to &6golden kit.
     */
    override fun parse(reader: StringReader): String =
        if (reader.canRead() && reader.peek() == '"') reader.readQuotedString()
        else throw EXPECTED_QUOTE.createWithContext(reader)

    override fun getExamples(): Collection<String> = listOf("\"kitname\"", "\"&6golden kit\"")

    companion object {
        fun quotedString() = QuotedStringArgumentType()
        fun getString(ctx: CommandContext<*>, name: String): String =
            ctx.getArgument(name, String::class.java)

        private val EXPECTED_QUOTE = SimpleCommandExceptionType(
            class_2561.method_43470("Expected quoted string (use \"...\")")
        )
    }
}
