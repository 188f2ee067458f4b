/*
 * Holds the resources decoded from the binary reader in read order, so each position doubles as a
 * resource id, and indexes the same objects by name. decode appends to both stores from a
 * count-prefixed stream, picking the subclass from a type byte; clean empties both. Lookups go by
 * id with a range check or by name, and the typed variants cast the hit. First access to the
 * object builds the text offset index.
 */
package com.alvetra.caponate.kt.model.resource

import com.alvetra.caponate.kt.model.BinaryReader

object ResourceManager {
    /**
     * Position in this list is the id used by the short and byte lookups below.
     */
    private val resources:MutableList<Resource> = mutableListOf()
    private val resourcesMap:MutableMap<String,Resource> = mutableMapOf()

    /**
     * Runs once, on first access to the object, so the text index exists before any TextResource
     * reads its string.
     */
    init {
        TextResource.initTextIndex()
    }

    fun decode(binaryReader:BinaryReader) {
        // A count of zero or less reads nothing further.
        val nResources = binaryReader.readShort().toInt()
        if (nResources > 0) {
            for (i in 0 until nResources) {
                val type = Resource.Type.fromInt(binaryReader.readByte().toInt())
                var resource:Resource? = null
                when (type) {
                    Resource.Type.FILE -> {
                        resource = FileResource(binaryReader)
                    }
                    // FILE and CARDFILE both decode as FileResource.
                    Resource.Type.CARDFILE -> {
                        resource = FileResource(binaryReader)
                    }
                    Resource.Type.TEXT -> {
                        resource = TextResource(binaryReader)
                    }
                    Resource.Type.FONT -> {
                        resource = FontResource(binaryReader)
                    }
                    Resource.Type.IMAGE -> {
                        resource = ImageResource(binaryReader)
                    }
                    Resource.Type.COLLECTION -> {
                        resource = CollectionResource(binaryReader)
                    }
                    Resource.Type.RSSFEED -> {
                        resource = FeedResource(binaryReader)
                    }
                    Resource.Type.AUDIO-> {
                        resource = AudioResource(binaryReader)
                    }
                    Resource.Type.VIDEO -> {
                        resource = VideoResource(binaryReader)
                    }
                    Resource.Type.ZIP -> {
                        resource = ZipResource(binaryReader)
                    }
                    else -> {}
                }
                // The list gives the ids; resourcesMap gives the same resources by name.
                resource?.let {
                    resources.add(it)
                    // A repeated name replaces the earlier entry here while the list keeps both,
                    // so by-name lookups return the last one decoded.
                    resourcesMap[it.name] = it
                }
            }
        }
    }

    fun clean() {
        resources.clear()
        resourcesMap.clear()
    }

    /**
     * Ids outside 0 until size give null; with three resources, id 3 or -1 returns null.
     */
    fun getResource(idResource: Short): Resource? {
        return if (idResource < resources.size && idResource >= 0) resources[idResource.toInt()] else null
    }

    fun getResourceByName(name: String): Resource? {
        return resourcesMap[name]
    }

    fun getFontResource(idResourceFont: Byte): FontResource? {
        // The cast assumes the entry at that id is a FontResource.
        return if (idResourceFont < resources.size && idResourceFont >= 0) resources[idResourceFont.toInt()] as FontResource else null
    }

    fun getImageResource(idResource: Short): ImageResource? {
        return if (idResource < resources.size && idResource >= 0) resources[idResource.toInt()] as ImageResource else null
    }

    fun getImageResourceByName(imageResourceIdName: String): ImageResource? {
        return resourcesMap[imageResourceIdName] as ImageResource?
    }

    fun getCollectionResource(idResourceCollection: Short): CollectionResource? {
        // Expects an id inside the list whose entry is a CollectionResource.
        return resources[idResourceCollection.toInt()] as CollectionResource
    }

    fun getCollectionResourceByName(name: String): CollectionResource? {
        return resourcesMap[name] as CollectionResource?
    }

    fun getTextResource(resource_name: String): TextResource? {
        return resourcesMap[resource_name] as TextResource?
    }

    fun getTextResource(idResourceText: Short): TextResource? {
        return resources[idResourceText.toInt()] as TextResource
    }

}
