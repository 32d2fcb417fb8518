/*
 * Builds the /qkit command tree and carries out each subcommand: kits are created from a player's
 * inventory, listed, previewed in a screen, given, edited, removed and shared. Every handler
 * fetches the KitStore from the server on each call and looks kits up by raw name. Each handler
 * reports a failure with a translation key and returns 0, and returns 1 on success. Raw names come
 * from toRawName at creation, so later subcommands can read them as single words. Editing spans
 * three commands: edit saves the player's full inventory in an EditSessionManager session and
 * loads the kit, then confirm or cancel ends that session and restores the saved inventory.
 */
package com.welnoto.quickkits.command

import com.welnoto.quickkits.data.EditSession
import com.welnoto.quickkits.data.EditSessionManager
import com.welnoto.quickkits.data.KitStore
import com.welnoto.quickkits.kit.Kit
import com.welnoto.quickkits.screen.PreviewScreenHandler
import com.welnoto.quickkits.util.InventoryUtil
import com.welnoto.quickkits.util.TextUtil
import com.mojang.brigadier.CommandDispatcher
import com.mojang.brigadier.arguments.BoolArgumentType
import com.mojang.brigadier.arguments.StringArgumentType
import net.minecraft.class_124
import net.minecraft.class_2168
import net.minecraft.class_2170
import net.minecraft.class_2186
import net.minecraft.class_2558
import net.minecraft.class_2561
import net.minecraft.class_2568
import net.minecraft.class_3222
import net.minecraft.class_5250
import net.minecraft.class_747

object QkitCommand {

    /**
     * Runs of whitespace collapse to one underscore, so toRawName("&aIron  Kit!") drops "&a", then
     * "!", trims, and gives "Iron_Kit".
     */
    private val SPACES = Regex("\\s+")
    /**
     * Code removal has to run before NOT_IN_WORD strips the '&', or the code letter would stay in
     * the name.
     */
    private val AMPERSAND_CODE = Regex("&[0-9a-fk-orA-FK-OR]")
    /**
     * Keeps letters, digits, underscore, dot, plus and minus, which Brigadier's word() argument
     * reads unquoted, plus whitespace for toRawName to turn into underscores.
     */
    private val NOT_IN_WORD = Regex("[^0-9A-Za-z_.+\\-\\s]")

    // Strips '&' formatting codes and the characters a word argument can't read, and joins words
    // with underscores
    fun toRawName(displayInput: String): String =
        AMPERSAND_CODE.replace(displayInput, "").replace(NOT_IN_WORD, "").trim().replace(SPACES, "_")

