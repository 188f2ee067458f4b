/*
 * Stores the parent section, target layout, feed URL and body template given at construction, next
 * to a private list of feed items and two private counters that start at zero.
 */
package com.alvetra.caponate.kt.model.section.rss

import android.widget.LinearLayout
import com.alvetra.caponate.kt.model.element.VerticalContainerElement
import com.alvetra.caponate.kt.model.section.Section
import com.alvetra.caponate.kt.model.section.rss.FeedItem
import java.util.Vector

class RSSLoader(parentSection: Section, content: LinearLayout, feedUrl: String, bodyTemplate: VerticalContainerElement) {
    private var currentItem = 0
    var parentSection: Section
    var content: LinearLayout
    var feedUrl: String
    var bodyTemplate: VerticalContainerElement

    private var items = Vector<FeedItem>()
    private var iteration = 0

    /**
     * Copies each constructor argument into its mutable property, so none of the four is left
     * unset.
     */
    init {
        this.content = content
        this.parentSection = parentSection
        this.feedUrl = feedUrl
        this.bodyTemplate = bodyTemplate
    }
}
