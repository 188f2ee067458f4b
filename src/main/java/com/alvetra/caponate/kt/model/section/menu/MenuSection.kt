/*
 * Decodes a menu section from a BinaryReader. The Section base constructor reads first. This
 * class's init then reads one skipped byte, a short option count and that many MenuOption records.
 * Each option receives this section and the style held in currentStyle.
 */
package com.alvetra.caponate.kt.model.section.menu

import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.element.MenuOption
import com.alvetra.caponate.kt.model.section.Section
import com.alvetra.caponate.kt.model.section.style.MenuStyle

open class MenuSection(binaryReader: BinaryReader) : Section(binaryReader) {

    var currentStyle: MenuStyle? = null
    var options = mutableListOf<MenuOption>()

    init {
        decode(binaryReader)
    }

    fun decode(binaryReader: BinaryReader) {

        // The companion default is shared by every menu section, so menuDefaultStyles must be set
        // before any section is constructed; if it is null, options get a null style.
        if (this.currentStyle == null) {
            this.currentStyle = MenuSection.menuDefaultStyles
        }

        // unused byte, skipped
        binaryReader.readByte()
        val size = binaryReader.readShort()

        // A zero or negative count reads nothing further.
        if (size > 0) {
            for (index in 0 until size) {
                val menuOption = MenuOption(binaryReader, this, this.currentStyle)
                this.options.add(menuOption)
            }
        }
    }

    companion object {
        var menuDefaultStyles: MenuStyle? = null
    }

    enum class Type(val value: Int) {
        BASIC(0),
        LIST(1),
        HORIZONTAL(3);

        companion object {
            /**
             * first throws NoSuchElementException for an unmatched value such as 2.
             */
            fun fromInt(value: Int) = Type.values().first { it.value == value }
        }
    }
}
