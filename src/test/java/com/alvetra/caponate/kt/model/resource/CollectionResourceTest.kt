/*
 * Checks how a collection resource's database file is filled when the definition is decoded: from
 * the preloaded asset, from a download that replaces it, or with the download skipped.
 * decodePlaces decodes a definition that holds one collection named places with the given URL.
 * Each test serves that URL from a LocalServer and then reads the resulting file or the server's
 * request count.
 */
package com.alvetra.caponate.kt.model.resource

import android.content.Context
import android.net.ConnectivityManager
import com.alvetra.caponate.ApplicationContextProvider
import com.alvetra.caponate.DefinitionWriter
import com.alvetra.caponate.LocalServer
import com.alvetra.caponate.app.App as AppServices
import com.alvetra.caponate.kt.model.App
import com.alvetra.caponate.kt.util.Util
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CollectionResourceTest {
    /**
     * Bytes of the preloaded asset, expected in the database file whenever no download succeeds.
     */
    private val preload = AppServices.getInstance().getAssetsFile("preload/places.db").readBytes()
    private val database = File(Util.getDatabasePath("places.db")!!)
    private val served = "remote places".toByteArray()

    /**
     * The asserts read the file right after this returns, so decoding has to finish any download
     * first.
     */
    private fun decodePlaces(url: String) {
        App.clean()
        App.decode(null, null, DefinitionWriter.app(resources = { resources({ collection("places", url) }) }).reader())
    }

    @Test
    fun onlineCollectionDownloadsItsDatabaseOverThePreload() {
        LocalServer(mapOf("/places.db" to served)).use { server ->
            decodePlaces(server.url("/places.db"))

            assertArrayEquals(served, database.readBytes())
        }
    }

    @Test
    fun failedDownloadKeepsThePreloadedDatabase() {
        // The server has no such path, so the request fails and the preloaded copy stays.
        LocalServer(emptyMap()).use { server ->
            decodePlaces(server.url("/places.db"))

            assertArrayEquals(preload, database.readBytes())
        }
    }

    @Test
    fun veryBadConnectionSkipsTheDownload() {
        val connectivity = ApplicationContextProvider.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Having no active network counts as a very bad connection, and the download is skipped
        // without a single GET.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        LocalServer(mapOf("/places.db" to served)).use { server ->
            decodePlaces(server.url("/places.db"))

            assertEquals(0, server.gets)
            assertArrayEquals(preload, database.readBytes())
        }
    }

    @Test
    fun driveDatabaseIsDownloadedOnlyWhenItsVersionIsNewer() {
        LocalServer(mapOf("/drive.maker.example/places.db" to served), lastModified = "Tue, 01 Dec 2026 10:00:00 GMT").use { server ->
            decodePlaces(server.url("/drive.maker.example/places.db"))
            val places = ResourceManager.getCollectionResourceByName("places")!!

            assertArrayEquals(served, database.readBytes())
            // The cached version is the Last-Modified time in epoch seconds; the second decode
            // finds the same version, makes no new GET, and the count stays at 1.
            assertEquals(1796119200, places.getCachedVersion())
            decodePlaces(server.url("/drive.maker.example/places.db"))
            assertEquals(1, server.gets)
        }
    }
}
