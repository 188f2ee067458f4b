/*
 * Decodes a calendar section whose dated actions are stored in year, month and day nested sorted
 * maps, with a style taken from the shared default.
 */
package com.alvetra.caponate.kt.model.section

import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.action.Action
import com.alvetra.caponate.kt.model.section.style.CalendarStyle
import java.util.TreeMap

class CalendarMenuSection(binaryReader: BinaryReader): Section(binaryReader) {
    private var currentStyle: CalendarStyle? = null
    private var markedDays:TreeMap<Byte, TreeMap<Byte, TreeMap<Byte,Action>>> =
        TreeMap<Byte, TreeMap<Byte, TreeMap<Byte, Action>>>()

    init {
        decode(binaryReader)
    }

    fun decode(binaryReader: BinaryReader) {
        if (currentStyle == null) {
            // currentStyle is still null at this point of construction, so the section takes
            // whatever default is set when it is built.
            currentStyle = calendarDefaultStyle
        }
        try {
            // One byte is read and discarded before the action count.
            binaryReader.readByte()
            val nActions = binaryReader.readShort()
            if (nActions > 0) {
                var i = 0
                while (i < nActions) {
                    val theDay = binaryReader.readByte()
                    val theMonth = binaryReader.readByte()
                    val theYear = binaryReader.readByte()

                    val action = Action(binaryReader)

                    var o:TreeMap<Byte, TreeMap<Byte, Action>>? = markedDays[theYear]
                    if (o == null) {
                        o = TreeMap<Byte, TreeMap<Byte,Action>>()
                        markedDays[theYear] = o
                    }
                    var a: TreeMap<Byte, Action>? = o[theMonth]
                    if (a == null) {
                        a = TreeMap<Byte,Action>()
                        o[theMonth] = a
                    }
                    // Day 5, month 3, year 24 lands at markedDays[24][3][5]; a repeated date
                    // replaces the earlier action.
                    a[theDay] = action

                    i++
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    companion object {
        var calendarDefaultStyle: CalendarStyle? = null
    }
}
