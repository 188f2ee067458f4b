/*
 * Describes a data collection whose local database file is kept in step with a remote copy when
 * the resource is online. Decoding reads a schema URL and resolves it. If the local file is
 * missing, it is first seeded from a preload asset. Unless the connection is flagged as very bad,
 * a fresh copy is then downloaded into the cache directory and renamed over the local file. For
 * schemas on the drive host that already have a local file, a remote version number is compared
 * with one stored under a per-name key, and the download is skipped when the stored one is not
 * older. The remaining fields hold query and cursor state for callers. The two enums map stored
 * integer codes to field and sort types.
 */
package com.alvetra.caponate.kt.model.resource

import android.database.Cursor
import com.alvetra.caponate.ApplicationContextProvider
import com.alvetra.caponate.app.App
import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.util.Util
import android.util.Log
import com.alvetra.caponate.util.URLParser
import com.alvetra.caponate.util.config.ConfigManager
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import java.net.URLConnection
import java.net.URLEncoder

class CollectionResource(binaryReader: BinaryReader) : Resource(binaryReader) {

    /**
     * Set only when the resource is online; it stays null otherwise.
     */
    var url: String? = null
    var orderBy: String = ""
    var sqlSentence: String? = null
    var fieldsTypes: HashMap<String,CollectionResource.FieldType>? = null
    var currentCursor: Cursor? = null
    var lastSelectedCapoID = -1
    var lastEditTime = 0.0
    var retainCount: Int = 0

    /*****  CONSTANTS: *****/
    private val DEBUG_TAG = "CollectionResource"
    private val ID_COLUMN = "capoID"
    private val FIELD_NAME_COLUMN = "name"
    private val FIELD_TYPE_COLUMN = "type"

    var singleRowMode = false
    var datesetMode = false

    /**
     * Init follows every property declaration, so DEBUG_TAG and the other fields are already
     * initialised when decode logs and runs.
     */
    init {
        decode(binaryReader)
    }

