/*
 * Represents an image that is read from the app's assets when offline and, when online, from files
 * under the app's files directory named by the encoded resource name. Decoding reads the asset
 * name (also used as the source URL for sharing), a fit flag and a scale. The width and
 * width-and-height helpers decode through getBitmap, scale the result and recycle the original.
 * Width-specific files and their version numbers use keys built from the name plus "/" plus the
 * width. For sharing, online images are re-encoded to a PNG file and exposed through a content URI
 * built from the current activity's package name.
 */
package com.alvetra.caponate.kt.model.resource

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import com.alvetra.caponate.ApplicationContextProvider
import com.alvetra.caponate.app.App
import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.util.Util
import com.alvetra.caponate.kt.manager.SectionManager
import com.alvetra.caponate.util.URLParser
import java.io.BufferedInputStream
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL

class ImageResource(binaryReader: BinaryReader) : Resource(binaryReader) {

    private lateinit var fileName: String
    private var fit: Boolean = false
    private var scale: Short = 0
    /**
     * Computed once per instance at construction; every online path starts here.
     */
    private val downloadDir = ApplicationContextProvider.getContext().getFilesDir().getAbsolutePath()

    init {
        decode(binaryReader)
    }

    private fun decode(reader: BinaryReader) {
        fileName = reader.readString()
        // Any byte other than 1 leaves fit false.
        fit = reader.readByte().toInt() == 1
        scale = reader.readShort()
    }

    fun getBitmap(): Bitmap? {

        if (isOnline()) {
            // Online, the file named by the encoded resource name is decoded; BitmapFactory
            // returns null if it is missing or cannot be decoded.
            return BitmapFactory.decodeFile(downloadDir + "/" + Util.encode(name!!))

        } else {
            var bitmap : Bitmap? = null
            val options = BitmapFactory.Options()
            // RGB_565 uses 2 bytes per pixel, half of ARGB_8888, and drops alpha.
            options.inPreferredConfig = Bitmap.Config.RGB_565
            try {
                bitmap = BitmapFactory.decodeStream(
                    App.getInstance().getAssetsFile(fileName),
                    null,
                    options
                )
            }
            catch (e: IOException) {
                e.printStackTrace()
            }

            return bitmap
        }

    }

    fun getCachedBitmapWithWidth(width: Int): Bitmap? {

        if (isOnline()) {
            // Online, the width selects its own file, e.g. name "logo" and width 320 encode
            // "logo/320". Offline, the width is ignored and the full asset is decoded.
            return BitmapFactory.decodeFile(downloadDir + "/" + Util.encode(name!! + "/" + width))

        } else {
            var bitmap: Bitmap? = null
            val options = BitmapFactory.Options()
            options.inPreferredConfig = Bitmap.Config.RGB_565
            try {
                bitmap = BitmapFactory.decodeStream(
                    App.getInstance().getAssetsFile(fileName),
                    null,
                    options
                )
            } catch (e: IOException) {
                e.printStackTrace()
            }

            return bitmap
        }

    }

    fun getBitmapOfWidth(width: Int): Bitmap? {

        // When the width already matches, the decoded bitmap is returned unscaled.
        val curBitmap = getBitmap() ?: return null
        var finalBitmap: Bitmap? = curBitmap

        val curBitmapWidth = curBitmap.width.toFloat()
        if (curBitmapWidth.toInt() != width) {
            // Example: a 200×100 bitmap asked for width 50 gives scale 0.25 and height 25. Width 1
            // gives height 0.5, which is raised to 1.
            val scale = width / curBitmapWidth
            var height = scale * curBitmap.height
            if (height < 1.0f)
                height = 1.0f //we don't allow a zero size bitmap

            finalBitmap = Bitmap.createScaledBitmap(curBitmap, width, height.toInt(), true)

            // The original is recycled only when createScaledBitmap returned a different object,
            // since it can hand back the same instance.
            if (finalBitmap !== curBitmap)
                curBitmap.recycle()
            else
                Log.d("XXXX", "The same bitmap two times")

        }

        return finalBitmap
    }

