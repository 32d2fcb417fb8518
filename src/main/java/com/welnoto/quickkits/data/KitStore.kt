/*
 * Keeps kits in a map keyed by raw name as server-level saved data, and defines the codecs that
 * turn the store into a list of kit records and back. Slot lists are written as present flags plus
 * optional stacks, so empty slots keep their positions. put and remove change the map and then
 * call method_80. getFromServer reaches the single store through TYPE on the
 * class_1937.field_25179 world.
 */
package com.welnoto.quickkits.data

import com.welnoto.quickkits.kit.Kit
import com.mojang.serialization.Codec
import com.mojang.serialization.codecs.RecordCodecBuilder
import net.minecraft.class_10741
import net.minecraft.class_1799
import net.minecraft.class_18
import net.minecraft.class_1937
import net.minecraft.class_4284
import net.minecraft.server.MinecraftServer
import java.util.LinkedHashSet
import java.util.Optional
import java.util.UUID

/**
 * キットデータの永続ストレージ。サーバーの世界データとして保存される。
 * 内部では rawName (入力された生の名前) をキーとして管理する。
 */
class KitStore : class_18() {

    /**
     * mutableMapOf keeps insertion order, so kits are encoded in the order they were first added,
     * and replacing a kit under the same rawName keeps its position.
     */
    private val kits: MutableMap<String, Kit> = mutableMapOf()

    /**
     * Returns the live map rather than a copy, so callers see later put and remove calls.
     */
    fun allKits(): Map<String, Kit> = kits

    fun get(rawName: String): Kit? = kits[rawName]

    fun put(kit: Kit) {
        // 念のため ItemStack をコピーして保存
        val safeItems = kit.items.map { if (it.method_7960() || it.method_7947() <= 0) class_1799.field_8037 else it.method_7972() }
        kits[kit.rawName] = kit.copy(items = safeItems)
        method_80()
    }

    fun remove(rawName: String): Boolean {
        val removed = kits.remove(rawName) != null
        // An unknown name returns false without calling method_80.
        if (removed) method_80()
        return removed
    }

    companion object {
        // 空スロットも位置を保ったまま保存できるよう、各スロットを present フラグと stack の組で表す。
        private data class SlotEntry(val present: Boolean, val stack: class_1799) {
            companion object {
                val CODEC: Codec<SlotEntry> = RecordCodecBuilder.create { inst ->
                    inst.group(
                        Codec.BOOL.fieldOf("present").forGetter { it.present },
                        class_1799.field_24671.optionalFieldOf("stack").forGetter { s: SlotEntry ->
                            Optional.ofNullable(if (s.stack.method_7960()) null else s.stack)
                        }
                    ).apply(inst) { present, maybe ->
                        SlotEntry(present, maybe.orElse(class_1799.field_8037))
                    }
                }
            }
        }

        /**
         * For example, [A, empty, B] encodes as present true, false, true with no stack on the
         * middle entry; on decode, any entry with present false becomes field_8037 even if it
         * carries a stack.
         */
        private val ITEMLIST_CODEC: Codec<List<class_1799>> = SlotEntry.CODEC.listOf().xmap(
            { list: List<SlotEntry> -> list.map { if (it.present) it.stack else class_1799.field_8037 } },
            { items: List<class_1799> -> items.map { if (it.method_7960()) SlotEntry(false, class_1799.field_8037) else SlotEntry(true, it) } }
        )

        /**
         * A missing or empty display_name decodes to rawName, and duplicate UUIDs in shared_with
         * collapse when turned into a set.
         */
        private val KIT_CODEC: Codec<Kit> = RecordCodecBuilder.create { inst ->
            inst.group(
                Codec.STRING.fieldOf("name").forGetter { it.rawName },
                Codec.STRING.optionalFieldOf("display_name", "").forGetter { it.displayName },
                Codec.STRING.xmap(UUID::fromString, UUID::toString)
                    .fieldOf("owner").forGetter { it.ownerUuid },
                Codec.BOOL.fieldOf("public").forGetter { it.isPublic },
                ITEMLIST_CODEC.fieldOf("items").forGetter { it.items },
                Codec.STRING.xmap(UUID::fromString, UUID::toString).listOf()
                    .xmap({ list: List<UUID> -> list.toMutableSet() }, { set: Set<UUID> -> set.toList() })
                    .optionalFieldOf("shared_with", LinkedHashSet<UUID>()).forGetter { it.sharedWith }
            ).apply(inst) { rawName, displayName, owner, isPublic, items, shared ->
                // The default set is one instance for every kit decoded without shared_with, so
                // each kit gets its own copy.
                Kit(rawName, displayName.ifEmpty { rawName }, owner, isPublic, items, shared.toMutableSet())
            }
        }

        /**
         * Decoding writes straight into kits, bypassing put, so stacks are not copied and
         * method_80 is not called; if two entries share a name, the later one wins.
         */
        private val STORE_CODEC: Codec<KitStore> =
            KIT_CODEC.listOf().xmap(
                { list: List<Kit> ->
                    KitStore().also { store -> list.forEach { store.kits[it.rawName] = it } }
                },
                { store: KitStore -> store.kits.values.toList() }
            )

        private val TYPE: class_10741<KitStore> =
            class_10741(
                "simplekits_data",
                { KitStore() },
                STORE_CODEC,
                class_4284.field_19212
            )

        fun getFromServer(server: MinecraftServer): KitStore {
            // The !! throws if the server has no world for field_25179.
            val world = server.method_3847(class_1937.field_25179)!!
            return world.method_17983().method_17924(TYPE)
        }
    }
}
