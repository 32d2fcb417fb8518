// Stand-in for Minecraft's texts: formatting codes, literal and translatable texts with their styles,
// click and hover events, and the language that translates keys for the stand-in server.
package net.minecraft

import com.mojang.brigadier.Message

/** Formatting: the legacy codes, colours `0`-`9` `a`-`f`, then modifiers and reset. */
enum class class_124(val code: Char) {
    field_1074('0'), // BLACK
    field_1058('1'), // DARK_BLUE
    field_1077('2'), // DARK_GREEN
    field_1062('3'), // DARK_AQUA
    field_1079('4'), // DARK_RED
    field_1064('5'), // DARK_PURPLE
    field_1065('6'), // GOLD
    field_1080('7'), // GRAY
    field_1063('8'), // DARK_GRAY
    field_1078('9'), // BLUE
    field_1060('a'), // GREEN
    field_1075('b'), // AQUA
    field_1061('c'), // RED
    field_1076('d'), // LIGHT_PURPLE
    field_1054('e'), // YELLOW
    field_1068('f'), // WHITE
    field_1051('k'), // OBFUSCATED
    field_1067('l'), // BOLD
    field_1055('m'), // STRIKETHROUGH
    field_1073('n'), // UNDERLINE
    field_1056('o'), // ITALIC
    field_1070('r'); // RESET

    val isColor: Boolean get() = code in '0'..'9' || code in 'a'..'f'

    companion object {
        /**
         * An upper-case code gives null here, while Minecraft lowercases the code first.
         */
        fun method_544(code: Char): class_124? = entries.firstOrNull { it.code == code }
    }
}

/** Text: the string of its own content followed by those of its siblings. */
interface class_2561 : Message {
    val style: class_2583
    val siblings: List<class_2561>

    companion object {
        fun method_43470(string: String) = class_5250(string, null, emptyList())
        fun method_43471(key: String) = class_5250("", key, emptyList())
        fun method_43469(key: String, vararg args: Any) = class_5250("", key, args.toList())
        fun method_43473() = class_5250("", null, emptyList())
    }
}

/** MutableText: a literal, or a translation key with its arguments. */
class class_5250(private val literal: String, private val translationKey: String?, private val args: List<Any>) : class_2561 {
    override var style = class_2583()
        private set
    override val siblings = mutableListOf<class_2561>()

    override val string: String
        get() {
            val own = if (translationKey == null) literal
            else class_2477.translate(translationKey, args.map { if (it is class_2561) it.string else it.toString() })
            return own + siblings.joinToString("") { it.string }
        }

    fun method_10852(text: class_2561) = apply { siblings += text }

    /**
     * Reset is added as a modifier here, unlike Minecraft, where it clears the style.
     */
    fun method_27692(formatting: class_124) = apply { style = style.withFormatting(formatting) }

    fun method_27694(styleUpdater: (class_2583) -> class_2583) = apply { style = styleUpdater(style) }
}

/** Style: a colour, modifiers, and the click and hover events. */
data class class_2583(
    val color: class_124? = null,
    val modifiers: Set<class_124> = emptySet(),
    val clickEvent: class_2558? = null,
    val hoverEvent: class_2568? = null
) {
    fun method_10958(clickEvent: class_2558?) = copy(clickEvent = clickEvent)

    fun method_10949(hoverEvent: class_2568?) = copy(hoverEvent = hoverEvent)

    /** A colour replaces the colour; a modifier is added to the others. */
    fun withFormatting(formatting: class_124) =
        if (formatting.isColor) copy(color = formatting) else copy(modifiers = modifiers + formatting)
}

/** ClickEvent; RunCommand runs its command as the player who clicks. */
interface class_2558 {
    data class class_10609(val command: String) : class_2558
}

/** HoverEvent; ShowText shows its text. */
interface class_2568 {
    data class class_10613(val value: class_2561) : class_2568
}

/** Language: the translations read from the mods' `en_us.json` files. */
object class_2477 {
    val translations = mutableMapOf<String, String>()

    /** The translation with `%s` filled in order from the arguments, or the key where none exists. */
    fun translate(key: String, args: List<String>): String =
        translations[key]?.let { String.format(it, *args.toTypedArray()) } ?: key
}
