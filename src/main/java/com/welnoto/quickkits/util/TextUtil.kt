/*
 * Turns an ampersand-coded string into styled text: the input is split at each code match, and
 * each plain run between codes is appended as its own child with the formats active at that point.
 */
package com.welnoto.quickkits.util

import net.minecraft.class_124
import net.minecraft.class_2561
import net.minecraft.class_5250

object TextUtil {

    /**
     * Parses text with Minecraft-style formatting codes prefixed by '&' (e.g. &a, &l, &r).
     * Codes are case-insensitive; &r resets all active formatting.
     */
    fun parseFormattingCodes(input: String): class_5250 {
        val result = class_2561.method_43473()
        // Only valid code characters match, so "&z" stays literal text.
        val pattern = Regex("&([0-9a-fk-orA-FK-OR])")

        var lastEnd = 0
        // Formats build up until a reset, so "&l&aHi" styles "Hi" with both.
        val activeFormats = mutableListOf<class_124>()

        for (match in pattern.findAll(input)) {
            val rawText = input.substring(lastEnd, match.range.first)
            appendRaw(activeFormats, result, rawText)

            // The range end is inclusive, so +1 skips the whole two-character code.
            lastEnd = match.range.last + 1

            val code = match.groupValues[1][0]
            // Lowercasing makes "&A" act like "&a".
            val formatting = class_124.method_544(code.lowercaseChar())

            if (formatting != null) {
                if (formatting == class_124.field_1070) {
                    activeFormats.clear()
                } else {
                    activeFormats.add(formatting)
                }
            }
        }
        // Covers text after the last code, or the whole input when nothing matched.
        val rawText = input.substring(lastEnd)
        appendRaw(activeFormats, result, rawText)
        return result
    }

    private fun appendRaw(
        activeFormats: List<class_124>,
        result: class_5250,
        rawText: String
    ) {
        // Adjacent codes leave empty runs, which add no child.
        if (rawText.isEmpty()) return

        var component: class_5250 = class_2561.method_43470(rawText)
        for (format in activeFormats) {
            component = component.method_27692(format)
        }
        result.method_10852(component)
    }
}
