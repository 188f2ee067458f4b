package com.alvetra.caponate.app

import android.content.Context
import com.alvetra.caponate.ApplicationContextProvider
import java.io.IOException
import java.io.InputStream

/**
 * The running app's services: its assets, its stored int values and its screen sizes.
 */
class App private constructor() {

    /**
     * This is read on each use, so App only works after ApplicationContextProvider.onCreate has
     * run.
     */
    private val context: Context
        get() = ApplicationContextProvider.getContext()

    /** The smaller side of the screen, in px. */
    val smallSideSize: Int
        get() = context.resources.displayMetrics.let { Math.min(it.widthPixels, it.heightPixels) }

    /** The screen width, in px. */
    val realWidth: Int
        get() = context.resources.displayMetrics.widthPixels

    @Throws(IOException::class)
    fun getAssetsFile(name: String): InputStream = context.assets.open(name)

    /**
     * This uses the same preferences file as storeIntValue; a key that was never stored gives
     * defaultValue.
     */
    fun retrieveIntValue(key: String, defaultValue: Int): Int =
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getInt(key, defaultValue)

    /**
     * apply() writes to disk in the background, but a following retrieveIntValue already sees the
     * new value.
     */
    fun storeIntValue(key: String, value: Int) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putInt(key, value).apply()
    }

    companion object {
        private const val PREFERENCES = "caponate"
        private val instance = App()

        @JvmStatic
        fun getInstance(): App = instance
    }
}
