/*
 * Decodes a route: a style byte, then a color byte resolved through ShadingManager, then a short
 * step count and that many OnlineMapStep records, each indexing into the shared nodes list.
 */
package com.alvetra.caponate.kt.model.section.onlinemap

import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.shading.Shading
import com.alvetra.caponate.kt.model.shading.ShadingManager

class OnlineMapRoute(binaryReader: BinaryReader, nodes: List<OnlineMapNode>) {

    val ROUTE_STYLE_HIDDEN: Byte = 1
    var ROUTE_STYLE_VISIBLE: Byte = 0
        private set

    var style: Byte = 0
    var color: Shading? = null
    var steps: MutableList<OnlineMapStep> = ArrayList()

    init {
        decode(binaryReader, nodes)
    }

    fun decode(binaryReader: BinaryReader, nodes: List<OnlineMapNode>) {

        style = binaryReader.readByte()
        color = ShadingManager.getShading(binaryReader.readByte().toShort())

        // A zero or negative count produces no steps; nodes must already hold every index a step
        // refers to.
        val count: Int = binaryReader.readShort().toInt()
        if (count > 0){
            for (i in 0 until count) {
                println("index: " + i)
                steps.add(OnlineMapStep(binaryReader, nodes))
            }
        }

    }

}
