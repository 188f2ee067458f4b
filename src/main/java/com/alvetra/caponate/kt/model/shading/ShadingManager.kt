package com.alvetra.caponate.kt.model.shading

import com.alvetra.caponate.kt.model.BinaryReader
import java.io.IOException

/**
 * Holds the shadings of the app definition; their position is the index other blocks refer to.
 */
object ShadingManager {
    private val shadings = mutableListOf<Shading>()

    /**
     * A short count, then per shading its type byte and its colours: none for TRANSPARENT, one int
     * for SOLID, two for GRADIENT.
     */
    @Throws(IOException::class)
    fun decode(binaryReader: BinaryReader) {
        // The count is a signed short, so a count of 0 or less adds nothing.
        val count = binaryReader.readShort().toInt()
        for (i in 0 until count) {
            val type = Shading.Type.fromInt(binaryReader.readByte().toInt())
            // Shadings are appended, so decoding twice without clean() puts the second set after
            // the first, and its indices are shifted by the first count.
            shadings.add(
                when (type) {
                    Shading.Type.TRANSPARENT -> Shading(type, 0)
                    Shading.Type.SOLID -> Shading(type, binaryReader.readInt())
                    // The start colour is read first, then endColor.
                    Shading.Type.GRADIENT -> GradientShading(type, binaryReader.readInt(), binaryReader.readInt())
                }
            )
        }
    }

    fun clean() {
        shadings.clear()
    }

    fun getShading(index: Byte): Shading? = getShading(index.toInt())

    fun getShading(index: Short): Shading? = getShading(index.toInt())

    /** Null for an index out of range, -1 included. */
    fun getShading(index: Int): Shading? = shadings.getOrNull(index)
}
