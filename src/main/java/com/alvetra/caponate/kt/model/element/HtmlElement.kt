/*
 * Reads an HTML block whose content comes from one of several sources, chosen by a leading code.
 * Only the matching field is stored, and the others stay null.
 */
package com.alvetra.caponate.kt.model.element

import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.interfaces.ParentInterface
import com.alvetra.caponate.kt.model.resource.ResourceManager
import com.alvetra.caponate.kt.model.resource.TextResource

class HtmlElement(binaryReader: BinaryReader, parentInterface: ParentInterface) : Element(binaryReader, parentInterface) {
    private var source: HtmlSource? = null
    private var htmlContent: String? = null
    private var resource: TextResource? = null
    private var field: String? = null
    private var url: String? = null

    init {
        decode(binaryReader)
    }

    private fun decode(reader: BinaryReader) {
        source = HtmlSource.fromInt(reader.readByte().toInt())
        // Each source reads its own payload: a string for text, field and URL, or a short resource
        // id looked up through ResourceManager. REFERENCE throws an Error, so a stream containing
        // it cannot be loaded.
        when(source!!) {
            HtmlSource.TEXT -> {
                htmlContent = reader.readString()
            }
            HtmlSource.RESOURCE -> {
                resource = ResourceManager.getTextResource(reader.readShort())
            }
            HtmlSource.FIELD -> {
                field = reader.readString()
            }
            HtmlSource.REFERENCE -> {
                throw Error("Unimplemented")
            }
            HtmlSource.URL -> {
                url = reader.readString()
            }
        }
        // Four trailing bytes are read and discarded for every source, which leaves the reader
        // positioned after this element's record.
        reader.readByte()
        reader.readByte()
        reader.readByte()
        reader.readByte()
    }

    enum class HtmlSource(val value: Byte) {
        TEXT(1),
        RESOURCE(2),
        FIELD(3),
        REFERENCE(4),
        URL(5);

        companion object {
            /**
             * The stored Byte is compared as an Int, and a code outside 1 to 5 throws
             * NoSuchElementException.
             */
            fun fromInt(value: Int) = HtmlSource.values().first { it.value.toInt() == value }
        }
    }

}
