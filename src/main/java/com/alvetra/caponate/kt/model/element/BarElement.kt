/*
 * Defines a vertical container used as a bar, built around a stub parent instead of a real one and
 * identified by a name string from the reader.
 */
package com.alvetra.caponate.kt.model.element

import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.action.Action
import com.alvetra.caponate.kt.model.interfaces.DataSource
import com.alvetra.caponate.kt.model.interfaces.ParentInterface
import com.alvetra.caponate.kt.model.interfaces.SwitchListener
import com.alvetra.caponate.kt.model.interfaces.TextFieldListener
import com.alvetra.caponate.kt.util.Util

/**
 * The stub reports Util.bigSideSize as the width and null as the data source. Asking it for a
 * section, listeners or action propagation throws an Error, so a bar's children must not depend on
 * those.
 */
class BarElement(binaryReader: BinaryReader) : VerticalContainerElement(binaryReader,object : ParentInterface{
    override fun getWidth(): Float {
        return Util.bigSideSize
    }
    override fun getParentSection(): com.alvetra.caponate.kt.model.section.Section {
        throw Error("bar without parent")
    }

    override fun propagateAction(theAction: Action) {
        throw Error("bar without parent")
    }

    override fun getDataSource(): DataSource? {
        return null
    }

    override fun getSwitchListener(): SwitchListener? {
        throw Error("bar without parent")
    }

    override fun getTextFieldListener(): TextFieldListener? {
        throw Error("bar without parent")
    }
}) {
    var TOP:Byte = 0
        private set
    val BOTTOM:Byte = 1
    var name: String? = null

    // This runs after the superclass constructors have decoded the element and all of its
    // children, so the name string comes last in a bar's binary record.
    init {
       decode(binaryReader)
    }

    fun decode(binaryReader: BinaryReader){
        name = binaryReader.readString()
    }

}
