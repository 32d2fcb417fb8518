// Stand-in for Minecraft's command classes: the command source, the command manager's builders, the
// player argument type, the constant argument serializer and identifiers.
package net.minecraft

import com.mojang.brigadier.LiteralMessage
import com.mojang.brigadier.StringReader
import com.mojang.brigadier.arguments.ArgumentType
import com.mojang.brigadier.builder.LiteralArgumentBuilder
import com.mojang.brigadier.builder.RequiredArgumentBuilder
import com.mojang.brigadier.context.CommandContext
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType
import net.minecraft.server.MinecraftServer

/** ServerCommandSource: the console when the player is null. */
class class_2168(private val server: MinecraftServer, private val player: class_3222?) {
    fun method_9207(): class_3222 = player ?: throw REQUIRES_PLAYER.create()
    fun method_44023(): class_3222? = player
    fun method_9211(): MinecraftServer = server

    /** hasPermissionLevel: the console and operators have every level, other players none. */
    fun method_9259(level: Int): Boolean = player == null || player.operator

    fun method_9213(message: class_2561) = server.sendMessage(player, message, error = true)

    /**
     * broadcastToOps is ignored here, while Minecraft also sends the feedback to the other
     * operators.
     */
    fun method_9226(feedbackSupplier: () -> class_2561, broadcastToOps: Boolean) =
        server.sendMessage(player, feedbackSupplier(), error = false)

    private companion object {
        val REQUIRES_PLAYER = SimpleCommandExceptionType(LiteralMessage("A player is required to run this command here"))
    }
}

/** CommandManager. */
object class_2170 {
    fun method_9247(literal: String) = LiteralArgumentBuilder<class_2168>(literal)

    fun <T> method_9244(name: String, type: ArgumentType<T>) = RequiredArgumentBuilder<class_2168, T>(name, type)

    /** RegistrationEnvironment. */
    enum class class_5364 { field_25419, field_25420, field_25421 } // ALL, DEDICATED, INTEGRATED
}

/** CommandRegistryAccess, handed to command registration and unused by the mod. */
class class_7157

/** EntityArgumentType for one player: `@s` or a player's name. */
class class_2186 : ArgumentType<String> {
    override fun parse(reader: StringReader) = reader.readWord()

    companion object {
        private val PLAYER_NOT_FOUND = SimpleCommandExceptionType(LiteralMessage("No player was found"))

        fun method_9305() = class_2186()

        fun method_9315(context: CommandContext<class_2168>, name: String): class_3222 {
            val selector = context.getArgument(name, String::class.java)
            val source = context.source
            val player = if (selector == "@s") source.method_44023() else source.method_9211().getPlayer(selector)
            return player ?: throw PLAYER_NOT_FOUND.create()
        }
    }
}

/** ConstantArgumentSerializer: makes an argument type that has no properties. */
class class_2319<A : ArgumentType<*>>(val supplier: () -> A) {
    companion object {
        fun <A : ArgumentType<*>> method_41999(supplier: () -> A) = class_2319(supplier)
    }
}

/** Identifier. */
data class class_2960(val namespace: String, val path: String) {
    override fun toString() = "$namespace:$path"

    companion object {
        fun method_60655(namespace: String, path: String) = class_2960(namespace, path)
    }
}
