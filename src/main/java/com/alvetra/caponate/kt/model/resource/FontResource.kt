/*
 * Reads a font family and a size keyword. The family doubles as the asset path for the typeface,
 * and the keyword drives a text size scaled by the screen's smaller side.
 */
package com.alvetra.caponate.kt.model.resource

import android.graphics.Typeface
import com.alvetra.caponate.ApplicationContextProvider
import com.alvetra.caponate.app.App
import com.alvetra.caponate.kt.model.BinaryReader

class FontResource(binaryReader: BinaryReader) : Resource(binaryReader) {
    private var family: String? = null
    private var size: String? = null
    private var filename: String? = null

    init {
        decode(binaryReader)
    }

    private fun decode(reader: BinaryReader) {
        family = reader.readString()
        size = reader.readString()
        // The family names the font's asset file.
        filename = family
    }

    val typeface: Typeface
        get() {
            // Each access creates a new Typeface from the assets.
            return Typeface.createFromAsset(
                ApplicationContextProvider.getContext().getAssets(),
                filename
            )

        }

    fun getSize(): Float {
        var sizeFactor = 0
        // The keywords small, medium, big and gigant give factors 1 to 4, and anything else gives
        // 0. For example, smallSideSize 1000 with "medium" gives 10 + ln(10) × 3 ≈ 16.9.
        when (size) {
            "small" -> sizeFactor = 1
            "medium" -> sizeFactor = 2
            "big" -> sizeFactor = 3
            "gigant" -> sizeFactor = 4
        }
        val smallestSide =
            App.getInstance().smallSideSize.toDouble() / 100
        return (10f + Math.log(smallestSide) * (sizeFactor + 1)).toFloat()

    }

}
