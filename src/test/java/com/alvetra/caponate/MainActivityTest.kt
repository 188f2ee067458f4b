/*
 * Robolectric tests that launch MainActivity. They check that the shipped app.bin equals
 * DefinitionWriter.shippedDefinition() and decodes into the expected sections, bar and resources.
 * They also check that a second launch after a destroy leaves the same decoded state rather than
 * adding to it.
 */
package com.alvetra.caponate

import com.alvetra.caponate.app.App
import com.alvetra.caponate.kt.manager.SectionManager
import com.alvetra.caponate.kt.model.bar.BarManager
import com.alvetra.caponate.kt.model.resource.ImageResource
import com.alvetra.caponate.kt.model.resource.ResourceManager
import com.alvetra.caponate.kt.model.section.ARCameraSection
import com.alvetra.caponate.kt.model.section.CalendarMenuSection
import com.alvetra.caponate.kt.model.section.ImageMapSection
import com.alvetra.caponate.kt.model.section.InfoSection
import com.alvetra.caponate.kt.model.section.OnlineMapSection
import com.alvetra.caponate.kt.model.section.RSSFeedSection
import com.alvetra.caponate.kt.model.section.VideoSection
import com.alvetra.caponate.kt.model.section.menu.BasicMenuSection
import com.alvetra.caponate.kt.model.section.menu.HorizontalMenuSection
import com.alvetra.caponate.kt.model.section.menu.ListMenuSection
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startDecodesTheShippedDefinition() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        // The asset must match the writer byte for byte, so changing only one of them fails here.
        assertArrayEquals(DefinitionWriter.shippedDefinition().toByteArray(), App.getInstance().getAssetsFile(MainActivity.DEFINITION).readBytes())
        assertSame(activity, SectionManager.getInstance().currentActivity)
        // These are the ten sections in stream order: menu types 0, 3 and 1 give the basic,
        // horizontal and list menus, then the other seven section records.
        assertEquals(
            listOf(BasicMenuSection::class, HorizontalMenuSection::class, ListMenuSection::class, InfoSection::class, ImageMapSection::class,
                CalendarMenuSection::class, RSSFeedSection::class, OnlineMapSection::class, ARCameraSection::class, VideoSection::class),
            SectionManager.getInstance().sections.map { it::class })
        // field() reads BarManager's private map, and the definition's single bar is named top.
        assertEquals(setOf("top"), (BarManager.field("bars") as Map<*, *>).keys)
        assertTrue(ResourceManager.getResourceByName("logo") is ImageResource)
    }

    @Test
    fun startingAgainDecodesTheSameIds() {
        Robolectric.buildActivity(MainActivity::class.java).setup().destroy()
        Robolectric.buildActivity(MainActivity::class.java).setup()

        // Still ten, so the second decode replaced the first one's sections.
        assertEquals(10, SectionManager.getInstance().sections.size)
        // Id 3 is the fourth resource written, the logo image, so ids follow write order from 0.
        assertEquals("logo", ResourceManager.getImageResource(3)!!.name)
        assertSame(ResourceManager.getImageResource(3), ResourceManager.getImageResourceByName("logo"))
    }
}
