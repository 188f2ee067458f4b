/*
 * Decodes a route across an image map. It reads a style byte, a shading index and a counted list
 * of steps, and each step gets the route's shading as its fallback. The steps must follow in the
 * stream right after the count. The line paint is then made transparent for the hidden style (1),
 * or given the shading's color for the visible style (0).
 */
package com.alvetra.caponate.kt.model.section.imagemap

import android.graphics.Color
import android.graphics.Paint
import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.shading.Shading
import com.alvetra.caponate.kt.model.shading.ShadingManager
import java.io.IOException
import java.util.ArrayList

class ImageMapRoute @Throws(IOException::class) constructor(binaryReader: BinaryReader, nodes: List<ImageMapNode>) {
    val ROUTE_STYLE_HIDDEN = 1.toByte()
    var ROUTE_STYLE_VISIBLE: Byte = 0
        private set
    private var style: Byte = 0
    private var steps: MutableList<ImageMapStep> = ArrayList()

    private var color: Shading? = null

    private var linePaint: Paint? = null


    init {
        decode(binaryReader, nodes)
    }

    @Throws(IOException::class)
    fun decode(binaryReader: BinaryReader, nodes: List<ImageMapNode>) {
        style = binaryReader.readByte()
        // The shading index here is one byte widened to short, unlike the short index that steps
        // read.
        color = ShadingManager.getShading(binaryReader.readByte().toShort())
        // The count is a signed byte, so at most 127 steps are read; a raw value of 128 or more is
        // negative and yields none.
        val size = binaryReader.readByte()
        if (size > 0) {
            for (i in 0 until size) {
                steps.add(ImageMapStep(binaryReader, nodes, color))
            }
        }
        linePaint = Paint()
        linePaint!!.strokeWidth = 3f

        if (style == ROUTE_STYLE_HIDDEN) {
            linePaint!!.color = Color.TRANSPARENT
        } else if (style == ROUTE_STYLE_VISIBLE) {
            if (color != null)
                // With no shading the paint keeps its default color.
                linePaint!!.color = color!!.getColor()
        } else {
            // An unknown style throws Error rather than IOException.
            throw Error("Invalid route style:" + style)
        }
    }
}
