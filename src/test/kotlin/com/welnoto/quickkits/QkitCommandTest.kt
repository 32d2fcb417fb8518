/*
 * Checks each /qkit job end to end. Every test types console lines into TestServer, either
 * "<player> <action>" or a bare command for the console, then compares the printed lines, the
 * kit's items from kitItems or the players' state. In a kit's item list, head is index 0, feet 3,
 * offhand 4 and inventory slot n is index n + 5. Stacks print as a name, with " xN" for a count,
 * and "-" when empty.
 */
package com.welnoto.quickkits

import com.welnoto.quickkits.data.EditSessionManager
import com.welnoto.quickkits.data.KitStore
import net.minecraft.class_1304
import net.minecraft.class_1713
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path
import java.util.UUID

/**
 * One test a /qkit job, each driving the stand-in server with console lines.
 */
class QkitCommandTest {
    @TempDir
    lateinit var folder: Path

    /**
     * Lazy so the server starts on first use, after JUnit has injected folder; building it in the
     * initializer would read the lateinit folder too early.
     */
    private val server by lazy { TestServer(folder) }

    /** Runs the lines and returns what they printed, one string. */
    private fun run(vararg lines: String) = server.run(*lines).joinToString("\n")

    @Test
    fun `create saves armor, offhand, hotbar and slots 9-35 under the name without codes`() {
        val printed = run(
            "alice set head iron_helmet", "alice set feet iron_boots", "alice set offhand shield",
            "alice set 0 diamond_sword", "alice set 9 arrow 16", "alice set 35 torch 4",
            "alice /qkit create \"&6Gold kit\" true"
        )
        assertEquals("alice: Gold kit has been saved as a kit.", printed)
        // 41 entries: slot 0's sword at 5, eight empties, slot 9's arrows at 14, 25 empties, then
        // slot 35's torches at 40.
        val expected = listOf("iron_helmet", "-", "-", "iron_boots", "shield", "diamond_sword") +
            List(8) { "-" } + "arrow x16" + List(25) { "-" } + "torch x4"
        assertEquals(expected, server.kitItems("Gold_kit"))
        assertEquals("&6Gold kit", KitStore.getFromServer(server.server).get("Gold_kit")!!.displayName)
        // Tom's 剣 kit gets the key Toms_kit: the apostrophe and 剣 are dropped, and the two spaces
        // left between Toms and kit become one underscore.
        assertEquals("alice: You received the kit Toms_kit.", run("alice /qkit create \"Tom's 剣 kit\"", "alice /qkit give @s Toms_kit").substringAfter("\n"))
    }

    @Test
    fun `list shows each player the kits of each filter, with preview and put on buttons`() {
        run("alice /qkit create \"Pub\" true", "alice /qkit create \"Priv\"", "bob /qkit create \"Bobs\"")
        assertEquals("alice: Kits:\nalice: - Pub [Preview] [Put on]\nalice: - Priv [Preview] [Put on]", run("alice /qkit list"))
        // The true filter lists only Pub and leaves out bob's own Bobs, which was made without
        // true; false below gives the reverse.
        assertEquals("bob: Kits:\nbob: - Pub [Preview] [Put on]", run("bob /qkit list true"))
        assertEquals("bob: Kits:\nbob: - Bobs [Preview] [Put on]", run("bob /qkit list false"))
        // Console output has no name prefix; four lines fit the heading plus one row for each of
        // the three kits made.
        assertEquals(4, server.run("/qkit list").size)
        // bob's last message is the Bobs row; its buttons run preview and give @s, in that order.
        assertEquals(listOf("/qkit preview Bobs", "/qkit give @s Bobs"), clickCommands(server.player("bob").messages.last()))
    }

    @Test
    fun `preview shows the kit in its layout and ignores clicks`() {
        run("alice set head iron_helmet", "alice set offhand shield", "alice set 0 diamond_sword", "alice set 9 arrow")
        run("alice /qkit create \"&bKit\" true", "bob /qkit preview Kit")
        val bob = server.player("bob")
        val screen = bob.currentScreenHandler!!
        val slots = (0 until 54).map { screen.inventory.method_5438(it).toString() }
        assertEquals("Kit", bob.currentScreenTitle!!.string)
        // Index 2 holds the helmet and 6 the shield; kit slot 9 shows at 9 and hotbar slot n at 45
        // + n, with empty slots as gray panes and 0 and 36 black.
        assertEquals(listOf("black_stained_glass_pane", "iron_helmet", "gray_stained_glass_pane", "shield"), listOf(slots[0], slots[2], slots[3], slots[6]))
        assertEquals(listOf("arrow", "gray_stained_glass_pane", "black_stained_glass_pane"), listOf(slots[9], slots[35], slots[36]))
        assertEquals(listOf("diamond_sword", "gray_stained_glass_pane"), listOf(slots[45], slots[53]))
        // After method_7593 on index 2 the helmet is still in place and the cursor prints -, so
        // the preview gives nothing up.
        screen.method_7593(2, 0, class_1713.field_7790, bob)
        assertEquals("iron_helmet", screen.inventory.method_5438(2).toString())
        assertEquals("-", screen.cursorStack.toString())
    }

