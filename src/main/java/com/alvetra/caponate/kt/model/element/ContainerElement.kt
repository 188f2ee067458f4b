/*
 * Builds a tree of elements from the binary stream. Each container reads a child count, then
 * builds each child with itself as parent, and a child container reads its own children the same
 * way. As a ParentInterface it passes section, data source and listener lookups and actions up to
 * its own parent, yielding null when there is none. clean walks the whole subtree.
 */
package com.alvetra.caponate.kt.model.element

import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.action.Action
import com.alvetra.caponate.kt.model.interfaces.ParentInterface

open class ContainerElement : Element, ParentInterface {

    /**
     * Entries are nullable so that slots can be reserved before each child is built, and clean
     * skips any null entry.
     */
    private var children = mutableListOf<Element?>()
    var layoutGravity:Int = 0

    constructor(binaryReader: BinaryReader, pi : ParentInterface?) : super(binaryReader,pi) {
        decode(binaryReader)
    }

    constructor(parentInterface: ParentInterface) : super(parentInterface)

    private fun decode(reader: BinaryReader){

        // Because this is read as an unsigned byte, a container holds 0 to 255 children.
        var count  = reader.readUnsignedByte().toInt()
        if(count>0) {
            // reserve one slot per child so they can be stored by index
            repeat(count) { children.add(null) }
            for (i in 0..count-1) {
                // Children of a HorizontalContainerElement have no type byte in the stream and are
                // always decoded as vertical containers. Every other container reads one type byte
                // before each child's data.
                val type = if (this is HorizontalContainerElement) Type.CONTAINER else Type.fromInt(reader.readByte().toInt())
                when (type) {
                    Type.TEXT -> {
                        children.set(i, TextElement(reader,this))
                    }
                    Type.IMAGE -> {
                        children.set(i, ImageElement(reader,this))
                    }
                    Type.LINE -> {
                        children.set(i, LineElement(reader,this))
                    }
                    Type.TEXTFIELD -> {
                        children.set(i, TextFieldElement(reader,this))
                    }
                    Type.ROW -> {
                        children.set(i, HorizontalContainerElement(reader,this ))
                    }
                    Type.CALCULATION -> {
                        children.set(i, CalculationElement(reader,this))
                    }
                    Type.CONTAINER -> {
                        children.set(i, VerticalContainerElement(reader,this))
                    }
                    Type.SWITCH -> {
                        children.set(i, SwitchContainerElement(reader,this))
                    }
                    Type.HTML -> {
                        children.set(i, HtmlElement(reader,this))
                    }
                    Type.PAYPAL_CHECKOUT -> {
                        // PAYPAL_CHECKOUT creates a plain Element, so only the base element data
                        // is consumed.
                        children.set(i, Element(reader,this))
                    }
                    Type.VIDEO -> {
                        children.set(i, VideoElement(reader,this))
                    }
                    else -> {
                        // Any type without a case above aborts the whole tree decode with an
                        // Error.
                        throw Error("Unrecognized element type :$type")
                    }
                }
            }
        }
    }

    override fun getWidth() = getFloatWidth()
    override fun getParentSection() = this.parent?.parentSection
    override fun propagateAction(theAction: Action) {
        this.parent?.propagateAction(theAction)
    }

    override fun getDataSource() = this.parent?.dataSource

    override fun getSwitchListener() = this.parent?.switchListener

    override fun getTextFieldListener() = this.parent?.getTextFieldListener()

    override fun clean() {
        super.clean()
        for (c in children) {
            c?.clean()
        }
    }
}