    /**
     * Each subcommand hangs off the one root literal, and the tree is registered once at the end;
     * handlers that act for a player get ctx.source.method_9207() as that player.
     */
    fun register(dispatcher: CommandDispatcher<class_2168>) {
        val root = class_2170.method_9247("qkit")

        // create reads the name with QuotedStringArgumentType rather than word(), since toRawName
        // cleans it afterwards; leaving out the public argument passes false.
        root.then(
            class_2170.method_9247("create")
                .then(
                    class_2170.method_9244("name", QuotedStringArgumentType.quotedString())
                        .executes { ctx ->
                            create(ctx.source, ctx.source.method_9207(), QuotedStringArgumentType.getString(ctx, "name"), false)
                        }
                        .then(
                            class_2170.method_9244("public", BoolArgumentType.bool())
                                .executes { ctx ->
                                    create(ctx.source, ctx.source.method_9207(), QuotedStringArgumentType.getString(ctx, "name"), BoolArgumentType.getBool(ctx, "public"))
                                }
                        )
                )
        )

        // Without an argument list passes null, which shows every kit the source can access.
        root.then(
            class_2170.method_9247("list")
                .executes { ctx -> list(ctx.source, null) }
                .then(
                    class_2170.method_9244("public", BoolArgumentType.bool())
                        .executes { ctx -> list(ctx.source, BoolArgumentType.getBool(ctx, "public")) }
                )
        )

        // preview, give, edit, remove and share read the name with word(), which matches the raw
        // names toRawName produces.
        root.then(
            class_2170.method_9247("preview")
                .then(
                    class_2170.method_9244("name", StringArgumentType.word())
                        .suggests { ctx, builder ->
                            suggestKitNames(ctx.source, builder.remaining) { builder.suggest(it) }
                            // buildFuture runs after the suggest calls so the names just added are
                            // part of the result.
                            builder.buildFuture()
                        }
                        .executes { ctx ->
                            preview(ctx.source, ctx.source.method_9207(), StringArgumentType.getString(ctx, "name"))
                        }
                )
        )

        // The list line's put-on button reaches this branch with @s as target, so the clicking
        // player receives the kit.
        root.then(
            class_2170.method_9247("give")
                .then(
                    class_2170.method_9244("target", class_2186.method_9305())
                        .then(
                            class_2170.method_9244("name", StringArgumentType.word())
                                .suggests { ctx, builder ->
                                    suggestKitNames(ctx.source, builder.remaining) { builder.suggest(it) }
                                    builder.buildFuture()
                                }
                                .executes { ctx ->
                                    give(ctx.source, class_2186.method_9315(ctx, "target"), StringArgumentType.getString(ctx, "name"))
                                }
                        )
                )
        )

        // edit, remove and share suggest only kits the caller owns, matching the owner check each
        // of those handlers makes.
        root.then(
            class_2170.method_9247("edit")
                .then(
                    class_2170.method_9244("name", StringArgumentType.word())
                        .suggests { ctx, builder ->
                            suggestOwnedKitNames(ctx.source, builder.remaining) { builder.suggest(it) }
                            builder.buildFuture()
                        }
                        .executes { ctx ->
                            edit(ctx.source, ctx.source.method_9207(), StringArgumentType.getString(ctx, "name"))
                        }
                )
        )

        root.then(
            class_2170.method_9247("remove")
                .then(
                    class_2170.method_9244("name", StringArgumentType.word())
                        .suggests { ctx, builder ->
                            suggestOwnedKitNames(ctx.source, builder.remaining) { builder.suggest(it) }
                            builder.buildFuture()
                        }
                        .executes { ctx ->
                            remove(ctx.source, ctx.source.method_9207(), StringArgumentType.getString(ctx, "name"))
                        }
                )
        )

        // confirm and cancel take no kit name because the kit comes from the player's open edit
        // session.
        root.then(class_2170.method_9247("confirm")
            .executes { ctx -> confirm(ctx.source, ctx.source.method_9207()) }
        )

        root.then(class_2170.method_9247("cancel")
            .executes { ctx -> cancel(ctx.source, ctx.source.method_9207()) }
        )

        root.then(
            class_2170.method_9247("share")
                .then(
                    class_2170.method_9244("name", StringArgumentType.word())
                        .suggests { ctx, builder ->
                            suggestOwnedKitNames(ctx.source, builder.remaining) { builder.suggest(it) }
                            builder.buildFuture()
                        }
                        .then(
                            class_2170.method_9244("target", class_2186.method_9305())
                                .then(
                                    class_2170.method_9244("action", StringArgumentType.word())
                                        .suggests { _, builder ->
                                            builder.suggest("-gv")
                                            // Only -gv and -rm are offered, but the word argument
                                            // accepts any text, which share rejects with
                                            // invalid_action.
                                            builder.suggest("-rm")
                                            builder.buildFuture()
                                        }
                                        .executes { ctx ->
                                            share(
                                                ctx.source,
                                                ctx.source.method_9207(),
                                                StringArgumentType.getString(ctx, "name"),
                                                class_2186.method_9315(ctx, "target"),
                                                StringArgumentType.getString(ctx, "action")
                                            )
                                        }
                                )
                        )
                )
        )

        dispatcher.register(root)
    }

    /**
     * Matches the prefix against raw names ignoring case, so "ir" suggests "Iron_Kit"; when
     * method_44023 gives null, the access filter passes every kit.
     */
    private fun suggestKitNames(source: class_2168, prefix: String, add: (String) -> Unit) {
        val player = source.method_44023()
        val store = KitStore.getFromServer(source.method_9211())
        store.allKits().values
            .filter { kit -> player == null || kit.canAccess(player.method_5667()) }
            .filter { it.rawName.startsWith(prefix, ignoreCase = true) }
            .forEach { add(it.rawName) }
    }

