/*
 * Decodes a list menu's styling from eight bytes of a BinaryReader, once, from the constructor.
 * Each byte is a ShadingManager or ResourceManager index, or 255 to copy the field from
 * MenuSection.menuDefaultStyles. In that case the default must be a non-null ListMenuStyle, or the
 * cast throws. After reading, the button background, corner rounding and text alignment are set to
 * fixed values whatever the stream holds.
 */
package com.alvetra.caponate.kt.model.section.style

import android.view.Gravity
import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.resource.ResourceManager
import com.alvetra.caponate.kt.model.section.menu.MenuSection
import com.alvetra.caponate.kt.model.shading.GradientShading
import com.alvetra.caponate.kt.model.shading.Shading
import com.alvetra.caponate.kt.model.shading.ShadingManager

class ListMenuStyle(binaryReader: BinaryReader) : MenuStyle() {
    var bottomColor: Shading? = null
    var topColor: Shading? = null

    init {
        decode(binaryReader)
    }

    /**
     * The byte order differs from HorizontalMenuStyle. Active button colour comes first, top and
     * bottom colours replace the border and width bytes, and there is no offset byte.
     */
    fun decode(binaryReader: BinaryReader) {
        var bt = binaryReader.readByte()
        activeButtonColor = if (bt != 255.toByte()) ShadingManager.getShading(bt) else (MenuSection.menuDefaultStyles as ListMenuStyle).activeButtonColor
        bt = binaryReader.readByte()
        buttonBorderColor = if (bt != 255.toByte()) ShadingManager.getShading(bt) else (MenuSection.menuDefaultStyles as ListMenuStyle).buttonBorderColor
        bt = binaryReader.readByte()
        fontColor = if (bt != 255.toByte()) ShadingManager.getShading(bt) else (MenuSection.menuDefaultStyles as ListMenuStyle).fontColor
        bt = binaryReader.readByte()
        topColor = if (bt != 255.toByte()) ShadingManager.getShading(bt) else (MenuSection.menuDefaultStyles as ListMenuStyle).topColor
        bt = binaryReader.readByte()
        bottomColor = if (bt != 255.toByte()) ShadingManager.getShading(bt) else (MenuSection.menuDefaultStyles as ListMenuStyle).bottomColor
        bt = binaryReader.readByte()
        activeFontColor = if (bt != 255.toByte()) ShadingManager.getShading(bt) else (MenuSection.menuDefaultStyles as ListMenuStyle).activeFontColor
        bt = binaryReader.readByte()
        font = if (bt != 255.toByte()) ResourceManager.getFontResource(bt) else (MenuSection.menuDefaultStyles as ListMenuStyle).font
        bt = binaryReader.readByte()
        // This byte is still read so that the reader stays positioned correctly, even though round
        // is reset to zero two lines below.
        round = if (bt != 255.toByte()) bt else (MenuSection.menuDefaultStyles as ListMenuStyle).round
        buttonColor = GradientShading(Shading.Type.TRANSPARENT, 0, 0)
        round = 0
        textGravity = Gravity.LEFT
    }
}
