/*
 * Decodes an online map section: starting zoom, map type, origin coordinates, optional places from
 * a collection, then nodes and routes. Routes receive the nodes list to resolve their points, so
 * nodes must be read before them.
 */
package com.alvetra.caponate.kt.model.section

import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.resource.CollectionResource
import com.alvetra.caponate.kt.model.resource.ResourceManager
import com.alvetra.caponate.kt.model.section.onlinemap.MapCollectionItem
import com.alvetra.caponate.kt.model.section.onlinemap.OnlineMapNode
import com.alvetra.caponate.kt.model.section.onlinemap.OnlineMapPlace
import com.alvetra.caponate.kt.model.section.onlinemap.OnlineMapRoute

class OnlineMapSection: Section {
    val TYPE_ROADMAP:Byte = 0
    val MAP_SATELLITE:Byte = 1
    val MAP_HYBRID:Byte = 2
    val MAP_TERRAIN:Byte = 3
    val MAP_EARTH:Byte = 4

    val CALLER_DEFAULT:Byte = 1
    val CALLER_SECTION:Byte = 2

    private var zoom:Byte = 0
    private var type_map:Byte = 0
    private var lat_0:Double = 0.0
    private var lng_0:Double = 0.0
    private val places = mutableListOf<OnlineMapPlace>()
    private val routes = mutableListOf<OnlineMapRoute>()
    private val nodes = mutableListOf<OnlineMapNode>()
    private var nPlaces:Short = 0
    private var nNodes:Short = 0
    private var collection: CollectionResource? = null

    constructor(binaryReader:BinaryReader):super(binaryReader) {
        decode(binaryReader)
    }

    private fun decode(binaryReader:BinaryReader) {
        zoom = binaryReader.readByte()
        type_map = binaryReader.readByte()
        // Coordinates are stored as 32-bit floats and widened to Double, so they carry float
        // precision only.
        lat_0 = binaryReader.readFloat().toDouble()
        lng_0 = binaryReader.readFloat().toDouble()
        // One byte is read and dropped before the places type.
        binaryReader.readByte()
        val placesType = binaryReader.readByte()
        // A places type of 0 or less means no places; 1 reads a collection id, a dropped short and
        // a place count; any other value throws Error and aborts decoding.
        if (placesType > 0) {
            if (placesType.toInt() == 1) {
                // The collection id must be valid in ResourceManager, so resources must be decoded
                // first.
                collection = ResourceManager.getCollectionResource(binaryReader.readShort())
                // The same map, empty at first, is passed to every place decoded here.
                val itemsMap = HashMap<Int,MapCollectionItem>()
                binaryReader.readShort()
                nPlaces = binaryReader.readShort()
                if (nPlaces > 0) {
                    for (i in 0 until nPlaces) {
                        places.add(OnlineMapPlace(binaryReader, itemsMap))
                    }
                }
            } else {
                throw Error("more than 1 places groups not implemented yet current:"+placesType.toInt())
            }
        }
        nNodes = binaryReader.readShort()
        if (nNodes > 0) {
            for (i in 0 until nNodes) {
                nodes.add(OnlineMapNode(binaryReader))
            }
        }
        // The route count is a signed byte, so at most 127 routes are read.
        val nRoutes = binaryReader.readByte()
        if (nRoutes > 0) {
            for (i in 0 until nRoutes) {
                routes.add(OnlineMapRoute(binaryReader, nodes))
            }
        }
    }
}
