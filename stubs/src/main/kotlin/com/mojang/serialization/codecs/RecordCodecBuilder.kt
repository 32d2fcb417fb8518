// Stand-in for DataFixerUpper's RecordCodecBuilder: a record is a map with one entry per field,
// read through each field's getter and built again through the function given to apply.
package com.mojang.serialization.codecs

import com.mojang.serialization.Codec
import com.mojang.serialization.MapCodec

class RecordCodecBuilder<O, F : Any>(val field: MapCodec<F>, val getter: (O) -> F) {

    class Instance<O : Any> {
        /**
         * Only groups of two and six fields exist here; DataFixerUpper's Instance offers one to
         * sixteen.
         */
        fun <F1 : Any, F2 : Any> group(f1: RecordCodecBuilder<O, F1>, f2: RecordCodecBuilder<O, F2>) = P2(f1, f2)

        fun <F1 : Any, F2 : Any, F3 : Any, F4 : Any, F5 : Any, F6 : Any> group(
            f1: RecordCodecBuilder<O, F1>, f2: RecordCodecBuilder<O, F2>, f3: RecordCodecBuilder<O, F3>,
            f4: RecordCodecBuilder<O, F4>, f5: RecordCodecBuilder<O, F5>, f6: RecordCodecBuilder<O, F6>
        ) = P6(f1, f2, f3, f4, f5, f6)
    }

    class P2<O : Any, F1 : Any, F2 : Any>(val f1: RecordCodecBuilder<O, F1>, val f2: RecordCodecBuilder<O, F2>) {
        /**
         * instance is ignored and a field that fails throws at once; DataFixerUpper reports the
         * failure in a DataResult instead.
         */
        fun apply(instance: Instance<O>, function: (F1, F2) -> O): MapCodec<O> =
            record(listOf(f1, f2)) { map -> function(f1.field.decode(map), f2.field.decode(map)) }
    }

    class P6<O : Any, F1 : Any, F2 : Any, F3 : Any, F4 : Any, F5 : Any, F6 : Any>(
        val f1: RecordCodecBuilder<O, F1>, val f2: RecordCodecBuilder<O, F2>, val f3: RecordCodecBuilder<O, F3>,
        val f4: RecordCodecBuilder<O, F4>, val f5: RecordCodecBuilder<O, F5>, val f6: RecordCodecBuilder<O, F6>
    ) {
        fun apply(instance: Instance<O>, function: (F1, F2, F3, F4, F5, F6) -> O): MapCodec<O> =
            record(listOf(f1, f2, f3, f4, f5, f6)) { map ->
                function(
                    f1.field.decode(map), f2.field.decode(map), f3.field.decode(map),
                    f4.field.decode(map), f5.field.decode(map), f6.field.decode(map)
                )
            }
    }

    /** Writes each field from its getter. */
    private fun encodeInto(value: O, map: MutableMap<String, Any>) = field.encode(getter(value), map)

    companion object {
        fun <O : Any> create(builder: (Instance<O>) -> MapCodec<O>): Codec<O> = builder(Instance()).codec()

        private fun <O : Any> record(fields: List<RecordCodecBuilder<O, *>>, decoder: (Map<*, *>) -> O): MapCodec<O> =
            object : MapCodec<O> {
                override fun decode(map: Map<*, *>) = decoder(map)

                override fun encode(value: O, map: MutableMap<String, Any>) {
                    fields.forEach { it.encodeInto(value, map) }
                }
            }
    }
}
