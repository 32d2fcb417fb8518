// Stand-in for Brigadier's command builders. The builders themselves are the nodes of the command
// tree that the stand-in dispatcher walks.
package com.mojang.brigadier.builder

import com.mojang.brigadier.Command
import com.mojang.brigadier.StringReader
import com.mojang.brigadier.arguments.ArgumentType
import com.mojang.brigadier.context.CommandContext
import com.mojang.brigadier.exceptions.CommandSyntaxException
import com.mojang.brigadier.suggestion.SuggestionProvider
import com.mojang.brigadier.suggestion.SuggestionsBuilder

abstract class ArgumentBuilder<S, T : ArgumentBuilder<S, T>> {
    val arguments = mutableListOf<ArgumentBuilder<S, *>>()
    var command: Command<S>? = null
        private set

    protected abstract fun getThis(): T

    fun then(argument: ArgumentBuilder<S, *>): T {
        arguments += argument
        return getThis()
    }

    fun executes(command: Command<S>): T {
        this.command = command
        return getThis()
    }

    /** Reads this node's word at the cursor; false when it isn't this node's. */
    @Throws(CommandSyntaxException::class)
    abstract fun parse(reader: StringReader, context: CommandContext<S>): Boolean

    abstract fun listSuggestions(context: CommandContext<S>, builder: SuggestionsBuilder)
}

class LiteralArgumentBuilder<S>(val literal: String) : ArgumentBuilder<S, LiteralArgumentBuilder<S>>() {
    override fun getThis() = this

    override fun parse(reader: StringReader, context: CommandContext<S>): Boolean = reader.readWord() == literal

    override fun listSuggestions(context: CommandContext<S>, builder: SuggestionsBuilder) {
        if (literal.startsWith(builder.remaining, ignoreCase = true)) builder.suggest(literal)
    }
}

class RequiredArgumentBuilder<S, T>(val name: String, val type: ArgumentType<T>) :
    ArgumentBuilder<S, RequiredArgumentBuilder<S, T>>() {
    private var suggestionsProvider: SuggestionProvider<S>? = null

    override fun getThis() = this

    fun suggests(provider: SuggestionProvider<S>): RequiredArgumentBuilder<S, T> {
        suggestionsProvider = provider
        return this
    }

    override fun parse(reader: StringReader, context: CommandContext<S>): Boolean {
        context.arguments[name] = type.parse(reader) as Any
        return true
    }

    /**
     * With no provider set this lists nothing, unlike Brigadier, where such a node falls back to
     * its argument type's suggestions.
     */
    override fun listSuggestions(context: CommandContext<S>, builder: SuggestionsBuilder) {
        suggestionsProvider?.getSuggestions(context, builder)
    }
}
