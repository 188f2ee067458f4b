/*
 * Decodes an image map section: a background image, its width, the nodes, the areas and the
 * routes, read in that fixed order. Nodes go into a local list that areas and routes receive to
 * resolve their points, and areas also get this section.
 */
package com.alvetra.caponate.kt.model.section

import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.resource.ImageResource
import com.alvetra.caponate.kt.model.resource.ResourceManager
import com.alvetra.caponate.kt.model.section.imagemap.ImageMapArea
import com.alvetra.caponate.kt.model.section.imagemap.ImageMapNode
import com.alvetra.caponate.kt.model.section.imagemap.ImageMapRoute
import com.alvetra.caponate.kt.model.section.style.ImageMapStyle

class ImageMapSection(binaryReader: BinaryReader): Section(binaryReader) {
    private val IMAGE_ID = 123
    private var currentStyle: ImageMapStyle? = null

    private var imageResource: ImageResource? = null
    private val areas = mutableListOf<ImageMapArea>()
    private val routes = mutableListOf<ImageMapRoute>()
    private var imageWidth: Int = 0
    private var imageHeight: Int = 0

    init {
        decode(binaryReader)
    }

    fun decode(binaryReader: BinaryReader) {
        if (currentStyle == null) {
            currentStyle = imageMapDefaultStyle
        }
        // The image is looked up by id, so ResourceManager must already hold the decoded
        // resources; an id out of range gives null.
        imageResource = ResourceManager.getImageResource(binaryReader.readShort())
        imageWidth = binaryReader.readShort().toInt()
        // A byte between the width and the nodes is read and dropped.
        binaryReader.readByte()
        val nodesList = mutableListOf<ImageMapNode>()
        // Node and area counts are shorts and the route count a single byte; a count of zero or
        // less reads nothing.
        var nNodes = binaryReader.readShort()
        if (nNodes > 0) {
            for (i in 0 until nNodes) {
                nodesList.add(ImageMapNode(binaryReader))
            }
        }
        val nAreas = binaryReader.readShort()
        if (nAreas > 0) {
            for (i in 0 until nAreas) {
                areas.add(ImageMapArea(binaryReader, nodesList, this))
            }
        }
        val nRoutes = binaryReader.readByte()
        if (nRoutes > 0) {
            for (i in 0 until nRoutes) {
                routes.add(ImageMapRoute(binaryReader, nodesList))
            }
        }
    }

    companion object {
        var imageMapDefaultStyle:ImageMapStyle? = null
    }
}
