/*
 * Decodes a horizontal menu's button styling from ten consecutive bytes of a BinaryReader, with
 * one byte per property in a fixed order. Each byte is either an index resolved through
 * ShadingManager or ResourceManager, or 255, which copies the value from
 * MenuSection.menuDefaultStyles. Decoding runs once from the constructor. If any byte is 255, that
 * shared default must already be a non-null HorizontalMenuStyle, or the cast throws.
 */
package com.alvetra.caponate.kt.model.section.style

import android.view.Gravity
import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.resource.ResourceManager
import com.alvetra.caponate.kt.model.section.menu.MenuSection
import com.alvetra.caponate.kt.model.shading.Shading
import com.alvetra.caponate.kt.model.shading.ShadingManager

class HorizontalMenuStyle(binaryReader: BinaryReader) : MenuStyle() {
    var yIniPercentage: Int = 0
    var activeButtonBorderColor: Shading? = null
    var buttonWidthPercentage: Int = 0

    init {
        decode(binaryReader)
    }

    /**
     * The read order below is the byte layout. Reordering or skipping a read shifts every later
     * property onto the wrong byte.
     */
    fun decode(binaryReader: BinaryReader) {
        var bt = binaryReader.readByte()
        buttonColor = if (bt != 255.toByte()) ShadingManager.getShading(bt) else (MenuSection.menuDefaultStyles as HorizontalMenuStyle).buttonColor
        bt = binaryReader.readByte()
        buttonBorderColor = if (bt != 255.toByte()) ShadingManager.getShading(bt) else (MenuSection.menuDefaultStyles as HorizontalMenuStyle).buttonBorderColor
        bt = binaryReader.readByte()
        // Unlike the other fields, this fallback uses a safe call, so fontColor becomes null
        // instead of throwing when no default style is set.
        fontColor = if (bt != 255.toByte()) ShadingManager.getShading(bt) else MenuSection.menuDefaultStyles?.fontColor
        bt = binaryReader.readByte()
        activeButtonColor = if (bt != 255.toByte()) ShadingManager.getShading(bt) else (MenuSection.menuDefaultStyles as HorizontalMenuStyle).activeButtonColor
        bt = binaryReader.readByte()
        activeButtonBorderColor = if (bt != 255.toByte()) ShadingManager.getShading(bt) else (MenuSection.menuDefaultStyles as HorizontalMenuStyle).activeButtonBorderColor
        bt = binaryReader.readByte()
        activeFontColor = if (bt != 255.toByte()) ShadingManager.getShading(bt) else (MenuSection.menuDefaultStyles as HorizontalMenuStyle).activeFontColor
        bt = binaryReader.readByte()
        font = if (bt != 255.toByte()) ResourceManager.getFontResource(bt) else (MenuSection.menuDefaultStyles as HorizontalMenuStyle).font
        bt = binaryReader.readByte()
        round = if (bt != 255.toByte()) bt else (MenuSection.menuDefaultStyles as HorizontalMenuStyle).round
        bt = binaryReader.readByte()
        // The signed byte is widened with toInt, so a stored 50 gives 50, while bytes from 128 to
        // 254 come out negative.
        yIniPercentage = if (bt != 255.toByte()) bt.toInt() else (MenuSection.menuDefaultStyles as HorizontalMenuStyle).yIniPercentage
        bt = binaryReader.readByte()
        buttonWidthPercentage = if (bt != 255.toByte()) bt.toInt() else (MenuSection.menuDefaultStyles as HorizontalMenuStyle).buttonWidthPercentage
        // Gravity is not encoded in the stream, so horizontal buttons are always centred.
        textGravity = Gravity.CENTER
    }
}
