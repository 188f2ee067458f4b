package com.alvetra.caponate.kt.model.section.rss

/**
 * One entry of an RSS feed, as the feed section and its loader hold it.
 */
class FeedItem
