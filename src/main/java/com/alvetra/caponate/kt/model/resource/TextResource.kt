/*
 * Supplies text by resource name from a shared offset index over a packed text file, and caches
 * downloaded text per resource in app storage. The companion's initTextIndex must run first,
 * filling the start and end maps that the string getter reads; urlStr reads through the same
 * getter. The cache methods share one file path, filesDir plus the encoded name, and a version
 * counter kept in the app's int store under a key built from that path.
 */
package com.alvetra.caponate.kt.model.resource

import com.alvetra.caponate.ApplicationContextProvider
import com.alvetra.caponate.app.App
import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.util.Util
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileWriter
import java.io.IOException

class TextResource(binaryReader: BinaryReader): Resource(binaryReader) {
    private val downloadDir: String

    /**
     * Opens the packed file on every read, skips to this name's start offset and reads a length of
     * end minus start; a name missing from the index gives an empty string, and an IOException
     * gives a fixed error text.
     */
    val string:String
        get() {
            var res = ""
            val textStart = textStarts[name]
            val textEnd = textEnds[name]
            if (textStart == null || textEnd == null) return ""
            try {
                val binReader = BinaryReader("t0" + ".fs")
                binReader.skipBytes(textStart)
                res = binReader.readStringOfLength(textEnd - textStart)
                binReader.close()
            } catch (e: IOException) {
                e.printStackTrace()
                res = "getString Error"
            }

            return res
        }

    /**
     * Each read refreshes the backing field from string, so it never holds an older value.
     */
    var urlStr: String? = null
        get() {
            field = string
            return field
        }
        private set

    init {
        downloadDir = ApplicationContextProvider.getContext().filesDir.absolutePath
    }

    fun isCachedTextOnline(): Boolean {
        val file = File(downloadDir + "/" + Util.encode(name))
        return file.exists()
    }

    fun getCachedTextVersion(): Int {
        val key = "CAPO_VERSION_" + downloadDir + "/" + Util.encode(name)
        // A version never stored reads as 0.
        return App.getInstance().retrieveIntValue(key, 0)

    }

    fun storeCachedTextVersion(version: Int) {
        val key = "CAPO_VERSION_" + downloadDir + "/" + Util.encode(name)
        App.getInstance().storeIntValue(key, version)
    }

    fun readTextFromCache(): String{
        // Reads the file that storeTextInCache writes, under the encoded name.
        val file = File(downloadDir + "/" + Util.encode(name))

        try {
            val inputStream = FileInputStream(file)
            val outputStream = ByteArrayOutputStream()
            val buffer = ByteArray(1024)
            var length: Int
            // Copies in 1024-byte chunks until read returns -1; the result decodes with the
            // platform default charset.
            while ((inputStream.read(buffer, 0, buffer.size)).also { length = it } != -1) {
                outputStream.write(buffer, 0, length)
            }
            inputStream.close()
            outputStream.flush()
            return outputStream.toString()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // A missing file or a read error yields an empty string.
        return ""
    }

    fun storeTextInCache(text: String) {
        val file = File(downloadDir + "/" + Util.encode(name))

        try {
            // FileWriter replaces any earlier cached text for this name.
            val fileWriter = FileWriter(file)
            fileWriter.write(text)
            fileWriter.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }

    companion object {
        private val textStarts = HashMap<String, Int>()
        private val textEnds = HashMap<String, Int>()

        /**
         * After a 4-byte header, reads name and offset pairs until the name "null". Each offset
         * ends the previous name's text and starts the next, so entries a:0, b:10, null:25 give a
         * as 0 to 10 and b as 10 to 25. A leading "null" stores nothing.
         */
        fun initTextIndex() {
            try {
                val binReader = BinaryReader("t0" + ".ndx")
                try {
                    binReader.skipBytes(4) // skip header
                    var first = binReader.readString()
                    if (first == "null") return
                    var previous = binReader.readInt()
                    textStarts[first] = previous
                    do {
                        val str = binReader.readString()
                        previous = binReader.readInt()
                        textEnds[first] = previous
                        first = str
                        if (first == "null") return
                        textStarts[first] = previous
                    } while (true)
                } finally {
                    binReader.close()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
    }
}