    /**
     * Unlike suggestKitNames, a source with no player gets no suggestions at all, and only kits
     * whose owner id equals the player's are offered.
     */
    private fun suggestOwnedKitNames(source: class_2168, prefix: String, add: (String) -> Unit) {
        val player = source.method_44023() ?: return
        val store = KitStore.getFromServer(source.method_9211())
        store.allKits().values
            .filter { it.ownerUuid == player.method_5667() && it.rawName.startsWith(prefix, ignoreCase = true) }
            .forEach { add(it.rawName) }
    }

    private fun create(source: class_2168, player: class_3222, nameInput: String, isPublic: Boolean): Int {
        // Input made only of codes and symbols, such as "&c!!", cleans to an empty string here and
        // is rejected.
        val rawName = toRawName(nameInput)
        if (rawName.isBlank()) {
            source.method_9213(class_2561.method_43471("simplekits.error.invalid_name"))
            return 0
        }
        val store = KitStore.getFromServer(source.method_9211())
        // Raw names key the store, so inputs that clean to the same name collide even when the
        // display text differs, e.g. "Iron Kit" and "&bIron Kit".
        if (store.get(rawName) != null) {
            source.method_9213(class_2561.method_43469("simplekits.error.kit_exists", rawName))
            return 0
        }
        // The kit's items are a snapshot of the creator's inventory at the moment of creation.
        val items = InventoryUtil.captureKitFromInventory(player)
        // The kit keeps both names: rawName for lookups and commands, nameInput with its codes for
        // display, and the creator's id as owner.
        store.put(Kit(rawName, nameInput, player.method_5667(), isPublic, items))
        source.method_9226(
            { class_2561.method_43473().method_10852(TextUtil.parseFormattingCodes(nameInput)).method_10852(class_2561.method_43471("simplekits.kit.created_suffix").method_27692(class_124.field_1060)) },
            false
        )
        return 1
    }

    private fun list(source: class_2168, publicFilter: Boolean?): Int {
        val player = source.method_44023()
        val store = KitStore.getFromServer(source.method_9211())
        // true: all public kits; false: accessible private kits; null: every accessible kit
        val kits = store.allKits().values.filter { kit ->
            val visible = player == null || kit.canAccess(player.method_5667())
            // The true branch ignores visible, so it lists every public kit whatever canAccess
            // returns, while false and null both require visible.
            when (publicFilter) {
                true -> kit.isPublic
                false -> !kit.isPublic && visible
                null -> visible
            }
        }

        // An empty result still returns 1, since an empty list is not treated as an error.
        if (kits.isEmpty()) {
            source.method_9226({ class_2561.method_43471("simplekits.list.empty") }, false)
            return 1
        }

        source.method_9226({ class_2561.method_43471("simplekits.list.header") }, false)
        // Each kit goes out as its own message after the header.
        kits.forEach { kit ->
            source.method_9226({ buildListLine(kit) }, false)
        }
        return 1
    }

    /**
     * Builds one chat line: the display name with its '&' codes applied, then clickable buttons
     * that run /qkit commands carrying the kit's raw name, so clicks resolve to the same kit.
     */
    private fun buildListLine(kit: Kit): class_5250 {
        val previewBtn = class_2561.method_43471("simplekits.list.preview")
            .method_27692(class_124.field_1054)
            .method_27694 { it
                .method_10958(class_2558.class_10609("/qkit preview ${kit.rawName}"))
                .method_10949(class_2568.class_10613(class_2561.method_43471("simplekits.list.preview.hover")))
            }

        // Targeting @s sends the click through give's self-give path, which needs no permission
        // level.
        val putOnBtn = class_2561.method_43471("simplekits.list.puton")
            .method_27692(class_124.field_1060)
            .method_27694 { it
                .method_10958(class_2558.class_10609("/qkit give @s ${kit.rawName}"))
                .method_10949(class_2568.class_10613(class_2561.method_43471("simplekits.list.puton.hover")))
            }

        return class_2561.method_43470("- ")
            .method_10852(TextUtil.parseFormattingCodes(kit.displayName).method_27692(class_124.field_1075))
            .method_10852(class_2561.method_43470(" [").method_27692(class_124.field_1080))
            .method_10852(previewBtn)
            .method_10852(class_2561.method_43470("] [").method_27692(class_124.field_1080))
            .method_10852(putOnBtn)
            .method_10852(class_2561.method_43470("]").method_27692(class_124.field_1080))
    }

