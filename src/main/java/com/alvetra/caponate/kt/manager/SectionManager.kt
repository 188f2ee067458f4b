/*
 * Holds the process-wide section state and decodes the sections block of a binary app description.
 * decode() reads the start and loading section numbers, then a count, then for each record a type
 * byte (and a layout byte for menus) and hands the reader to the matching section constructor. The
 * stacks, current section and current activity are public mutable fields that decode() does not
 * set; UMPManager passes currentActivity to the consent SDK, so it gets whatever value is set at
 * that moment.
 */
package com.alvetra.caponate.kt.manager

import android.app.Activity
import android.util.Log
import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.section.ARCameraSection
import com.alvetra.caponate.kt.model.section.CalendarMenuSection
import com.alvetra.caponate.kt.model.section.ImageMapSection
import com.alvetra.caponate.kt.model.section.InfoSection
import com.alvetra.caponate.kt.model.section.OnlineMapSection
import com.alvetra.caponate.kt.model.section.RSSFeedSection
import com.alvetra.caponate.kt.model.section.VideoSection
import com.alvetra.caponate.kt.model.section.Section
import com.alvetra.caponate.kt.model.section.menu.BasicMenuSection
import com.alvetra.caponate.kt.model.section.menu.HorizontalMenuSection
import com.alvetra.caponate.kt.model.section.menu.ListMenuSection
import com.alvetra.caponate.kt.model.section.menu.MenuSection
import java.io.IOException

class SectionManager {
    var startSection: Short = 0
    var loadingSection : Short = 0

    var firstSectionShown : Boolean = false

    /**
     * Both start at 0 and are not written by decode().
     */
    var lastSectionId: Int = 0
    var currentSectionId: Int = 0

    var currentSection: Section? = null
    var currentActivity: Activity? = null

    val sections: MutableList<Section> = ArrayList()
    val sectionStack: MutableList<Section> = ArrayList()
    val activityStack: MutableList<Activity> = ArrayList()

    companion object {
        // Created once when the companion is initialised; every getInstance() call returns this
        // same object, so all callers share its fields.
        private val instance = SectionManager()

        /** The one section manager of the process. */
        fun getInstance(): SectionManager = instance
    }

    @Throws(IOException::class)
    fun decode(binaryReader: BinaryReader) {
        // Read as raw shorts and stored unchecked; decode() does not compare them with the decoded
        // section count.
        startSection = binaryReader.readShort()
        loadingSection = binaryReader.readShort()

        val sectionCount = binaryReader.readShort().toInt()

        // The count is a signed short widened to Int, so zero or a negative value skips the loop;
        // a count of 3 runs indices 0, 1 and 2, reading one record each.
        if (sectionCount > 0) {
            for (sectionIndex in 0..sectionCount - 1) {

                // Every record starts with one type byte; its Int value is mapped to a
                // Section.Type by fromInt.
                val sectionType = Section.Type.fromInt(binaryReader.readByte().toInt())

                Log.d("XXXX", "Section: " + sectionIndex + " " + sectionType)

                // Types with no branch throw Error, which is not an Exception, so handlers
                // catching IOException or Exception let it through and the rest of the block is
                // not read.
                when (sectionType) {
                    Section.Type.MENU -> {
                        // Constructors are called only for their side effect, the section base
                        // adding itself to sections; they must consume exactly their section's
                        // bytes, or later records misparse.
                        val menuType = MenuSection.Type.fromInt(binaryReader.readByte().toInt());
                        // A menu record carries a second byte naming its layout; any layout other
                        // than basic, horizontal or list throws an Error.
                        when (menuType) {
                            MenuSection.Type.BASIC -> BasicMenuSection(binaryReader)
                            MenuSection.Type.HORIZONTAL -> HorizontalMenuSection(binaryReader)
                            MenuSection.Type.LIST -> ListMenuSection(binaryReader)
                            else -> throw Error("Menu: " + menuType + " not implemented");
                        }

                    }
                    Section.Type.INFO -> InfoSection(binaryReader)
                    Section.Type.MAP_BITMAP -> ImageMapSection(binaryReader)
                    Section.Type.CALENDAR -> CalendarMenuSection(binaryReader)
                    Section.Type.FEED -> RSSFeedSection(binaryReader)
                    Section.Type.ONLINEMAP -> OnlineMapSection(binaryReader)
                    // DATAVIEW, WEB and SHOP only log and read no body bytes. Any data these
                    // records carry is left in the stream for the next iteration to read as a
                    // type byte.
                    Section.Type.DATAVIEW -> {
                        Log.d("XXXX", sectionType.toString())
                    }
                    Section.Type.WEB -> {
                        Log.d("XXXX", sectionType.toString())
                    }
                    Section.Type.AR_CAMERA -> ARCameraSection(binaryReader)
                    Section.Type.VIDEO -> VideoSection(binaryReader)
                    Section.Type.SHOP -> {
                        Log.d("XXXX", sectionType.toString())
                    }
                    else -> throw Error("section type: " + sectionType + " not implemented")
                }
            }
        }
    }
}
