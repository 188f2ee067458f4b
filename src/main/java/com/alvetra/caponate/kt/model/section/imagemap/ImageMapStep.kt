/*
 * Decodes one step of an image-map route and builds the paint for its point. It reads a node
 * index, a stop byte, a style byte and a shading index, and uses the route's shading passed in
 * when the index is -1. The style then sets the radius and paint: hidden is transparent, solid
 * keeps 5, strong uses 9, and outlined uses 9 drawn as a stroke.
 */
package com.alvetra.caponate.kt.model.section.imagemap

import android.graphics.Color
import android.graphics.Paint
import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.shading.Shading
import com.alvetra.caponate.kt.model.shading.ShadingManager
import java.io.IOException

class ImageMapStep @Throws(IOException::class) constructor(binaryReader: BinaryReader, nodes: List<ImageMapNode>, shading: Shading?) {
	var node: ImageMapNode? = null
	var STEP_STYLE_HIDDEN: Byte = 0
	private set
	val STEP_STYLE_SOLID = 1.toByte()
	val STEP_STYLE_STRONG = 2.toByte()
	val STEP_STYLE_OUTLINED = 3.toByte()
	private var stop: Byte = 0
	private var style: Byte = 0
	private var color: Shading? = null
	private var radius : Float = 0f
	private var pointPaint : Paint? = null
	
	init {
		decode(binaryReader,nodes,shading)
	}

	@Throws(IOException::class)
	fun decode(binaryReader: BinaryReader, nodes: List<ImageMapNode>, color: Shading?) {
		// An index outside nodes throws IndexOutOfBoundsException.
		node=nodes[binaryReader.readShort().toInt()]

		stop=binaryReader.readByte()
		style=binaryReader.readByte()
		val cIdx = binaryReader.readShort()
		// -1 means the route's color is used
		if (cIdx != (-1).toShort())
			this.color = ShadingManager.getShading(cIdx)
		else
			this.color = color

		radius = 5f

		pointPaint = Paint()
		if (this.color != null)
			pointPaint!!.color = this.color!!.getColor()
		pointPaint!!.strokeWidth = 3f

		// This runs after the shading color is applied, so the hidden style's transparency
		// overrides it.
		if (style == STEP_STYLE_HIDDEN) {
			pointPaint!!.color = Color.TRANSPARENT
		} else if (style == STEP_STYLE_SOLID) {
			// keeps the default radius and fill
		} else if (style == STEP_STYLE_STRONG) {
			radius = 9f
		} else if (style == STEP_STYLE_OUTLINED) {

			radius = 9f
			pointPaint!!.style = Paint.Style.STROKE
		} else {
			// An unknown style throws Error, not IOException.
			throw Error("Invalid step style:" + style)
		}
	}
}
