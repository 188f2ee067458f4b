/*
 * Decodes an RSS feed section's styling from six bytes of a BinaryReader, once, from the
 * constructor. The order is title font, title colour, content font, content colour, active content
 * button colour and active font colour. Fonts resolve through ResourceManager and colours through
 * ShadingManager. A byte of 255 copies the field from RSSFeedSection.rssDefaultStyle, leaving it
 * null if no default is set.
 */
package com.alvetra.caponate.kt.model.section.style

import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.resource.FontResource
import com.alvetra.caponate.kt.model.resource.ResourceManager
import com.alvetra.caponate.kt.model.section.RSSFeedSection
import com.alvetra.caponate.kt.model.shading.Shading
import com.alvetra.caponate.kt.model.shading.ShadingManager

class RssStyle(binaryReader: BinaryReader) {
    var fontColorActive: Shading? = null
    var fontTitle: FontResource? = null
    var fontColorContent: Shading? = null
    var fontColorTitle: Shading? = null
    var buttonColorActiveContent: Shading? = null
    var fontContent: FontResource? = null

    init {

        decode(binaryReader)
    }

    /**
     * Reordering these reads would shift every later field onto the wrong byte.
     */
    fun decode(binaryReader: BinaryReader) {
        var bt = binaryReader.readByte()
        fontTitle = if (bt != 255.toByte()) ResourceManager.getFontResource(bt) else RSSFeedSection.rssDefaultStyle?.fontTitle
        bt = binaryReader.readByte()
        fontColorTitle = if (bt != 255.toByte()) ShadingManager.getShading(bt) else RSSFeedSection.rssDefaultStyle?.fontColorTitle
        bt = binaryReader.readByte()
        fontContent = if (bt != 255.toByte()) ResourceManager.getFontResource(bt) else RSSFeedSection.rssDefaultStyle?.fontContent
        bt = binaryReader.readByte()
        fontColorContent = if (bt != 255.toByte()) ShadingManager.getShading(bt) else RSSFeedSection.rssDefaultStyle?.fontColorContent
        bt = binaryReader.readByte()
        buttonColorActiveContent = if (bt != 255.toByte()) ShadingManager.getShading(bt) else RSSFeedSection.rssDefaultStyle?.buttonColorActiveContent
        bt = binaryReader.readByte()
        fontColorActive = if (bt != 255.toByte()) ShadingManager.getShading(bt) else RSSFeedSection.rssDefaultStyle?.fontColorActive
    }
}
