/*
 * Decodes whole app definitions with App.decode and inspects the sections that SectionManager then
 * holds, reaching private members through the field() reflection helper. The first test walks the
 * shipped definition section by section. The second builds a small definition to check a text
 * element's font fallback. The third checks the errors for an unknown section type and an unknown
 * area style. App.clean() runs before each test so that nothing from an earlier decode carries
 * over.
 */
package com.alvetra.caponate.kt.manager

import com.alvetra.caponate.DefinitionWriter
import com.alvetra.caponate.field
import com.alvetra.caponate.kt.model.App
import com.alvetra.caponate.kt.model.action.Action
import com.alvetra.caponate.kt.model.element.CalculationElement
import com.alvetra.caponate.kt.model.element.Element
import com.alvetra.caponate.kt.model.element.HorizontalContainerElement
import com.alvetra.caponate.kt.model.element.HtmlElement
import com.alvetra.caponate.kt.model.element.ImageElement
import com.alvetra.caponate.kt.model.element.LineElement
import com.alvetra.caponate.kt.model.element.SwitchContainerElement
import com.alvetra.caponate.kt.model.element.TextElement
import com.alvetra.caponate.kt.model.element.TextFieldElement
import com.alvetra.caponate.kt.model.element.VerticalContainerElement
import com.alvetra.caponate.kt.model.element.VideoElement
import com.alvetra.caponate.kt.model.resource.ResourceManager
import com.alvetra.caponate.kt.model.section.imagemap.ImageMapArea
import com.alvetra.caponate.kt.model.section.menu.MenuSection
import com.alvetra.caponate.kt.model.section.onlinemap.OnlineMapNode
import com.alvetra.caponate.kt.model.section.onlinemap.OnlineMapPlace
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SectionManagerTest {
    /**
     * Taken once for each test instance, and read only after App.decode has run.
     */
    private val sections = SectionManager.getInstance().sections

    @Before
    fun clean() = App.clean()

    @Test
    fun eachSectionTypeDecodesItsRecord() {
        // The indexes below follow the shipped definition's section order: menus at 0–2, the
        // element tree at 3, then one section for each check up to index 9.
        App.decode(null, null, DefinitionWriter.shippedDefinition().reader())

        // The cast fails if any of the first three sections is not a MenuSection.
        val menus = sections.take(3).map { it as MenuSection }
        assertEquals(listOf("Info", "About", "Map", "Share", "Nothing"), menus.flatMap { it.options }.map { it.label })
        // The fifth option carries no action, hence the null from action?.type.
        assertEquals(listOf(Action.Type.SECTION, Action.Type.BROWSER, Action.Type.SECTION, Action.Type.SHARE, null),
            menus.flatMap { it.options }.map { it.action?.type })

        // mainContainer and children are private, so field() reads them by reflection; the list
        // keeps the order in which the elements were decoded.
        val tree = sections[3].field("mainContainer")!!.field("children") as List<*>
        // ::class gives the exact runtime class, so Element::class at index 9 expects a plain
        // Element, not a subclass.
        assertEquals(listOf(TextElement::class, ImageElement::class, LineElement::class, TextFieldElement::class, HorizontalContainerElement::class,
            CalculationElement::class, VerticalContainerElement::class, SwitchContainerElement::class, HtmlElement::class, Element::class, VideoElement::class),
            tree.map { it!!::class })
        assertEquals("1+2", (tree[5] as CalculationElement).formula)
        // The image is expected at half its section's width, e.g. 160 for a section 320 wide.
        assertEquals(sections[3].getWidth() / 2, (tree[1] as ImageElement).getFloatWidth())
        assertTrue(sections[3].needsHardwareAcceleration)

        val area = (sections[4].field("areas") as List<*>).single() as ImageMapArea
        assertEquals("Entrance", area.text)
        assertEquals(Action.Type.SECTION, area.action!!.type)
        // assertSame: the area has to hold the very image resource at index 3, not an equal copy.
        assertSame(ResourceManager.getImageResource(3), area.image)
        assertEquals(40.toShort(), area.node!!.x)
        // Exactly one route, with one step.
        assertEquals(1, ((sections[4].field("routes") as List<*>).single()!!.field("steps") as List<*>).size)

        // markedDays and its inner map are keyed by Byte, so keys are converted with toByte(); an
        // Int key such as 26 equals no Byte key, and the lookup would return null.
        val december = (sections[5].field("markedDays") as Map<*, *>)[26.toByte()] as Map<*, *>
        // Actions come in the inner map's own iteration order, here VIEW then TOAST.
        assertEquals(listOf(Action.Type.VIEW, Action.Type.TOAST), (december[12.toByte()] as Map<*, *>).values.map { (it as Action).type })

        assertEquals("https://feeds.example/news.xml", sections[6].field("feedUrl"))

        val place = (sections[7].field("places") as List<*>).single() as OnlineMapPlace
        // callerParameter is a Short array, turned into a list so it can be compared.
        assertEquals(listOf<Short>(3, 1), place.callerParameter.toList())
        assertEquals(Action.Type.ROUTE, place.theAction!!.type)
        val nodes = sections[7].field("nodes") as List<*>
        val steps = ((sections[7].field("routes") as List<*>).single()!!.field("steps") as List<*>)
        // Route steps have to point at the same node objects as the section's node list.
        assertSame(nodes[1], steps[1]!!.field("node"))
        assertEquals(41.4, (nodes[1] as OnlineMapNode).latLng!!.latitude, 1e-5)
        assertEquals(LatLng(0.0, 0.0), place.latLng)

        // Each flag is read from section 8 by its field name; only allow_zooming is false.
        assertEquals(listOf(true, false, true, true), listOf("allow_rotation", "allow_zooming", "allow_movement", "allow_photo").map { sections[8].field(it) })
        assertEquals(50.toShort(), sections[8].field("per_width"))
        assertEquals(Action.Type.PLAY, (sections[9].field("action") as Action).type)
        assertEquals(100.toByte(), sections[9].field("per_w"))
    }

    @Test
    fun textElementTakesTheFontItNamesOrTheSectionDefault() {
        // Builds one text element record with the given font index; -1 leaves the choice to the
        // section default.
        fun text(font: Int): DefinitionWriter.() -> Unit = { byte(0).element().byte(1).string("Hello").int(0).byte(0).short(font).string("big").byte(-1, -1) }
        // Two fonts are declared, and defaultStyles(font = 1) makes the second one the default;
        // the section holds text(0) followed by text(-1).
        App.decode(null, null, DefinitionWriter().header("fonts").short(0)
            .resources({ font("body", "DejaVuSans.ttf", "medium") }, { font("title", "DejaVuSans.ttf", "big") }).defaultStyles(font = 1)
            .emptyConfig().short(0).sections({ byte(DefinitionWriter.INFO).container(text(0), text(-1)) }).reader())

        val tree = sections[0].field("mainContainer")!!.field("children") as List<*>
        // text(0) gets font 0 as it names, while text(-1) falls back to the default, font 1.
        assertEquals(listOf(ResourceManager.getFontResource(0), ResourceManager.getFontResource(1)), tree.map { it!!.field("fontResource") })
    }

    @Test
    fun unknownSectionTypeOrAreaStyleRaisesItsError() {
        val badType = DefinitionWriter.app(sections = { sections({ byte(-1) }) })
        // A section type byte of -1 matches no section, and decoding throws an Error with exactly
        // this message.
        assertEquals("section type: INVALID not implemented", assertThrows(Error::class.java) { App.decode(null, null, badType.reader()) }.message)

        // The image map uses the only resource, index 0; area style 9 matches nothing, and
        // decoding throws an Error that names it.
        val badArea = DefinitionWriter.app(resources = { resources({ image("logo", "logo.png") }) }, sections = { sections({ imageMap(0, areaStyle = 9) }) })
        assertEquals("Invalid area style:9", assertThrows(Error::class.java) { App.decode(null, null, badArea.reader()) }.message)
    }
}
