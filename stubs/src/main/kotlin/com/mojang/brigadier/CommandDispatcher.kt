// Stand-in for Brigadier's dispatcher and its small interfaces: it keeps the registered command
// tree, runs a typed command line against it and lists the completions of a partial line.
package com.mojang.brigadier

import com.mojang.brigadier.builder.ArgumentBuilder
import com.mojang.brigadier.builder.LiteralArgumentBuilder
import com.mojang.brigadier.context.CommandContext
import com.mojang.brigadier.exceptions.CommandSyntaxException
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType
import com.mojang.brigadier.suggestion.SuggestionsBuilder

interface Message {
    val string: String
}

class LiteralMessage(override val string: String) : Message

fun interface Command<S> {
    @Throws(CommandSyntaxException::class)
    fun run(context: CommandContext<S>): Int
}

class CommandDispatcher<S> {
    val roots = mutableListOf<LiteralArgumentBuilder<S>>()

    fun register(command: LiteralArgumentBuilder<S>) {
        roots += command
    }

    /**
     * Runs a command line (without its slash). An unknown or incomplete line, or an argument that
     * fails to parse, is a syntax error.
     */
    @Throws(CommandSyntaxException::class)
    fun execute(input: String, source: S): Int {
        val reader = StringReader(input)
        val context = CommandContext(source)
        var node: ArgumentBuilder<S, *> = parseChild(roots, reader, context)
        while (reader.canRead()) {
            reader.skip()
            node = parseChild(node.arguments, reader, context)
        }
        val command = node.command ?: throw UNKNOWN_COMMAND.createWithContext(reader)
        return command.run(context)
    }

    /** The completions of the last, partial word of a command line. */
    fun getCompletionSuggestions(input: String, source: S): List<String> {
        val reader = StringReader(input)
        val context = CommandContext(source)
        var children: List<ArgumentBuilder<S, *>> = roots
        while (true) {
            val start = reader.cursor
            val next = try {
                parseChild(children, reader, context)
            } catch (e: CommandSyntaxException) {
                null
            }
            if (next == null || !reader.canRead()) {
                val builder = SuggestionsBuilder(input, start)
                children.forEach { it.listSuggestions(context, builder) }
                return builder.buildFuture().join().list
            }
            reader.skip()
            children = next.arguments
        }
    }

    /** The first child that reads a whole word at the cursor; else the first child's syntax error. */
    private fun parseChild(
        children: List<ArgumentBuilder<S, *>>,
        reader: StringReader,
        context: CommandContext<S>
    ): ArgumentBuilder<S, *> {
        val start = reader.cursor
        var failure: CommandSyntaxException? = null
        // The first child in registration order that parses wins; Brigadier tries only a literal
        // matching the word, else every argument, and keeps the best parse.
        for (child in children) {
            reader.cursor = start
            try {
                if (tryParse(child, reader, context)) return child
            } catch (e: CommandSyntaxException) {
                failure = failure ?: e
            }
        }
        reader.cursor = start
        throw failure ?: UNKNOWN_COMMAND.createWithContext(reader)
    }

    /** Whether the child reads a word that ends at a space or at the end of the line. */
    private fun tryParse(child: ArgumentBuilder<S, *>, reader: StringReader, context: CommandContext<S>): Boolean =
        child.parse(reader, context) && (!reader.canRead() || reader.peek() == ' ')

    private companion object {
        val UNKNOWN_COMMAND = SimpleCommandExceptionType(LiteralMessage("Unknown or incomplete command"))
    }
}
