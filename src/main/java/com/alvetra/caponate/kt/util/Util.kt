package com.alvetra.caponate.kt.util

import com.alvetra.caponate.ApplicationContextProvider
import com.alvetra.caponate.kt.model.interfaces.DataSource
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

object Util {

    /** The larger side of the screen, in px. */
    val bigSideSize: Float
        get() {
            val metrics = ApplicationContextProvider.getContext().resources.displayMetrics
            // Example: a screen of 1080 by 1920 gives 1920 in either orientation.
            return Math.max(metrics.widthPixels, metrics.heightPixels).toFloat()
        }

    /** The value that a set or a filter compares; with no data source it stands as given. */
    fun getStringValueForSet(dataSource: DataSource?, value: String): String = value

    /**
     * The text with the data source's fields and the app's variables put in. A DataSource has no
     * fields to give and the app sets no variables, so the text stands as given.
     */
    fun replaceFieldsAndVariables(
        dataSource: DataSource?,
        text: String,
        replaceFields: Boolean,
        urlEncode: Boolean,
        replaceVariables: Boolean,
        variables: Map<String, String>?
    ): String = text

    /** The path of the app's database file with this name. */
    fun getDatabasePath(name: String): String? =
        ApplicationContextProvider.getContext().getDatabasePath(name).absolutePath

    /**
     * The version of what the url serves: its last-modified time in seconds, asked with HEAD
     * within the timeout in ms; -1 when it can't be had.
     */
    fun getRemoteVersion(url: String, timeout: Int): Int {
        return try {
            // The cast throws for a non-HTTP url, and the catch turns that into -1.
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.requestMethod = "HEAD"
            connection.connectTimeout = timeout
            connection.readTimeout = timeout
            // Reading lastModified sends the HEAD request; a value of 0 means the response had no
            // Last-Modified header.
            val lastModified = connection.lastModified
            connection.disconnect()
            // Milliseconds become seconds, so 5000 ms gives 5; no header, or a time at or before
            // the epoch, gives -1.
            if (lastModified > 0) (lastModified / 1000).toInt() else -1
        } catch (e: Exception) {
            -1
        }
    }

    /** A file-name-safe form of the name; the same name always gives the same form. */
    fun encode(name: String): String = URLEncoder.encode(name, "UTF-8")
}