    private fun preview(source: class_2168, player: class_3222, rawName: String): Int {
        val store = KitStore.getFromServer(source.method_9211())
        val kit = store.get(rawName)
        if (kit == null) {
            source.method_9213(class_2561.method_43469("simplekits.error.not_found", rawName))
            return 0
        }
        // Access is checked for the same player who will see the screen.
        if (!kit.canAccess(player.method_5667())) {
            source.method_9213(class_2561.method_43471("simplekits.error.no_access"))
            return 0
        }
        // The screen factory builds a PreviewScreenHandler over this kit for the sync id it is
        // handed, and the title is the kit's formatted display name.
        player.method_17355(class_747(
            { syncId, inv, _ -> PreviewScreenHandler(syncId, inv, kit) },
            TextUtil.parseFormattingCodes(kit.displayName)
        ))
        return 1
    }

    private fun give(source: class_2168, target: class_3222, rawName: String): Int {
        // A null requester means the source has no player; such a source skips both the permission
        // check and the access check below.
        val requestingPlayer = source.method_44023()
        // Giving a kit to another player replaces their inventory, so it takes the level of /give.
        if (requestingPlayer != null && requestingPlayer != target && !source.method_9259(2)) {
            source.method_9213(class_2561.method_43471("simplekits.error.no_permission"))
            return 0
        }
        // Because the permission check runs first, a player without level 2 who targets someone
        // else gets no_permission even for a name that doesn't exist.
        val store = KitStore.getFromServer(source.method_9211())
        val kit = store.get(rawName)
        if (kit == null) {
            source.method_9213(class_2561.method_43469("simplekits.error.not_found", rawName))
            return 0
        }
        // Access is checked for the requester, not the target, so a permitted player can hand a
        // kit to someone it isn't shared with.
        if (requestingPlayer != null && !kit.canAccess(requestingPlayer.method_5667())) {
            source.method_9213(class_2561.method_43471("simplekits.error.no_access"))
            return 0
        }
        // The target is always told the raw name; the requester gets a separate message only when
        // giving to someone else.
        InventoryUtil.loadKitIntoInventory(target, kit.items)
        target.method_7353(class_2561.method_43469("simplekits.kit.received", rawName), false)
        if (requestingPlayer != null && requestingPlayer != target) {
            source.method_9226({ class_2561.method_43469("simplekits.kit.given", rawName, target.method_5477()) }, false)
        }
        return 1
    }

    private fun edit(source: class_2168, player: class_3222, rawName: String): Int {
        val store = KitStore.getFromServer(source.method_9211())
        val kit = store.get(rawName)
        if (kit == null) {
            source.method_9213(class_2561.method_43469("simplekits.error.not_found", rawName))
            return 0
        }
        // Only the owner may edit; access through sharing is not enough.
        if (kit.ownerUuid != player.method_5667()) {
            source.method_9213(class_2561.method_43471("simplekits.error.not_owner"))
            return 0
        }
        // One session per player; a second edit would capture the already loaded kit items as the
        // inventory to restore, so it is refused.
        if (EditSessionManager.has(player.method_5667())) {
            source.method_9213(class_2561.method_43471("simplekits.error.already_editing"))
            return 0
        }
        // The full inventory must be captured before the kit is loaded, because loading replaces
        // it and confirm and cancel restore from this copy.
        val savedInv = InventoryUtil.captureFullInventory(player)
        EditSessionManager.start(player.method_5667(), EditSession(rawName, savedInv))
        InventoryUtil.loadKitIntoInventory(player, kit.items)
        source.method_9226({ class_2561.method_43469("simplekits.edit.started", rawName) }, false)
        return 1
    }

