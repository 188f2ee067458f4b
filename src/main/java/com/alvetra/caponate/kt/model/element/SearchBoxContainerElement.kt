/*
 * Decodes a search box container: the vertical container base reads its own data first, then this
 * class reads an id string and a one-byte field count.
 */
package com.alvetra.caponate.kt.model.element

import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.interfaces.ParentInterface
import com.alvetra.caponate.resource.CollectionFilter

class SearchBoxContainerElement (binaryReader: BinaryReader, parentInterface: ParentInterface) : VerticalContainerElement(binaryReader, parentInterface) {

    private var id: String? = null
    private var searchFilters: MutableList<CollectionFilter> = mutableListOf()
    private var currentValues: MutableMap<String, String> = LinkedHashMap()

    init {
        decode(binaryReader);
    }

    fun decode(binaryReader: BinaryReader) {
        this.id = binaryReader.readString()
        val fieldsNumber = binaryReader.readByte()

        // The count is a signed byte, so values above 127 read as negative and skip the loop.
        if (fieldsNumber > 0) {
            for (i in 0..fieldsNumber-1) {

            }
        }
    }

}