    /**
     * Offline collections read nothing from the reader here; online ones read exactly one string,
     * the schema URL.
     */
    fun decode(binaryReader: BinaryReader){
        if( isOnline()) {
            this.url = binaryReader.readString()
            val parsedSchemaURL = URLParser.parse(this.url!!)
            // The parsed URL passes through Util.replaceFieldsAndVariables, and the resulting
            // string is the one both logged and fetched.
            val schema: String = Util.replaceFieldsAndVariables(null, parsedSchemaURL, true, false, true, null)

            // When Util.getDatabasePath returns null, dbFile is null and the preload step is
            // skipped.
            val dbDir = Util.getDatabasePath(name + ".db")
            val dbFile = if (dbDir != null) File(dbDir) else null
            // Downloads land in the cache directory first, so a transfer that fails midway throws
            // before the existing database file is touched.
            val tempDbFile = File(ApplicationContextProvider.getContext().getCacheDir().getAbsolutePath() + "/" + name + ".db")


            Log.d( DEBUG_TAG, "REMOTE COLLECTION MANAGEMENT STARTING... name: " + name + " url: " + schema)

            /************** PRELOAD DATABASE ********************/
            if(dbFile != null && !dbFile.exists()) {
                // Only when no local file exists, assets/preload/<name>.db is copied into place in
                // 1 KB chunks. Any failure is logged and decoding still goes on to the download
                // step.
                Log.d( DEBUG_TAG, "db not found in db space, checking assets folder for preload: assets/preload/" + name + ".db")
                try {

                    val inputStream = App.getInstance().getAssetsFile("preload/" + name + ".db")

                    val dbParent = dbFile.getParentFile()
                    if (dbParent != null) {
                        dbParent.mkdirs()
                    }
                    dbFile.createNewFile()

                    val outputStream = FileOutputStream(dbFile)
                    val buffer = ByteArray(1024)
                    var length: Int
                    while (inputStream.read(buffer).also { length = it } != -1) {
                        outputStream.write(buffer, 0, length)
                    }//end while

                    outputStream.flush()
                    outputStream.close()
                    inputStream.close()

                    Log.d( DEBUG_TAG, "preload db sucessfully loaded into db space")
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.e( DEBUG_TAG, "error copying preload: assets/preload/" + name + ".db")
                }
            }else
                Log.d( DEBUG_TAG, "db found in db space")

            /************** END PRELOAD DATABASE ********************/


            if( ConfigManager.getInstance().isVeryBadInternetConnexion){
                // Returning here keeps whatever local or preloaded file is already present.
                Log.d( DEBUG_TAG, "cancelling remote db download because ConfigManager isVeryBadInternetConnexion = " + ConfigManager.getInstance().isVeryBadInternetConnexion)
                return

            }


            try{

                /**************** BUFFER CAPO *******************************/
                var remoteVersion = -1
                // The version check runs only for drive-host schemas with an existing file. For
                // example, stored 3 and remote 3 returns without downloading, while stored 2 and
                // remote 3 goes on. When the check does not run, remoteVersion stays -1.
                if (schema.contains("drive.maker.example") && dbFile != null && dbFile.exists()){

                    Log.d( DEBUG_TAG, "cached drive db found, checking db cached version...")

                    remoteVersion = Util.getRemoteVersion(schema, 2000)
                    val cachedVersion = getCachedVersion()

                    if(cachedVersion >= remoteVersion){
                        Log.d( DEBUG_TAG, "db cached version is equal or higher than remote version, cancelling download... cached_db: " + cachedVersion + " remote_db: " + remoteVersion)
                        return
                    }else
                        Log.d( DEBUG_TAG, "db cached version is obsolete, continuing with download procedure... cached_db: " + cachedVersion + " remote_db: " + remoteVersion)

                }
                /**************** END BUFFER CAPO *******************************/

                val database: URL = if (schema.startsWith("http://cms.maker.example")){
                    URL("http://collections.maker.example/caponate/collections/index.php?sqlite=1&v=2&schema=" + URLEncoder.encode(schema, "UTF-8"))

                }else
                    URL(schema)

                val connection: URLConnection = database.openConnection()
                // Both timeouts are 2000 ms, so a stalled connect or read throws and lands in the
                // catch below.
                connection.setConnectTimeout(2000)
                connection.setReadTimeout(2000)


                val input = BufferedInputStream(connection.getInputStream())
                // A leftover temp file from an earlier run is removed so the copy starts from an
                // empty file.
                if(tempDbFile.exists())
                    tempDbFile.delete()
                tempDbFile.createNewFile()

                Log.d( DEBUG_TAG, "starting download procedure...")

                // pre complete file:
                val output = FileOutputStream(tempDbFile)
                val BUFFER_SIZE = 1024
                val data = ByteArray(BUFFER_SIZE)
                var count: Int
                while ((input.read(data).also { count = it }) != -1) {
                    output.write(data, 0, count)
                }
                output.flush()
                output.close()
                input.close()
                Log.d( DEBUG_TAG, "db successfully downloaded")

                // moving downloaded file to final destination
                synchronized (this) {
                    // The delete and rename are held under this instance's lock so that code
                    // synchronising on the same object sees them as one step.
                    if (dbFile != null && dbFile.exists()) {
                        dbFile.delete()
                    }
                    // On a failed rename the method returns before the version is stored.
                    if (!tempDbFile.renameTo(dbFile)){
                        println("error moving db from cache to db space")
                        return
                    }
                    Log.d( DEBUG_TAG, "db sucessfully moved from cache space to db space")
                }

                // The version is stored only after a successful move, and only when a version
                // check ran.
                if (remoteVersion != -1)
                    storeCachedVersion(remoteVersion)
            }catch (e: Exception){
                // Failures in download or move are logged here, so decode does not throw from this
                // block.
                e.printStackTrace()
                Log.d( DEBUG_TAG, "error downloading db")
            }
        }

    }

    fun getCachedVersion(): Int {
        // A name with nothing stored yields 0, so any remote version above 0 triggers a download.
        val key = "CAPO_VERSION_" + Util.encode(name!!)
        return App.getInstance().retrieveIntValue(key, 0)
    }

    fun storeCachedVersion(version: Int) {
        val key = "CAPO_VERSION_" + Util.encode(name!!)
        App.getInstance().storeIntValue(key, version)
    }


    /**
     * CollectionResource Enums
     **/

    enum class FieldType(val value: Int) {
        NUMBER(0),
        STRING(1),
        TEXT(2),
        IMAGE(3),
        LOCATION(4),
        DATE(5),
        REMOTE(6),
        DATESET(7),
        AUDIO(8),
        VIDEO(9),
        REMOTE_AUDIO(10),
        REMOTE_VIDEO(11)
        ;

        companion object {
            /**
             * Codes 0 to 11 map to field kinds. Any other code makes first throw
             * NoSuchElementException.
             */
            fun fromInt(idType: Int) = FieldType.values().first { it.value == idType }
        }
    }

    enum class SortType(val value: Int) {
        NONE(0),
        ASC(1),
        DESC(2),
        CLOSER(3),
        FAR(4),
        RANDOM(5);


        companion object {
            /**
             * Codes 0 to 5 are valid; any other throws NoSuchElementException.
             */
            fun fromInt(idType: Int) = SortType.values().first { it.value == idType }
        }

    }

}
