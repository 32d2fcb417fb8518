/*
 * Covers the refusals behind /qkit: bad or taken names, missing, unreachable or unowned kits, edit
 * sessions out of order and unknown share actions. It also checks how & codes become styles and
 * how a hand-written save file loads. Each test drives a TestServer in its own temp folder and
 * reads the printed lines.
 */
package com.welnoto.quickkits

import com.welnoto.quickkits.util.TextUtil
import net.minecraft.class_124
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path
import java.util.UUID

/**
 * The error paths and rules that the /qkit jobs rest on.
 */
class QkitRulesTest {
    @TempDir
    lateinit var folder: Path

    private val server by lazy { TestServer(folder) }

    @Test
    fun `create refuses a blank, unquoted or taken name`() {
        val printed = server.run("alice /qkit create \"&6 &l\"", "alice /qkit create Gold", "alice /qkit create \"Gold\"", "alice /qkit create \"&aGold\"")
        assertEquals("alice [error]: The kit name needs at least one of A-Z, a-z, 0-9, _ - . or +.", printed[0])
        // Position 12 is the length of "qkit create ", without the slash: the error points where
        // the unquoted word starts.
        assertEquals("alice [error]: Expected quoted string (use \"...\") at position 12: qkit create <--[HERE]", printed[1])
        assertEquals("alice [error]: A kit named Gold already exists.", printed[3])
    }

    @Test
    fun `a kit must exist, be accessible, and be owned to change it`() {
        server.run("bob /qkit create \"Bobs\"")
        // remove is refused for ownership, though alice can't access Bobs either.
        assertEquals(
            listOf(
                "alice [error]: No kit named Nope was found.",
                "alice [error]: You do not have access to that kit.",
                "alice [error]: Only the kit's owner can do that."
            ),
            server.run("alice /qkit preview Nope", "alice /qkit preview Bobs", "alice /qkit remove Bobs")
        )
    }

    @Test
    fun `an edit can't start twice, confirm needs one, and a removed kit's edit gives the inventory back`() {
        server.run("frank /qkit create \"Kit\"", "frank /qkit edit Kit")
        assertEquals("frank [error]: You are already editing a kit. Use /qkit confirm or /qkit cancel first.", server.run("frank /qkit edit Kit").single())
        server.run("frank /qkit cancel")
        assertEquals("frank [error]: You are not editing a kit.", server.run("frank /qkit confirm").single())
        // Removing the kit mid-edit still lets confirm give frank's own inventory, apple at 0,
        // back.
        server.run("frank set 0 apple", "frank /qkit edit Kit", "frank /qkit remove Kit", "frank /qkit confirm")
        assertEquals("apple", server.player("frank").method_31548().method_5438(0).toString())
    }

    @Test
    fun `share refuses an unknown action`() {
        assertEquals(
            "alice [error]: Unknown action: use -gv to share or -rm to stop sharing.",
            server.run("bob inv", "alice /qkit create \"Kit\"", "alice /qkit share Kit bob -xx").last()
        )
    }

    @Test
    fun `formatting codes apply to the text after them until reset, and other ampersands stay`() {
        val parts = TextUtil.parseFormattingCodes("a&6b&Lc&rd&ze").siblings
        assertEquals(listOf("a", "b", "c", "d&ze"), parts.map { it.string })
        // &L works in upper case and keeps &6's color on c; &r clears both, and &z, not a code,
        // stays as text.
        assertEquals(listOf(null, class_124.field_1065, class_124.field_1065, null), parts.map { it.style.color })
        assertEquals(listOf(emptySet(), emptySet(), setOf(class_124.field_1067), emptySet<class_124>()), parts.map { it.style.modifiers })
    }

    @Test
    fun `a saved kit with no display name or shared players loads with its name and shares alone`() {
        val owner = UUID.nameUUIDFromBytes("OfflinePlayer:alice".toByteArray())
        val kits = listOf("One", "Two").joinToString(",") { """{"name": "$it", "owner": "$owner", "public": false, "items": []}""" }
        Files.createDirectories(folder.resolve("world/data"))
        // The file is written before the lazy server first runs, so it is loaded at start-up.
        Files.writeString(folder.resolve("world/data/simplekits_data.json"), "[$kits]")
        server.run("bob inv", "alice /qkit share One bob -gv")
        // bob sees only One: sharing One left Two unshared, and a kit with no display name is
        // listed under its name.
        assertEquals(listOf("bob: Kits:", "bob: - One [Preview] [Put on]"), server.run("bob /qkit list"))
    }
}
