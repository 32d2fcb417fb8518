// Stand-in for DataFixerUpper's codecs: each one encodes its value to plain maps, lists, strings,
// booleans and numbers that Gson writes, and decodes what Gson reads back. A value of the wrong
// shape fails to decode with an exception.
package com.mojang.serialization

import com.mojang.serialization.codecs.RecordCodecBuilder
import java.util.Optional

interface Codec<A : Any> {
    fun encode(value: A): Any

    fun decode(data: Any?): A

    fun fieldOf(name: String): MapCodec<A> = field(name) { map -> throw IllegalArgumentException("No key $name in $map") }

    /** A field that may be missing, decoded as an empty Optional and not written when empty. */
    fun optionalFieldOf(name: String): MapCodec<Optional<A>> = object : MapCodec<Optional<A>> {
        override fun decode(map: Map<*, *>): Optional<A> =
            if (map.containsKey(name)) Optional.of(this@Codec.decode(map[name])) else Optional.empty()

        override fun encode(value: Optional<A>, map: MutableMap<String, Any>) {
            value.ifPresent { map[name] = this@Codec.encode(it) }
        }
    }

    /** A field that may be missing, decoded as the default value then. */
    fun optionalFieldOf(name: String, defaultValue: A): MapCodec<A> = field(name) { defaultValue }

    /** A field always written, and decoded through whenMissing when the map lacks it. */
    private fun field(name: String, whenMissing: (Map<*, *>) -> A): MapCodec<A> = object : MapCodec<A> {
        override fun decode(map: Map<*, *>): A = if (map.containsKey(name)) this@Codec.decode(map[name]) else whenMissing(map)

        // Always writes the value, even a default one; DataFixerUpper's optionalFieldOf with a
        // default leaves out a value equal to it.
        override fun encode(value: A, map: MutableMap<String, Any>) {
            map[name] = this@Codec.encode(value)
        }
    }

    fun listOf(): Codec<List<A>> = of<List<A>>(
        { list -> list.map { encode(it) } },
        { data -> (data as? List<*> ?: throw IllegalArgumentException("Not a list: $data")).map { decode(it) } }
    )

    fun <B : Any> xmap(to: (A) -> B, from: (B) -> A): Codec<B> = of({ encode(from(it)) }, { to(decode(it)) })

    companion object {
        val BOOL: Codec<Boolean> = of({ it }, { it as? Boolean ?: throw IllegalArgumentException("Not a boolean: $it") })
        val STRING: Codec<String> = of({ it }, { it as? String ?: throw IllegalArgumentException("Not a string: $it") })
        val INT: Codec<Int> = of({ it }, { (it as? Number)?.toInt() ?: throw IllegalArgumentException("Not a number: $it") })

        fun <A : Any> of(encoder: (A) -> Any, decoder: (Any?) -> A): Codec<A> = object : Codec<A> {
            override fun encode(value: A) = encoder(value)
            override fun decode(data: Any?) = decoder(data)
        }
    }
}

/** Encodes a value as some of the fields of a map. */
interface MapCodec<A : Any> {
    fun decode(map: Map<*, *>): A

    fun encode(value: A, map: MutableMap<String, Any>)

    fun <O> forGetter(getter: (O) -> A): RecordCodecBuilder<O, A> = RecordCodecBuilder(this, getter)

    fun codec(): Codec<A> = Codec.of(
        { value -> LinkedHashMap<String, Any>().also { encode(value, it) } },
        { data -> decode(data as? Map<*, *> ?: throw IllegalArgumentException("Not a map: $data")) }
    )
}
