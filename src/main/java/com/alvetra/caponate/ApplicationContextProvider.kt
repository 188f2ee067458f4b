package com.alvetra.caponate

import android.app.Application
import android.content.Context

/**
 * The Application class of the manifest; it holds the app's context for code that has none.
 */
class ApplicationContextProvider : Application() {

    override fun onCreate() {
        super.onCreate()
        context = applicationContext
    }

    companion object {
        /**
         * Set only in onCreate; calling getContext() before then throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var context: Context

        fun getContext(): Context = context
    }
}
