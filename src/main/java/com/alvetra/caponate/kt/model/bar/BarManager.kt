/*
 * Reads a short count of bars and stores each named bar by that name in a private map. Unnamed
 * bars are still fully parsed, which keeps the reader aligned.
 */
package com.alvetra.caponate.kt.model.bar

import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.element.BarElement

object BarManager {

    private val bars = mutableMapOf<String, BarElement  >()

    fun decode(binaryReader: BinaryReader){

        val numBars = binaryReader.readShort().toInt()
        for(i in 0..numBars-1){
            val bar = BarElement(binaryReader)
            bar.name?.let {
                // A repeated name replaces the bar stored earlier.
                bars.put(it,bar)
            }
        }
    }
}