    private fun remove(source: class_2168, player: class_3222, rawName: String): Int {
        val store = KitStore.getFromServer(source.method_9211())
        val kit = store.get(rawName)
        if (kit == null) {
            source.method_9213(class_2561.method_43469("simplekits.error.not_found", rawName))
            return 0
        }
        if (kit.ownerUuid != player.method_5667()) {
            source.method_9213(class_2561.method_43471("simplekits.error.not_owner"))
            return 0
        }
        // A kit removed while its owner has an edit session open leaves that session in place;
        // confirm then finds no kit and restores the saved inventory.
        store.remove(rawName)
        source.method_9226({ class_2561.method_43469("simplekits.kit.removed", rawName) }, false)
        return 1
    }

    private fun confirm(source: class_2168, player: class_3222): Int {
        val session = EditSessionManager.get(player.method_5667())
        if (session == null) {
            source.method_9213(class_2561.method_43471("simplekits.error.no_session"))
            return 0
        }
        val store = KitStore.getFromServer(source.method_9211())
        // If the kit is gone, the session is still ended and the saved inventory restored, so the
        // player is not left holding the kit items.
        val kit = store.get(session.kitName)
        if (kit == null) {
            EditSessionManager.end(player.method_5667())
            InventoryUtil.restoreFullInventory(player, session.savedInventory)
            source.method_9213(class_2561.method_43469("simplekits.error.not_found", session.kitName))
            return 0
        }
        // The edited inventory must be captured before restoreFullInventory overwrites it; copy
        // keeps every other property of the kit and replaces only the items.
        store.put(kit.copy(items = InventoryUtil.captureKitFromInventory(player)))
        EditSessionManager.end(player.method_5667())
        InventoryUtil.restoreFullInventory(player, session.savedInventory)
        source.method_9226({ class_2561.method_43469("simplekits.edit.confirmed", session.kitName) }, false)
        return 1
    }

    private fun cancel(source: class_2168, player: class_3222): Int {
        // end returns the session it ends, or null when there is none, so one call covers both the
        // check and the cleanup.
        val session = EditSessionManager.end(player.method_5667())
        if (session == null) {
            source.method_9213(class_2561.method_43471("simplekits.error.no_session"))
            return 0
        }
        // The stored kit is left as it was; only the inventory from before edit comes back.
        InventoryUtil.restoreFullInventory(player, session.savedInventory)
        source.method_9226({ class_2561.method_43471("simplekits.edit.cancelled") }, false)
        return 1
    }

    private fun share(source: class_2168, player: class_3222, rawName: String, target: class_3222, action: String): Int {
        val store = KitStore.getFromServer(source.method_9211())
        val kit = store.get(rawName)
        if (kit == null) {
            source.method_9213(class_2561.method_43469("simplekits.error.not_found", rawName))
            return 0
        }
        // Only the owner may change who a kit is shared with.
        if (kit.ownerUuid != player.method_5667()) {
            source.method_9213(class_2561.method_43471("simplekits.error.not_owner"))
            return 0
        }
        when (action) {
            "-gv" -> {
                // sharedWith is changed on the kit object fetched from the store, and put is then
                // called with that same object under its raw name.
                kit.sharedWith.add(target.method_5667())
                store.put(kit)
                source.method_9226({ class_2561.method_43469("simplekits.share.granted", rawName, target.method_5477()) }, false)
            }
            "-rm" -> {
                // The revoked message is sent whether or not the target was in sharedWith.
                kit.sharedWith.remove(target.method_5667())
                store.put(kit)
                source.method_9226({ class_2561.method_43469("simplekits.share.revoked", rawName, target.method_5477()) }, false)
            }
            else -> {
                source.method_9213(class_2561.method_43471("simplekits.error.invalid_action"))
                return 0
            }
        }
        return 1
    }
}
