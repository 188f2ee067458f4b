/*
 * Checks that a BasicMenuStyle read from all-0xFF bytes takes every value from the shipped default
 * menu style, and that its button width follows the current screen.
 */
package com.alvetra.caponate.kt.model.section.style

import com.alvetra.caponate.DefinitionWriter
import com.alvetra.caponate.kt.model.App
import com.alvetra.caponate.kt.model.section.menu.MenuSection
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MenuStyleTest {

    @Test
    fun basicStyleTakesTheDefaultFor0xFFAndItsWidthFollowsTheScreen() {
        App.clean()
        App.decode(null, null, DefinitionWriter.shippedDefinition().reader())
        val default = MenuSection.menuDefaultStyles as BasicMenuStyle

        // Eleven bytes of -1, which is 0xFF as a byte.
        val style = BasicMenuStyle(DefinitionWriter().byte(-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1).reader())

        // assertSame: the color and the font are the default's own objects, while round, xIni and
        // the top margin take the values 8, 10 and 5.
        assertSame(default.buttonColor, style.buttonColor)
        assertSame(default.font, style.font)
        assertEquals(listOf<Number>(8.toByte(), 10.toByte(), 5), listOf(style.round, style.xIni, style.buttonTopMarginPercentage))
        RuntimeEnvironment.setQualifiers("w320dp-h480dp-mdpi")
        // Width is worked out on each call, so new qualifiers change it: 320 dp at mdpi gives 128
        // and 600 gives 240, 40% in both cases.
        assertEquals(128, style.getButtonWidth())
        RuntimeEnvironment.setQualifiers("w600dp-h960dp-mdpi")
        assertEquals(240, style.getButtonWidth())
    }
}
