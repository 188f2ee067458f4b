/*
 * Decodes one menu option from the stream at construction: a label string, then an Action, then
 * two shorts, leaving the reader at whatever follows the option.
 */
package com.alvetra.caponate.kt.model.element

import android.content.Context
import android.view.View
import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.action.Action
import com.alvetra.caponate.kt.model.interfaces.ParentInterface
import com.alvetra.caponate.kt.model.section.style.MenuStyle

class MenuOption(binaryReader: BinaryReader, parentInterface: ParentInterface, style: MenuStyle?) {


    var label: String? = null

    var action: Action? = null

    init {
        decode(binaryReader)
    }

    fun getView(context: Context?): View? {
       return null
    }

    fun prepareParameter() {
    }

    fun decode(binaryReader: BinaryReader) {
        this.label = binaryReader.readString()
        action = Action(binaryReader)

        // A NOOP action is stored as null, so a null action means the option does nothing.
        if (action!!.type == Action.Type.NOOP) {
            action = null
        }

        // two trailing shorts are read and discarded
        binaryReader.readShort()
        binaryReader.readShort()
    }
}
