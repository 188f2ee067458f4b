package com.alvetra.caponate.kt.model.element

import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.interfaces.ParentInterface
import java.io.IOException

/**
 * Base of every element. Its common fields come first in each element record: the width, as a
 * percentage byte of its parent's width, then its filter.
 */
open class Element {
    var parent: ParentInterface? = null
    var widthPercentage: Byte = 100
    var filter: ElementFilter? = null

    @Throws(IOException::class)
    constructor(binaryReader: BinaryReader, parentInterface: ParentInterface?) {
        parent = parentInterface
        // The width is a signed byte, so a percentage over 127 reads as negative.
        widthPercentage = binaryReader.readByte()
        filter = ElementFilter(binaryReader)
    }

    /**
     * This is for elements built in code: nothing is read, the width stays 100 and there is no
     * filter.
     */
    constructor(parentInterface: ParentInterface?) {
        parent = parentInterface
    }

    /** Its width in px: its percentage of the parent's width; 0 without a parent. */
    fun getFloatWidth(): Float = (parent?.getWidth() ?: 0f) * widthPercentage / 100f

    open fun clean() {
    }

    enum class Type(val value: Int) {
        TEXT(0),
        IMAGE(1),
        LINE(2),
        TEXTFIELD(3),
        ROW(4),
        CALCULATION(5),
        CONTAINER(6),
        SWITCH(7),
        HTML(8),
        PAYPAL_CHECKOUT(9),
        VIDEO(10);

        companion object {
            /**
             * first throws NoSuchElementException for a type byte that no type has.
             */
            fun fromInt(value: Int) = Type.values().first { it.value == value }
        }
    }
}

/** Where an element's content comes from: the same sources as an HTML element's. */
typealias SourceType = HtmlElement.HtmlSource
