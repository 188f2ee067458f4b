/*
 * Decodes one area of an image map and prepares the paints used to draw it. The area is anchored
 * to a node chosen by index from the already decoded node list, so nodes must be read before
 * areas. Decode reads the stream fields in order, then the style byte picks the fill and border
 * colors or loads a target bitmap. Afterwards the constructor sizes the balloon from
 * Util.bigSideSize.
 */
package com.alvetra.caponate.kt.model.section.imagemap

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.widget.LinearLayout
import com.alvetra.caponate.ApplicationContextProvider
import com.alvetra.caponate.R
import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.action.Action
import com.alvetra.caponate.kt.model.interfaces.ParentInterface
import com.alvetra.caponate.kt.model.resource.ImageResource
import com.alvetra.caponate.kt.model.resource.ResourceManager
import com.alvetra.caponate.kt.util.Util
import java.io.IOException

class ImageMapArea @Throws(IOException::class) constructor(binaryReader: BinaryReader, nodes: List<ImageMapNode>, parentInterface: ParentInterface) {
    var STYLE_HIDDEN: Byte = 0
        private set
    val STYLE_BORDER = 1.toByte()
    val STYLE_LIGHTEN = 2.toByte()
    val STYLE_DARKEN = 3.toByte()
    val STYLE_TARGET = 4.toByte()
    val STYLE_SWITCH = 5.toByte()

    var width: Short = 0
    var height: Short = 0
    var balloon: LinearLayout? = null
    var balloonVisible: Boolean = false
    var style: Byte = 0
    var text: String? = null

    var show: Byte =
        0

    var action: Action? = null

    private var parent: ParentInterface? = null


    var node: ImageMapNode? = null

    private var fillPaint: Paint? = null
    private var borderPaint: Paint? = null
    private var textPaint: Paint? = null
    private var balloonPaint: Paint? = null
    var image: ImageResource? = null

    private var targetBitmap: Bitmap? = null

    private var pressed: Boolean = false

    private var balloonWidth: Int = 0
    private var balloonHeight: Int = 0

    private var lastRect: Rect? = null

    init {
        decode(binaryReader, nodes)
        // The balloon is 40% by 10% of Util.bigSideSize, truncated: with 1000 it is 400 by 100.
        this.balloonWidth = (Util.bigSideSize * 0.4f).toInt()
        this.balloonHeight = (Util.bigSideSize * 0.1f).toInt()
    }

    @Throws(IOException::class)
    fun decode(binaryReader: BinaryReader, nodes: List<ImageMapNode>) {
        // The short is an index into nodes; an index outside the list throws
        // IndexOutOfBoundsException, not IOException.
        node = nodes[binaryReader.readShort().toInt()]
        width = binaryReader.readShort()
        height = binaryReader.readShort()
        style = binaryReader.readByte()
        show = binaryReader.readByte()
        text = binaryReader.readString()
        image = ResourceManager.getImageResource(binaryReader.readShort())
        action = Action(binaryReader)
        // A NOOP action is stored as null, so a null action marks an area without one.
        if (action!!.type == Action.Type.NOOP) {
            action = null
        }

        fillPaint = Paint()
        fillPaint!!.strokeWidth = 5f

        borderPaint = Paint()
        borderPaint!!.strokeWidth = 2f

        textPaint = Paint()
        textPaint!!.textSize = 20f
        textPaint!!.color = Color.argb(0xFF, 0xFF, 0xFF, 0xFF)

        balloonPaint = Paint()
        balloonPaint!!.strokeWidth = 2f
        // Alpha 0xDC is 220 of 255, so the balloon background is a mostly opaque black.
        balloonPaint!!.color = Color.argb(0xDC, 0, 0, 0)


        if (style == STYLE_HIDDEN) {

            fillPaint!!.color = Color.TRANSPARENT
            borderPaint!!.color = Color.TRANSPARENT
            borderPaint!!.style = Paint.Style.STROKE

        } else if (style == STYLE_BORDER) {

            fillPaint!!.color = Color.TRANSPARENT
            borderPaint!!.color = Color.BLACK
            borderPaint!!.style = Paint.Style.STROKE
        } else if (style == STYLE_LIGHTEN) {

            // Alpha 0xC8 is 200 of 255; lighten and darken use this same alpha with white and
            // black.
            fillPaint!!.color = Color.argb(0xC8, 0xFF, 0xFF, 0xFF)
            borderPaint!!.color = Color.TRANSPARENT
            borderPaint!!.style = Paint.Style.STROKE
        } else if (style == STYLE_DARKEN) {

            fillPaint!!.color = Color.argb(0xC8, 0, 0, 0)
            borderPaint!!.color = Color.TRANSPARENT
            borderPaint!!.style = Paint.Style.STROKE
        } else if (style == STYLE_TARGET) {

            // This branch sets no paint colors, so fill and border keep their Paint defaults; the
            // options are passed unchanged.
            val options = BitmapFactory.Options()
            targetBitmap = BitmapFactory.decodeResource(
                ApplicationContextProvider.getContext().getResources(),
                R.drawable.target_area, options
            )
        } else if (style == STYLE_SWITCH) {

            // Packed ARGB: alpha 0x32, 50 of 255, over white, so the fill is faint.
            fillPaint!!.color = 0x32FFFFFF
            borderPaint!!.color = Color.BLACK
            borderPaint!!.style = Paint.Style.STROKE
        } else {
            // An unknown style throws Error, not IOException, so it escapes handlers that only
            // catch IOException.
            throw Error("Invalid area style:" + style)
        }
    }
}
