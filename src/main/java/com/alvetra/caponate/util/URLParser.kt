package com.alvetra.caponate.util

/**
 * Makes a URL of the app definition openable by java.net.URL; the host is kept.
 */
object URLParser {
    /**
     * Only spaces are encoded, as %20, after trimming; every other character passes unchanged.
     */
    fun parse(url: String): String = url.trim().replace(" ", "%20")
}
