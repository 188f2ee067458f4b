/*
 * Reads a calendar colour scheme in its constructor as seventeen consecutive bytes, in the same
 * order as the properties are declared, and turns each into a Shading through ShadingManager.
 * Fallback values come from CalendarMenuSection.calendarDefaultStyle, fetched once before any byte
 * is read. When that default is null, as it is while the default itself is built, any skipped
 * colour stays null. Callers read the public properties only after construction; there is no
 * separate decode step to run again.
 */
package com.alvetra.caponate.kt.model.section.style

import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.section.CalendarMenuSection
import com.alvetra.caponate.kt.model.shading.Shading
import com.alvetra.caponate.kt.model.shading.ShadingManager
import java.io.IOException

class CalendarStyle @Throws(IOException::class) constructor(binaryReader: BinaryReader) {
    /**
     * Every property is nullable and starts null. It stays null when its byte is -1 and no default
     * style exists.
     */
    var backgroundColor: Shading? = null
    var borderColor: Shading? = null
    var monthBackgroundColor: Shading? = null
    var monthBorderColor: Shading? = null
    var monthFontColor: Shading? = null
    var weekBackgroundColor: Shading? = null
    var weekBorderColor: Shading? = null
    var weekFontColor: Shading? = null
    /**
     * Inactive, active and selected days each take three bytes in background, border, font order,
     * the same as month and week; only the whole calendar has just two.
     */
    var inactiveDayBackgroundColor: Shading? = null
    var inactiveDayBorderColor: Shading? = null
    var inactiveDayFontColor: Shading? = null
    var activeDayBackgroundColor: Shading? = null
    var activeDayBorderColor: Shading? = null
    var activeDayFontColor: Shading? = null
    var selectedDayBackgroundColor: Shading? = null
    var selectedDayBorderColor: Shading? = null
    var selectedDayFontColor: Shading? = null

