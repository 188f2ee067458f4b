/*
 * Decodes a short count and then that many vertical container bodies from a BinaryReader,
 * appending them to an in-memory list that clean() empties.
 */
package com.alvetra.caponate.kt.manager

import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.element.VerticalContainerElement
import java.io.IOException

object GlobalBodiesManager {
    private var bodies = ArrayList<VerticalContainerElement>()
    private val bodiesMap = HashMap<String, VerticalContainerElement>()

    @Throws(IOException::class)
    fun decode(binaryReader: BinaryReader) {
        val bodyListCount = binaryReader.readShort()

        // Short minus Int yields Int, so a count of zero or below gives an empty range such as
        // 0..-1 and reads nothing.
        for (bodyListIndex in 0..bodyListCount - 1) {
            this.bodies.add(VerticalContainerElement(binaryReader, null))
        }
    }

    fun clean() {
        bodies.clear()
    }
}
