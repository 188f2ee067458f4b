/*
 * Reads an image map's label styling from five bytes of a BinaryReader inside the constructor:
 * font, font colour, label background, label border and area border, in that order. A byte of 255
 * inherits the matching field from ImageMapSection.imageMapDefaultStyle. Because that lookup uses
 * safe calls, a missing default leaves the field null. Any other byte is resolved as a font
 * resource or shading index.
 */
package com.alvetra.caponate.kt.model.section.style

import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.resource.FontResource
import com.alvetra.caponate.kt.model.resource.ResourceManager
import com.alvetra.caponate.kt.model.section.ImageMapSection
import com.alvetra.caponate.kt.model.shading.Shading
import com.alvetra.caponate.kt.model.shading.ShadingManager

class ImageMapStyle(binaryReader: BinaryReader) {
    var labelBackgroundColor: Shading?
    var fontColor: Shading?
    var font: FontResource?
    var labelBorderColor: Shading?

    var borderAreaColor: Shading?

    init {

        var bt = binaryReader.readByte()
        font = if (bt != 255.toByte()) ResourceManager.getFontResource(bt) else ImageMapSection.imageMapDefaultStyle?.font
        bt = binaryReader.readByte()
        fontColor = if (bt != 255.toByte()) ShadingManager.getShading(bt) else ImageMapSection.imageMapDefaultStyle?.fontColor
        bt = binaryReader.readByte()
        labelBackgroundColor = if (bt != 255.toByte()) ShadingManager.getShading(bt) else ImageMapSection.imageMapDefaultStyle?.labelBackgroundColor
        bt = binaryReader.readByte()
        labelBorderColor = if (bt != 255.toByte()) ShadingManager.getShading(bt) else ImageMapSection.imageMapDefaultStyle?.labelBorderColor
        bt = binaryReader.readByte()
        borderAreaColor = if (bt != 255.toByte()) ShadingManager.getShading(bt) else ImageMapSection.imageMapDefaultStyle?.borderAreaColor
    }
}
