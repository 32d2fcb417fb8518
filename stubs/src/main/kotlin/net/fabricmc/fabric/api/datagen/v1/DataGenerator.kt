// Stand-in for Fabric API's data generation entrypoint; the stand-in server never runs it.
package net.fabricmc.fabric.api.datagen.v1

interface DataGeneratorEntrypoint {
    fun onInitializeDataGenerator(fabricDataGenerator: FabricDataGenerator)
}

class FabricDataGenerator {
    /** A pack that providers would be added to. */
    class Pack

    fun createPack() = Pack()
}
