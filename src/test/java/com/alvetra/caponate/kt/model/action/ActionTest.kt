/*
 * Checks how actions and the action overload block are read from a stream: the action type each
 * keyword maps to, that ActionManager.decode consumes exactly its own bytes, and which
 * ActionManager state survives App.clean().
 */
package com.alvetra.caponate.kt.model.action

import com.alvetra.caponate.DefinitionWriter
import com.alvetra.caponate.field
import com.alvetra.caponate.kt.model.App
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ActionTest {

    @Test
    fun eachActionTakesItsTypeFromTheKeywordTable() {
        val reader = DefinitionWriter().string("previous", "enabletrigger", "Section", null).reader()

        // Each Action(reader) call consumes one string; a case mismatch such as Section, or a
        // null, gives NOOP.
        assertEquals(
            listOf(Action.Type.PREVIUS, Action.Type.ENABLETRIGGER, Action.Type.NOOP, Action.Type.NOOP),
            List(4) { Action(reader).type })
    }

    @Test
    fun overloadBlockReadsItsIdentifiersAndOptionalTail() {
        val withTail = DefinitionWriter().byte(2, 0, 1, -1).string("menu", "share", "overload").byte(1, 0).int(42).reader()
        // The int written after the block has to read back intact, which holds only if decode
        // stops at the block's end; the three blocks differ in their count and in whether the tail
        // is present.
        ActionManager.decode(withTail)
        assertEquals(42, withTail.readInt())

        val withoutTail = DefinitionWriter().byte(1, 0, 1, -1).string("menu", null).int(43).reader()
        ActionManager.decode(withoutTail)
        assertEquals(43, withoutTail.readInt())

        val none = DefinitionWriter().byte(0).int(44).reader()
        ActionManager.decode(none)
        assertEquals(44, none.readInt())
    }

    @Test
    fun cleanBeforeAReloadKeepsTheKeywordsAndDropsTheDecodedOverload() {
        ActionManager.decode(DefinitionWriter().byte(1, 0, 1, -1).string("menu", null).reader())
        App.clean()

        // Keyword lookups still work after clean, while the identifiers list read from the stream
        // is emptied.
        assertEquals(Action.Type.SHARE, ActionManager.getActionByString("share"))
        assertEquals(emptyList<String>(), ActionManager.field("identifiers"))
    }
}
