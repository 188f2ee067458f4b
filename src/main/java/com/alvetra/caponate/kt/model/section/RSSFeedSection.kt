/*
 * Decodes an RSS feed section from a binary stream. After the Section superclass reads its part,
 * the init block calls decode. Decode reads the feed URL, one skipped byte, the click action, and
 * the no-data and connecting texts, in that fixed order. currentStyle starts null, so decode
 * always copies whatever the companion rssDefaultStyle holds at construction time.
 */
package com.alvetra.caponate.kt.model.section

import android.widget.ScrollView
import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.section.rss.FeedItem
import com.alvetra.caponate.kt.model.section.rss.RSSLoader
import com.alvetra.caponate.kt.model.section.style.RssStyle
import java.io.IOException
import java.util.Vector

class RSSFeedSection @Throws(IOException::class) constructor(binaryReader: BinaryReader) : Section(binaryReader) {
    private var feedUrl: String? = null
    val CONTENT_LINK = 1.toByte()
    var CONTENT_DESCRIPTION: Byte = 0
        private set

    var web: Boolean = false
    private var clickAction: Byte = 0


    var loader: RSSLoader? = null
    private var text_no_data: String? = null
    private var text_connecting: String? = null


    var currentStyle: RssStyle? = null
    var scrollWithEntries: ScrollView? = null

    private var entryContent: String? =
        null //the description or the link of the rss entry according to the rss content

    private var items: Vector<FeedItem>? = null

    /**
     * This init runs after the property initializers declared above it, so their null defaults
     * cannot overwrite what decode reads.
     */
    init {
        decode(binaryReader)
    }

    @Throws(IOException::class)
    fun decode(binaryReader: BinaryReader) {
        if (currentStyle == null) {
            currentStyle = RSSFeedSection.rssDefaultStyle
        }
        feedUrl = binaryReader.readString()
        // This byte is read and discarded, but it must still be consumed so the following fields
        // line up.
        binaryReader.readByte()
        clickAction =
            binaryReader.readByte()
        text_no_data = binaryReader.readString()
        text_connecting = binaryReader.readString()
    }


    companion object {

        var rssDefaultStyle: RssStyle? = null
    }


}
