/*
 * Reads external trigger records from a BinaryReader and stores each named one in an
 * insertion-ordered map keyed by its name; only beacon records can be read.
 */
package com.alvetra.caponate.kt.manager

import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.util.externaltrigger.BeaconExternalTrigger
import com.alvetra.caponate.kt.util.externaltrigger.ExternalTrigger
import java.io.IOException

object ExternalTriggerManager {
    private val externalTriggerHashMap = LinkedHashMap<String, ExternalTrigger>()

    @Throws(IOException::class)
    fun decode(binaryReader: BinaryReader) {
        val length = binaryReader.readShort().toInt()
        for (i in 0 until length) {
            // An unknown name makes valueOf throw IllegalArgumentException; NFC and INVALID parse
            // but fall to the else branch, which throws an Error.
            val type = ExternalTriggerType.valueOf(binaryReader.readString())
            when (type) {
                ExternalTriggerType.BEACON -> {
                    val t = BeaconExternalTrigger(binaryReader)
                    if (t.name!=null)
                        // A repeated name replaces the stored trigger but keeps its first position
                        // in the map.
                        externalTriggerHashMap.put(t.name as String, t)
                }

                else -> throw Error("Invalid resource type: " + type)
            }
        }
    }
    enum class ExternalTriggerType constructor(val value: Int) {
        INVALID(-1),
        BEACON(0),
        NFC(1),
        ;

        companion object {
            /**
             * Throws NoSuchElementException when no constant has this value.
             */
            fun fromInt(value: Int): ExternalTriggerType {
                return values().first { it.value == value }
            }
        }
    }

}
