/*
 * Reads a binary app description from one BinaryReader in a fixed sequence and stores the results
 * in global state. The header fields go into App's own fields. Each later block is handed to a
 * manager or a style class, and each one consumes exactly its bytes before the next starts. The
 * order cannot change, because every read advances the shared reader, and because ActionManager
 * looks up shadings and fonts by index through ShadingManager and ResourceManager, which are
 * decoded before it. clean resets that global state so a later decode starts from empty managers
 * and unset default styles.
 */
package com.alvetra.caponate.kt.model

import android.app.Activity
import android.os.Handler

import com.alvetra.caponate.kt.manager.ExternalTriggerManager
import com.alvetra.caponate.kt.manager.FirebaseManager
import com.alvetra.caponate.kt.manager.GlobalBodiesManager
import com.alvetra.caponate.kt.manager.SectionManager
import com.alvetra.caponate.kt.model.action.ActionManager
import com.alvetra.caponate.kt.model.ad.AdManager
import com.alvetra.caponate.kt.model.bar.BarManager
import com.alvetra.caponate.kt.model.popup.PopUpManager
import com.alvetra.caponate.kt.model.resource.ResourceManager
import com.alvetra.caponate.kt.model.section.CalendarMenuSection
import com.alvetra.caponate.kt.model.section.ImageMapSection
import com.alvetra.caponate.kt.model.section.RSSFeedSection
import com.alvetra.caponate.kt.model.section.Section
import com.alvetra.caponate.kt.model.section.menu.MenuSection
import com.alvetra.caponate.kt.model.section.style.BasicMenuStyle
import com.alvetra.caponate.kt.model.section.style.CalendarStyle
import com.alvetra.caponate.kt.model.section.style.HorizontalMenuStyle
import com.alvetra.caponate.kt.model.section.style.ImageMapStyle
import com.alvetra.caponate.kt.model.section.style.ListMenuStyle
import com.alvetra.caponate.kt.model.section.style.RssStyle
import com.alvetra.caponate.kt.model.section.style.SectionStyle
import com.alvetra.caponate.kt.model.shading.ShadingManager

import java.io.IOException

object App {
    private var appId: String? = null

    private var appName: String? = null

    private var appVersion: String? = null

    /**
     * Stays 0 until decode assigns it from a four-byte int in the header.
     */
    private var appBuildTime: Int? = 0

    /**
     * Filled from a fixed ten-character field, the first thing in the stream.
     */
    private var mamtlVersion: String? = null

    private var allowGoogleMaps: Boolean = false

    /**
     * Empties what a decode fills, so that decoding again gives the same ids.
     */
    fun clean() {
        ShadingManager.clean()
        ResourceManager.clean()
        GlobalBodiesManager.clean()
        ActionManager.clean()
        // SectionManager is a shared instance, so its list is cleared in place rather than
        // replaced.
        SectionManager.getInstance().sections.clear()
        // decodeDefaultStyles sets all five of these default styles again.
        Section.setSectionDefaultStyle(null)
        MenuSection.menuDefaultStyles = null
        CalendarMenuSection.calendarDefaultStyle = null
        ImageMapSection.imageMapDefaultStyle = null
        RSSFeedSection.rssDefaultStyle = null
    }

    /**
     * The header is a ten-character string, three strings (name, id, version) and an int, then one
     * flag byte that is read and discarded, then eight reserved bytes that are skipped.
     */
    @Throws(IOException::class)
    fun decode(activity: Activity?, handler: Handler?, binaryReader: BinaryReader) {
        //intro
        mamtlVersion = binaryReader.readStringOfLength(10)
        //name
        appName = binaryReader.readString()
        //id
        appId = binaryReader.readString()
        //version
        appVersion = binaryReader.readString()
        //time
        appBuildTime = binaryReader.readInt()

        //flags api google_map
        binaryReader.readByte()

        //reserved
        binaryReader.skipBytes(8)

        //shades
        ShadingManager.decode(binaryReader)
        //resources
        ResourceManager.decode(binaryReader)
        //defaultStyles
        decodeDefaultStyles(binaryReader)
        //actions
        ActionManager.decode(binaryReader)
        //adCfg
        AdManager.decode(binaryReader)
        //loginCfg
        var flags = binaryReader.readByte()
        // A login flag of 1 means two strings follow, and they are read only to move past them;
        // any other value means nothing follows.
        if (flags == 1.toByte()) {
            binaryReader.readString() //welcome_msg
            binaryReader.readString() //welcome_image
        }

        //popupCfg
        PopUpManager.decode(binaryReader)

        //external trigger Manager
        ExternalTriggerManager.decode(binaryReader)
        //firebase manager
        FirebaseManager.decode(binaryReader)

        //globalBodies manager
        GlobalBodiesManager.decode(binaryReader)

        //bars
        BarManager.decode(binaryReader)
        //sections
        SectionManager.getInstance().decode(binaryReader)
    }

    /**
     * Each style block starts with a count byte that must match a fixed value, and a mismatch
     * throws Error, not IOException, so a caller catching only IOException will not catch it.
     */
    @Throws(IOException::class)
    private fun decodeDefaultStyles(reader: BinaryReader) {
        //section def_style
        Section.setSectionDefaultStyle(SectionStyle(reader))
        //menu style - type
        reader.readShort()
        //menu_style - shade_id
        reader.readString()

        // The menu count byte selects the class that reads the menu style, for example 10 builds a
        // HorizontalMenuStyle from the next bytes; any value other than 8, 10 or 11 throws.
        val nStyles = reader.readByte()
        when (nStyles) {
            8.toByte() -> //list
                MenuSection.menuDefaultStyles = ListMenuStyle(reader)
            10.toByte() -> MenuSection.menuDefaultStyles = HorizontalMenuStyle(reader)
            11.toByte() -> MenuSection.menuDefaultStyles = BasicMenuStyle(reader)
            else -> throw Error("bad nStyles for menu section")
        }

        val nCalendarStyles = reader.readByte()
        // A wrong count still consumes that many bytes before throwing; a negative byte gives an
        // empty range, so nothing is read.
        if (nCalendarStyles != 17.toByte()) {
            for (i in 0 until nCalendarStyles) {
                reader.readByte()
            }
            throw Error("El numero de estilos de calendarSection no es correcto")
        }

        CalendarMenuSection.calendarDefaultStyle = CalendarStyle(reader)

        // The image map block must declare 5 styles, and the RSS block after it 6.
        if (reader.readByte() != 5.toByte()) {
            throw Error("El numero de estilos de imageMapSection no es correcto")
        }

        ImageMapSection.imageMapDefaultStyle = ImageMapStyle(reader)

        if (reader.readByte() != 6.toByte()) {
            throw Error("El numero de estilos de RSSFeedSection no es correcto")
        }

        RSSFeedSection.rssDefaultStyle = RssStyle(reader)

        // This trailing byte is consumed and discarded to close the default styles block.
        reader.readByte()
    }
}
