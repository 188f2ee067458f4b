/*
 * Decodes a route step: a short node index into nodes, one skipped byte, a style byte and a short
 * color id resolved through ShadingManager.
 */
package com.alvetra.caponate.kt.model.section.onlinemap

import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.shading.Shading
import com.alvetra.caponate.kt.model.shading.ShadingManager

class OnlineMapStep(binaryReader: BinaryReader, nodes: List<OnlineMapNode>) {

    var node: OnlineMapNode? = null

    val STEP_STYLE_SOLID: Byte = 1
    val STEP_STYLE_STRONG: Byte = 2
    val STEP_STYLE_OUTLINED: Byte = 3

    var STEP_STYLE_HIDDEN: Byte = 0
        private set
    private var style: Byte = 0
    var color: Shading? = null

    init{
        decode(binaryReader, nodes)
    }



    fun decode(binaryReader: BinaryReader, nodes: List<OnlineMapNode>){

        // The index is used directly, so a value outside the list's range throws
        // IndexOutOfBoundsException.
        this.node = nodes[binaryReader.readShort().toInt()]

        // unused byte, skipped
        binaryReader.readByte()
        this.style = binaryReader.readByte();
        this.color = ShadingManager.getShading(binaryReader.readShort());

    }
}
