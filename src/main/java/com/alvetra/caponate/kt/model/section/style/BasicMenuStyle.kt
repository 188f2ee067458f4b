/*
 * Decodes a basic menu style from eleven bytes read in a fixed order: six shading indices, a font
 * index, a rounding byte, xIni, a width percentage and a top margin percentage. Decoding happens
 * in the constructor, and text gravity is always forced to centre. Fallback values come from
 * MenuSection.menuDefaultStyles, so that default should be decoded before other styles. The width
 * percentage alone is kept raw and resolved only when getButtonWidth turns it into pixels.
 */
package com.alvetra.caponate.kt.model.section.style

import android.view.Gravity
import com.alvetra.caponate.app.App
import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.resource.ResourceManager
import com.alvetra.caponate.kt.model.section.menu.MenuSection
import com.alvetra.caponate.kt.model.shading.Shading
import com.alvetra.caponate.kt.model.shading.ShadingManager
import java.io.IOException

class BasicMenuStyle @Throws(IOException::class) constructor(binaryReader: BinaryReader) : MenuStyle() {
    /**
     * Button width as a percent of the app's real width; it is stored even when it is -1, and that
     * case is resolved later in getButtonWidth.
     */
    private var percentage: Byte = 0
    /**
     * Widened from a signed byte, so it holds -128 to 127. When the default style itself reads -1,
     * it keeps its initial 0.
     */
    var buttonTopMarginPercentage = 0
    /**
     * Declared here, while the other colours and the font are inherited from MenuStyle.
     */
    var activeButtonBorderColor: Shading? = null
    /**
     * Raw byte from the stream. On -1 it copies the default's value, which for the default style
     * itself is the initial 0.
     */
    var xIni: Byte = 0

    /**
     * decode is public, so calling it again with another reader overwrites every field.
     */
    init {
        decode(binaryReader)
    }

    // Each value read as -1 falls back to the default menu style
    @Throws(IOException::class)
    fun decode(binaryReader: BinaryReader) {
        // This cast fails if the default menu style is not a BasicMenuStyle. While the default
        // itself is decoded there is none yet, and the style stands in for it.
        val menuDefaultStyles = (MenuSection.menuDefaultStyles ?: this) as BasicMenuStyle

        // Each readByte advances the reader, so these blocks must stay in stream order or every
        // later value shifts to the wrong field.
        val buttonColorIndex = binaryReader.readByte()
        if (buttonColorIndex != (-1).toByte()) {
            buttonColor = ShadingManager.getShading(buttonColorIndex)
        } else {
            buttonColor = menuDefaultStyles.buttonColor
        }

        val buttonBorderColorIndex = binaryReader.readByte()
        if (buttonBorderColorIndex != (-1).toByte()) {
            buttonBorderColor = ShadingManager.getShading(buttonBorderColorIndex)
        } else {
            buttonBorderColor = menuDefaultStyles.buttonBorderColor
        }

        val fontColorIndex = binaryReader.readByte()
        if (fontColorIndex != (-1).toByte()) {
            fontColor = ShadingManager.getShading(fontColorIndex)
        } else {
            fontColor = menuDefaultStyles.fontColor
        }

        val activeButtonColorIndex = binaryReader.readByte()
        if (activeButtonColorIndex != (-1).toByte()) {
            activeButtonColor = ShadingManager.getShading(activeButtonColorIndex)
        } else {
            activeButtonColor = menuDefaultStyles.activeButtonColor
        }

        val activeButtonBorderColorIndex = binaryReader.readByte()
        if (activeButtonBorderColorIndex != (-1).toByte()) {
            activeButtonBorderColor = ShadingManager.getShading(activeButtonBorderColorIndex)
        } else {
            activeButtonBorderColor = menuDefaultStyles.activeButtonBorderColor
        }

        val activeFontColorIndex = binaryReader.readByte()
        if (activeFontColorIndex != (-1).toByte()) {
            activeFontColor = ShadingManager.getShading(activeFontColorIndex)
        } else {
            activeFontColor = menuDefaultStyles.activeFontColor
        }

        val fontIndex = binaryReader.readByte()
        if (fontIndex != (-1).toByte()) {
            font = ResourceManager.getFontResource(fontIndex)
        } else {
            font = menuDefaultStyles.font
        }

        // Stored as the raw byte, with no lookup.
        val roundBorder = binaryReader.readByte()
        if (roundBorder != (-1).toByte()) {
            round = roundBorder
        } else {
            round = menuDefaultStyles.round
        }

        val xIniPercentage = binaryReader.readByte()
        if (xIniPercentage != (-1).toByte()) {
            xIni = xIniPercentage
        } else {
            xIni = menuDefaultStyles.xIni
        }

        // No -1 check here: the fallback is deferred to getButtonWidth, which runs at use time.
        percentage = binaryReader.readByte()

        val buttonTopMarginIndex = binaryReader.readByte()
        if (buttonTopMarginIndex != (-1).toByte()) {
            buttonTopMarginPercentage = buttonTopMarginIndex.toInt()
        } else {
            buttonTopMarginPercentage = menuDefaultStyles.buttonTopMarginPercentage
        }
        // Applied whatever bytes were read.
        textGravity = Gravity.CENTER
    }

    /**
     * Example: percentage 25 with realWidth 1080 gives 1080 * 0.25 = 270 pixels. Dividing by 100.0
     * keeps small percents from truncating to 0.
     */
    fun getButtonWidth(): Int {
        return if (percentage.toInt() != -1) {
            (App.getInstance().realWidth * (percentage / 100.0)).toInt()
        } else {
            // This cast assumes the default style is a BasicMenuStyle, and the result is whatever
            // width that style computes.
            val style = MenuSection.menuDefaultStyles as BasicMenuStyle
            style.getButtonWidth()
        }
    }
}
