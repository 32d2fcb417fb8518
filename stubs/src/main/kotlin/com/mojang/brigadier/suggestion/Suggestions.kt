// Stand-in for Brigadier's suggestions: the completions gathered for the last word of a line.
package com.mojang.brigadier.suggestion

import com.mojang.brigadier.context.CommandContext
import java.util.concurrent.CompletableFuture

class Suggestions(val list: List<String>)

class SuggestionsBuilder(input: String, start: Int) {
    private val result = mutableListOf<String>()
    val remaining: String = input.substring(start)

    fun suggest(text: String): SuggestionsBuilder {
        result += text
        return this
    }

    /**
     * Keeps order and repeats; Brigadier's sorts ignoring case and drops repeats.
     */
    fun buildFuture(): CompletableFuture<Suggestions> = CompletableFuture.completedFuture(Suggestions(result.toList()))
}

fun interface SuggestionProvider<S> {
    fun getSuggestions(context: CommandContext<S>, builder: SuggestionsBuilder): CompletableFuture<Suggestions>
}