    @Test
    fun `give replaces the target's inventory, from an operator and from the console`() {
        run("alice set head iron_helmet", "alice set 1 bread 3", "alice /qkit create \"Kit\" true")
        assertEquals("alice [error]: Only operators can give kits to other players.", run("bob set 5 dirt", "alice /qkit give bob Kit"))
        assertEquals("dirt", server.player("bob").method_31548().method_5438(5).toString())
        assertEquals("bob: You received the kit Kit.\nalice: Gave the kit Kit to bob.", run("alice op", "alice /qkit give bob Kit"))
        val bob = server.player("bob")
        assertEquals("iron_helmet", bob.method_6118(class_1304.field_6169).toString())
        // Bread at slot 1 and nothing at 5: the give replaced bob's inventory, dirt included,
        // instead of adding to it.
        assertEquals(listOf("bread x3", "-"), listOf(1, 5).map { bob.method_31548().method_5438(it).toString() })
        // A bare line comes from the console, which needs no op step.
        assertEquals("carol: You received the kit Kit.", run("carol set 1 dirt", "/qkit give carol Kit"))
        assertEquals("bread x3", server.player("carol").method_31548().method_5438(1).toString())
    }

    @Test
    fun `confirm saves the edit and cancel drops it, both giving the inventory back`() {
        run("dave set 0 diamond_sword", "dave /qkit create \"Kit\"", "dave set 1 apple")
        run("dave /qkit edit Kit", "dave set 2 bow")
        // While editing, dave holds the kit, so the apple set after create is gone.
        assertEquals("-", server.player("dave").method_31548().method_5438(1).toString())
        assertEquals("dave: Saved your changes to the kit Kit.", run("dave /qkit confirm"))
        assertEquals(listOf("diamond_sword", "-", "bow"), server.kitItems("Kit").subList(5, 8))
        assertEquals("apple", server.player("dave").method_31548().method_5438(1).toString())
        run("dave /qkit edit Kit", "dave set 3 cake", "dave /qkit cancel")
        assertEquals("-", server.kitItems("Kit")[8])
        // Cancel gives back the pre-edit inventory: sword and apple, with no bow at 2 although the
        // kit now has one there.
        assertEquals(listOf("diamond_sword", "apple", "-", "-"), (0..3).map { server.player("dave").method_31548().method_5438(it).toString() })
    }

    @Test
    fun `remove deletes the kit`() {
        assertEquals("alice: Removed the kit Kit.", run("alice /qkit create \"Kit\"", "alice /qkit remove Kit").substringAfter("\n"))
        assertNull(KitStore.getFromServer(server.server).get("Kit"))
    }

    @Test
    fun `share grants access, then revokes it`() {
        run("alice /qkit create \"Kit\"", "bob inv")
        assertEquals("alice: Shared the kit Kit with bob.\nbob: You received the kit Kit.", run("alice /qkit share Kit bob -gv", "bob /qkit give @s Kit"))
        assertEquals("alice: Stopped sharing the kit Kit with bob.\nbob [error]: You do not have access to that kit.", run("alice /qkit share Kit bob -rm", "bob /qkit give @s Kit"))
    }

    @Test
    fun `tab completes accessible kits for preview and give, owned kits for edit, remove and share`() {
        run("alice /qkit create \"Mine\"")
        run("bob /qkit create \"Shared\"", "bob /qkit create \"Secret\"", "bob /qkit create \"Pub\" true", "bob /qkit share Shared alice -gv")
        // The trailing space completes an empty word: alice's Mine, bob's Shared shared with her
        // and his public Pub, but not his Secret.
        assertEquals("alice tab: Mine, Shared, Pub", run("alice tab /qkit preview "))
        assertEquals("alice tab: Shared", run("alice tab /qkit give @s S"))
        // Edit, remove and share complete only kits alice owns.
        assertEquals("alice tab: Mine\nalice tab: Mine\nalice tab: Mine", run("alice tab /qkit edit ", "alice tab /qkit remove ", "alice tab /qkit share "))
    }

    @Test
    fun `a player who leaves during an edit loses the session`() {
        run("erin /qkit create \"Kit\"", "erin /qkit edit Kit", "erin leave")
        // The test takes erin's id to be nameUUIDFromBytes of OfflinePlayer:erin.
        assertFalse(EditSessionManager.has(UUID.nameUUIDFromBytes("OfflinePlayer:erin".toByteArray())))
        assertEquals("erin [error]: You are not editing a kit.", run("erin /qkit confirm"))
    }

    @Test
    fun `kits with their empty slots survive a restart`() {
        // Slot 20 is item index 25, surrounded by empty entries that must come back in the same
        // places.
        run("alice set legs iron_leggings", "alice set 20 stick 2", "alice /qkit create \"Kit\" true")
        val before = server.kitItems("Kit")
        // restart stops this server and returns a new one on the same folder, so later checks go
        // through restarted.
        val restarted = server.restart()
        assertEquals(before, restarted.kitItems("Kit"))
        assertEquals(listOf("bob: Kits:", "bob: - Kit [Preview] [Put on]"), restarted.run("bob /qkit list"))
    }
}
