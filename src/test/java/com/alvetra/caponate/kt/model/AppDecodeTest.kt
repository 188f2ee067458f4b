/*
 * Checks that App.decode reads a definition's blocks in stream order, so that the static managers
 * then hold what each block declared: shadings, resources, default styles, ad settings, Firebase
 * settings and more. The first test writes every block by hand with DefinitionWriter and queries
 * the managers afterwards. The others decode a beacon trigger on its own, and a definition whose
 * calendar style count is wrong. Each writer call has to follow the order in which decode reads,
 * since a value out of place shifts every later read.
 */
package com.alvetra.caponate.kt.model

import android.graphics.Color
import com.alvetra.caponate.DefinitionWriter
import com.alvetra.caponate.kt.manager.FirebaseManager
import com.alvetra.caponate.kt.model.ad.AdManager
import com.alvetra.caponate.kt.model.resource.ResourceManager
import com.alvetra.caponate.kt.model.section.CalendarMenuSection
import com.alvetra.caponate.kt.model.section.ImageMapSection
import com.alvetra.caponate.kt.model.section.RSSFeedSection
import com.alvetra.caponate.kt.model.section.Section
import com.alvetra.caponate.kt.model.section.menu.MenuSection
import com.alvetra.caponate.kt.model.section.style.ListMenuStyle
import com.alvetra.caponate.kt.model.shading.GradientShading
import com.alvetra.caponate.kt.model.shading.ShadingManager
import com.alvetra.caponate.kt.util.externaltrigger.BeaconExternalTrigger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppDecodeTest {

    @Test
    fun decodesEveryBlockInStreamOrder() {
        // Three shadings follow the count; the asserts expect a solid color, a gradient ending in
        // blue, and a third that reads as transparent.
        val definition = DefinitionWriter().header("demo")
            .short(3).byte(0).int(0xFF112233.toInt()).byte(1).int(Color.RED).int(Color.BLUE).byte(2)
            .resources({ text("welcome") }, { image("logo", "logo.png") }, { collection("places") })
            .defaultStyles()
            .byte(2).byte(0, 1, 127).string("menu", "share").string("overload").byte(1, 2)
            .string("ads.example", "ca-app-pub-1")
            .byte(1).string("Welcome", "logo")
            .byte(0)
            .short(1).string("BEACON", "door").byte(2).string("ref", "f7826da6;1;2", "onenter", "section")
            .string("https://firebase.example", "anonymous")
            .short(1).container({ byte(0).element().byte(1).string("Hello").int(0).byte(0).short(-1).string("medium").byte(-1, -1) })
            .short(0).short(0, 0, 0)

        // Clears static state left by earlier decodes, so indexes start at 0.
        App.clean()
        App.decode(null, null, definition.reader())

        // getShading takes Int, Byte and Short indexes, and all three are used here.
        assertEquals(0xFF112233.toInt(), ShadingManager.getShading(0)!!.getColor())
        assertEquals(Color.BLUE, (ShadingManager.getShading(1.toByte()) as GradientShading).endColor)
        assertEquals(Color.TRANSPARENT, ShadingManager.getShading(2.toShort())!!.getColor())
        // Only three shadings were declared, so index 3 gives null.
        assertNull(ShadingManager.getShading(3))
        assertEquals("welcome", ResourceManager.getResource(0)!!.name)
        assertEquals("places", ResourceManager.getCollectionResource(2)!!.name)
        // assertSame: default styles hold the decoded shading objects themselves, so the shading
        // block has to be decoded before the styles that point at it.
        assertSame(ShadingManager.getShading(1), Section.getSectionDefaultStyle()!!.fontBoldColor)
        assertSame(ShadingManager.getShading(1), (MenuSection.menuDefaultStyles as ListMenuStyle).fontColor)
        assertSame(ShadingManager.getShading(0), CalendarMenuSection.calendarDefaultStyle!!.selectedDayFontColor)
        assertSame(ShadingManager.getShading(1), ImageMapSection.imageMapDefaultStyle!!.borderAreaColor)
        assertSame(ShadingManager.getShading(1), RSSFeedSection.rssDefaultStyle!!.fontColorContent)
        assertEquals("ads.example", AdManager.adServer)
        assertEquals("ca-app-pub-1", AdManager.adID)
        assertEquals("https://firebase.example", FirebaseManager.serverURL)
    }

    @Test
    fun beaconTriggerTakesItsNameAndRef() {
        // The constructor reads straight from the reader: the name, then a count, then that many
        // key/value pairs.
        val trigger = BeaconExternalTrigger(DefinitionWriter().string("door").byte(2).string("ref", "f7826da6;1;2;", "onexit", "back").reader())

        assertEquals("door", trigger.name)
        // The ref splits on semicolons into UUID, major and minor; the trailing semicolon adds no
        // fourth part.
        assertEquals(listOf("f7826da6", "1", "2"), listOf(trigger.UUID, trigger.major, trigger.minor))
        assertEquals("back", trigger.onExit)
    }

    @Test
    fun wrongCalendarStyleCountRaisesItsError() {
        // A calendar style count of 16 is rejected; decoding stops at the default styles and
        // throws exactly this message.
        val definition = DefinitionWriter().header("bad").short(0).short(0).defaultStyles(calendarCount = 16)

        val error = assertThrows(Error::class.java) { App.decode(null, null, definition.reader()) }
        assertEquals("El numero de estilos de calendarSection no es correcto", error.message)
    }
}