    fun getBitmapOfWidthAndHeight(width: Int, height: Int): Bitmap? {

        val curBitmap = getBitmap() ?: return null


        // Width and height are used as given, so the aspect ratio is not kept.
        val finalBitmap: Bitmap = Bitmap.createScaledBitmap(curBitmap, width, height, true)

        if (finalBitmap !== curBitmap)
            curBitmap.recycle()
        else
            Log.d("XXXX", "The same bitmap two times")

        return finalBitmap
    }

    fun isDownloaded(): Boolean {
        // Checks the same path that getBitmap decodes when online.
        return File(downloadDir + "/" + Util.encode(name!!)).exists()
    }

    fun isDownloadedForShare(): Boolean {
        // The share copy lives at the encoded name plus ".png", apart from the online bitmap file.
        return File(filenameKey(name!! + ".png")).exists()
    }

    private fun filenameKey(url: String): String {
        return downloadDir + "/" + Util.encode(url)
    }

    fun getFile(): File {
        // Returns the path whether or not the file exists.
        return File(downloadDir + "/" + Util.encode(name!!))
    }

    // CACHED BITMAPS
    fun isCachedBitmapDownloadedWithWidth(width: Int): Boolean {
        return File(downloadDir + "/" + Util.encode(name!! + "/" + width)).exists()
    }

    fun getCachedBitmapVersionWithWidth(width: Int): Int {
        // Each width keeps its own version under a key that includes downloadDir; it reads 0 when
        // nothing is set.
        val key = "CAPO_VERSION_" + downloadDir + "/" + Util.encode(name!! + "/" + width)
        return App.getInstance().retrieveIntValue(key, 0)
    }

    fun storeCachedBitmapVersionWithWidth(width: Int, version: Int) {
        val key = "CAPO_VERSION_" + downloadDir + "/" + Util.encode(name!! + "/" + width)
        App.getInstance().storeIntValue(key, version)
    }

    /**
     * SHARING UTILITIES:
     */
    val uriToImage: Uri?
        get() {

            // Offline, the URI names fileName under the package authority. Online, the share PNG
            // is downloaded first if missing, and null is returned if that fails. The !! on
            // currentActivity throws when no activity is set.
            var uri: Uri? = null

            if (!isOnline()) {
                uri = Uri.parse(
                    "content://" + SectionManager.getInstance().currentActivity!!
                        .getPackageName() + "/" + fileName
                )

            } else {
                if (!isDownloadedForShare()) {
                    val success = downloadForShare()
                    if (!success) return null
                }
                uri = Uri.parse(
                    "content://" + SectionManager.getInstance().currentActivity!!
                        .getPackageName() + "/" + Util.encode(name!! + ".png")
                )
            }

            return uri
        }

    fun downloadForShare(): Boolean {

        // The whole response is read into memory, decoded to check that it is an image, and
        // written as PNG to the share path; quality 90 has no effect on PNG, which is lossless.
        try {

            val url = URL(URLParser.parse(fileName))
            url.openConnection()

            val input = BufferedInputStream(url.openStream())
            val baos = ByteArrayOutputStream()
            val buffer = ByteArray(1024)
            var bytesRead: Int
            while (true){
                bytesRead = input.read(buffer)
                if (bytesRead == -1) break
                baos.write(buffer, 0, bytesRead)
            }

            val bais = ByteArrayInputStream(baos.toByteArray())
            val source = BitmapFactory.decodeStream(bais)
            // A response that does not decode as an image returns false before any file is
            // written.
            if (source == null) {
                Log.d("XXXX", "Error downloading image: $fileName")
                return false
            }

            val os = FileOutputStream(filenameKey(name!! + ".png"))
            source.compress(Bitmap.CompressFormat.PNG, 90, os)
            os.close()
            baos.flush()
            baos.close()
            input.close()
            bais.close()
            source.recycle()

        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception makes the share download report false.
            return false
        }

        return true
    }



}
