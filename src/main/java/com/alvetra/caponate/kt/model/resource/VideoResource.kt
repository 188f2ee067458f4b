/*
 * Points at a video either packaged with the app or online, from a URL string read from the binary
 * stream or given directly.
 */
package com.alvetra.caponate.kt.model.resource

import android.net.Uri
import com.alvetra.caponate.app.App
import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.manager.SectionManager
import java.io.IOException

class VideoResource: Resource {
    private lateinit var url: String

    val uriToVideo: Uri
        get() {
            val uri: Uri

            // Offline videos resolve as a content URI under the current activity's package, which
            // must be non-null here.
            if (!isOnline) {
                val rootUrl = "content://"
                uri = Uri.parse(
                    rootUrl + SectionManager.getInstance().currentActivity!!.getPackageName() + "/" + this.url)
            } else {
                uri = Uri.parse(url)
            }

            return uri
        }

    val extension: String
        get() {
            // Probes the assets for name plus .mp4; if opening it fails it returns .3gp without
            // checking that file.
            var extension = ".mp4"
            try {
                App.getInstance().getAssetsFile(name + extension).close()
            } catch (e: IOException) {
                extension = ".3gp"
            }

            return extension
        }

    constructor(binaryReader:BinaryReader) : super(binaryReader) {
        decode(binaryReader)
    }

    constructor(url:String):super(url) {
        this.url = url
    }

    private fun decode(binaryReader: BinaryReader) {
        url = binaryReader.readString()
    }
}