    // Constructor: each value read as -1 falls back to the default calendar style
    init {
        // Held in a local so that all seventeen fallbacks come from the same default instance.
        val calendarDefaultStyle = CalendarMenuSection.calendarDefaultStyle

        // calendarBackgroundColor
        var colorIndex = binaryReader.readByte()
        // The comparison is on the signed byte, so only 0xFF in the stream matches -1; every other
        // value, including 0, is treated as an index.
        if (colorIndex != (-1).toByte()) {
            // The signed byte is passed unchanged as the index.
            backgroundColor = ShadingManager.getShading(colorIndex)
        } else {
            // The ?. call yields null when no default style exists, instead of throwing.
            backgroundColor = calendarDefaultStyle?.backgroundColor
        }

        // calendarBorderColor
        colorIndex = binaryReader.readByte()
        // colorIndex is reused. Each readByte advances the reader, so reordering two blocks would
        // put every later colour into the wrong field.
        if (colorIndex != (-1).toByte()) {
            borderColor = ShadingManager.getShading(colorIndex)
        } else {
            borderColor = calendarDefaultStyle?.borderColor
        }

        // monthBackgroundColor
        colorIndex = binaryReader.readByte()
        if (colorIndex != (-1).toByte()) {
            monthBackgroundColor = ShadingManager.getShading(colorIndex)
        } else {
            monthBackgroundColor = calendarDefaultStyle?.monthBackgroundColor
        }

        // monthBorderColor
        colorIndex = binaryReader.readByte()
        if (colorIndex != (-1).toByte()) {
            monthBorderColor = ShadingManager.getShading(colorIndex)
        } else {
            monthBorderColor = calendarDefaultStyle?.monthBorderColor
        }

        // monthFontColor
        colorIndex = binaryReader.readByte()
        if (colorIndex != (-1).toByte()) {
            monthFontColor = ShadingManager.getShading(colorIndex)
        } else {
            monthFontColor = calendarDefaultStyle?.monthFontColor
        }

        // weekBackgroundColor
        colorIndex = binaryReader.readByte()
        // Example: bytes 3 then -1 here set weekBackgroundColor to shading 3 and copy
        // weekBorderColor from the default.
        if (colorIndex != (-1).toByte()) {
            weekBackgroundColor = ShadingManager.getShading(colorIndex)
        } else {
            weekBackgroundColor = calendarDefaultStyle?.weekBackgroundColor
        }

        // weekBorderColor
        colorIndex = binaryReader.readByte()
        if (colorIndex != (-1).toByte()) {
            weekBorderColor = ShadingManager.getShading(colorIndex)
        } else {
            weekBorderColor = calendarDefaultStyle?.weekBorderColor
        }

        // weekFontColor
        colorIndex = binaryReader.readByte()
        if (colorIndex != (-1).toByte()) {
            weekFontColor = ShadingManager.getShading(colorIndex)
        } else {
            weekFontColor = calendarDefaultStyle?.weekFontColor
        }

        // inactiveDayBackgroundColor
        colorIndex = binaryReader.readByte()
        // Reading and fallback work the same way for all three day states; only the target fields
        // differ.
        if (colorIndex != (-1).toByte()) {
            inactiveDayBackgroundColor = ShadingManager.getShading(colorIndex)
        } else {
            inactiveDayBackgroundColor = calendarDefaultStyle?.inactiveDayBackgroundColor
        }

        // inactiveDayBorderColor
        colorIndex = binaryReader.readByte()
        if (colorIndex != (-1).toByte()) {
            inactiveDayBorderColor = ShadingManager.getShading(colorIndex)
        } else {
            inactiveDayBorderColor = calendarDefaultStyle?.inactiveDayBorderColor
        }

        // inactiveDayFontColor
        colorIndex = binaryReader.readByte()
        if (colorIndex != (-1).toByte()) {
            inactiveDayFontColor = ShadingManager.getShading(colorIndex)
        } else {
            inactiveDayFontColor = calendarDefaultStyle?.inactiveDayFontColor
        }

        // activeDayBackgroundColor
        colorIndex = binaryReader.readByte()
        if (colorIndex != (-1).toByte()) {
            activeDayBackgroundColor = ShadingManager.getShading(colorIndex)
        } else {
            activeDayBackgroundColor = calendarDefaultStyle?.activeDayBackgroundColor
        }

        // activeDayBorderColor
        colorIndex = binaryReader.readByte()
        if (colorIndex != (-1).toByte()) {
            activeDayBorderColor = ShadingManager.getShading(colorIndex)
        } else {
            activeDayBorderColor = calendarDefaultStyle?.activeDayBorderColor
        }

        // activeDayFontColor
        colorIndex = binaryReader.readByte()
        if (colorIndex != (-1).toByte()) {
            activeDayFontColor = ShadingManager.getShading(colorIndex)
        } else {
            activeDayFontColor = calendarDefaultStyle?.activeDayFontColor
        }

        // selectedDayBackgroundColor
        colorIndex = binaryReader.readByte()
        // The selected-day colours are the last three bytes, so after construction the reader sits
        // just past this record.
        if (colorIndex != (-1).toByte()) {
            selectedDayBackgroundColor = ShadingManager.getShading(colorIndex)
        } else {
            selectedDayBackgroundColor = calendarDefaultStyle?.selectedDayBackgroundColor
        }

        // selectedDayBorderColor
        colorIndex = binaryReader.readByte()
        if (colorIndex != (-1).toByte()) {
            selectedDayBorderColor = ShadingManager.getShading(colorIndex)
        } else {
            selectedDayBorderColor = calendarDefaultStyle?.selectedDayBorderColor
        }

        // selectedDayFontColor
        colorIndex = binaryReader.readByte()
        if (colorIndex != (-1).toByte()) {
            selectedDayFontColor = ShadingManager.getShading(colorIndex)
        } else {
            // With no default this stays null, so code that reads these properties must handle
            // null.
            selectedDayFontColor = calendarDefaultStyle?.selectedDayFontColor
        }
    }
}
