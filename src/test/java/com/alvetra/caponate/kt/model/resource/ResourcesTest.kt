/*
 * Decodes definitions that hold only resources and checks what ResourceManager then returns for
 * texts, images, fonts, videos and audio. decode() gives SectionManager an activity, clears
 * earlier state and decodes the given records in order, so their indexes start at 0. Offline
 * resources come from the app assets and online ones from URLs. Downloaded files and per-width
 * bitmap caches live in the files directory, and the tests write them by hand instead of waiting
 * for a download.
 */
package com.alvetra.caponate.kt.model.resource

import android.app.Activity
import com.alvetra.caponate.ApplicationContextProvider
import com.alvetra.caponate.DefinitionWriter
import com.alvetra.caponate.LocalServer
import com.alvetra.caponate.app.App as AppServices
import com.alvetra.caponate.kt.manager.SectionManager
import com.alvetra.caponate.kt.model.App
import com.alvetra.caponate.kt.util.Util
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File
import kotlin.math.ln

@RunWith(RobolectricTestRunner::class)
class ResourcesTest {
    private val logoPng = AppServices.getInstance().getAssetsFile("logo.png").readBytes()
    private val filesDir = ApplicationContextProvider.getContext().filesDir

    private fun decode(vararg resources: DefinitionWriter.() -> Unit) {
        SectionManager.getInstance().currentActivity = Robolectric.buildActivity(Activity::class.java).get()
        App.clean()
        App.decode(null, null, DefinitionWriter.app(resources = { resources(*resources) }).reader())
    }

    /**
     * Width and height as one pair, so a bitmap's size is compared in a single assert.
     */
    private val android.graphics.Bitmap.size get() = width to height

    @Test
    fun textsReadByNameFromTheShippedIndex() {
        decode({ text("about") }, { text("missing") })

        // The text comes from the shipped index by name; a name missing from the index gives an
        // empty string, while an unknown resource name gives null.
        assertEquals("An app player, decoded from one definition.", ResourceManager.getTextResource("about")!!.string)
        assertEquals("", ResourceManager.getTextResource("missing")!!.string)
        assertNull(ResourceManager.getResourceByName("nothing"))
    }

    @Test
    fun onlineTextIsCachedUnderItsEncodedName() {
        decode({ text("news/today") })
        val news = ResourceManager.getTextResource(0)!!

        // Nothing is cached yet; once text and version are stored, both read back, even though the
        // name news/today holds a slash.
        assertFalse(news.isCachedTextOnline())
        news.storeTextInCache("Hoy: sol")
        news.storeCachedTextVersion(3)

        assertTrue(news.isCachedTextOnline())
        assertEquals("Hoy: sol", news.readTextFromCache())
        assertEquals(3, news.getCachedTextVersion())
    }

    @Test
    fun offlineImagesComeFromAssets() {
        decode({ image("logo", "logo.png") }, { image("gone", "gone.png") })
        val logo = ResourceManager.getImageResourceByName("logo")!!

        // The logo is 64×32; asking for width 32 keeps the ratio (64→32, 32→16), while width and
        // height together give exactly 10×12.
        assertEquals(64 to 32, logo.getBitmap()!!.size)
        assertEquals(32 to 16, logo.getBitmapOfWidth(32)!!.size)
        assertEquals(10 to 12, logo.getBitmapOfWidthAndHeight(10, 12)!!.size)
        assertEquals("content://com.alvetra.caponate/logo.png", logo.uriToImage.toString())
        // A missing asset still yields a resource, but its bitmap is null.
        assertNull(ResourceManager.getImageResourceByName("gone")!!.getBitmap())
    }

    @Test
    fun onlineImagesComeFromTheDownloadFolder() {
        LocalServer(mapOf("/photo.png" to logoPng)).use { server ->
            decode({ image("photo", server.url("/photo.png"), online = true) }, { image("broken", server.url("/none.png"), online = true) })
            val photo = ResourceManager.getImageResource(0)!!

            assertFalse(photo.isDownloaded())
            // Writing the file at getFile() is what makes isDownloaded() true; the width-32 bitmap
            // is cached in the files directory under Util.encode of name/width, with version 7
            // stored beside it.
            photo.getFile().writeBytes(logoPng)
            File(filesDir, Util.encode("photo/32")).writeBytes(logoPng)
            photo.storeCachedBitmapVersionWithWidth(32, 7)

            assertTrue(photo.isDownloaded())
            assertEquals(64 to 32, photo.getBitmap()!!.size)
            assertTrue(photo.isCachedBitmapDownloadedWithWidth(32))
            // Only width 32 was cached, so width 64 is not.
            assertFalse(photo.isCachedBitmapDownloadedWithWidth(64))
            assertEquals(64 to 32, photo.getCachedBitmapWithWidth(32)!!.size)
            assertEquals(7, photo.getCachedBitmapVersionWithWidth(32))
            assertEquals("content://com.alvetra.caponate/photo.png", photo.uriToImage.toString())
            assertTrue(photo.isDownloadedForShare())
            // The broken image was never downloaded, so it has no URI.
            assertNull(ResourceManager.getImageResource(1)!!.uriToImage)
        }
    }

    @Test
    fun fontGivesItsAssetTypefaceAndASizeForItsName() {
        decode({ font("body", "DejaVuSans.ttf", "medium") }, { font("plain", "DejaVuSans.ttf", "huge") })
        // Font sizes grow with the log of the screen's small side, counted in hundreds.
        val smallSide = AppServices.getInstance().smallSideSize / 100.0

        assertNotNull(ResourceManager.getFontResource(0)!!.typeface)
        // A medium font gets 10 + 3·ln(small side / 100), and an unknown size name such as huge
        // gets factor 1; with a small side of 320, ln 3.2 ≈ 1.163, giving 13.49 and 11.16.
        assertEquals(10 + ln(smallSide) * 3, ResourceManager.getFontResource(0)!!.getSize().toDouble(), 1e-4)
        assertEquals(10 + ln(smallSide), ResourceManager.getFontResource(1)!!.getSize().toDouble(), 1e-4)
    }

    @Test
    fun mediaGiveTheirUrisExtensionsAndUrls() {
        decode({ video("intro", "intro.mp4") }, { video("clip", "clip.3gp") }, { video("live", "https://media.example/live.mp4", online = true) },
            { audio("jingle", "https://media.example/jingle.mp3") })
        // The three videos are decoded first, so they sit at indexes 0–2.
        val (intro, clip, live) = List(3) { ResourceManager.getResource(it.toShort()) as VideoResource }

        // An offline video gets a content URI built from its file name, and its extension keeps
        // the dot.
        assertEquals("content://com.alvetra.caponate/intro.mp4", intro.uriToVideo.toString())
        assertEquals(".mp4", intro.extension)
        assertEquals(".3gp", clip.extension)
        // An online video's URI is its URL unchanged, as is an audio resource's url; building
        // either from a URL alone gives the same result.
        assertEquals("https://media.example/live.mp4", live.uriToVideo.toString())
        assertEquals("https://media.example/jingle.mp3", (ResourceManager.getResourceByName("jingle") as AudioResource).url)
        assertEquals("https://media.example/a.mp4", VideoResource("https://media.example/a.mp4").uriToVideo.toString())
        assertEquals("https://media.example/a.mp3", AudioResource("https://media.example/a.mp3").url)
    }
}
