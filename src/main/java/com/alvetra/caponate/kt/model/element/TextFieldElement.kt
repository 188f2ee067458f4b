/*
 * Decodes an editable text field's settings from the stream: content source and reference, a
 * storage reference, line count, border and font colours, font, input format and two label ids.
 * The reads follow the stream order exactly. Unlike TextElement, no id here has a -1 fallback, and
 * every colour and font id goes straight to its manager.
 */
package com.alvetra.caponate.kt.model.element

import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.interfaces.ParentInterface
import com.alvetra.caponate.kt.model.shading.Shading
import com.alvetra.caponate.kt.model.shading.ShadingManager
import com.alvetra.caponate.kt.model.resource.FontResource
import com.alvetra.caponate.kt.model.resource.ResourceManager

class TextFieldElement(binaryReader: BinaryReader, parentInterface: ParentInterface) : Element(binaryReader, parentInterface)  {

    /**
     * Store-type codes; decode always leaves storeType at STORE_TYPE_NONE.
     */
    val STORE_TYPE_NONE = 0
    val STORE_TYPE_VARIABLE = 1
    val STORE_TYPE_DATABASE = 2

    private var src: SourceType? = null
    private var ref: String? = null
    private var refreshTime: Int = 0
    private var reference: String? = null
    private var linesNumber: Byte = 0
    private var format: Byte = 0
    private var ok_label: Byte = 0
    private var cancel_label: Byte = 0
    private var font: FontResource? = null
    private var font_color: Shading? = null
    private var border_color: Shading? = null
    private var storeType: Int = 0
    private var realReference: String? = null
    private var textGravity: Int = 0

    private var edit: EditText? = null
    private var imm: InputMethodManager? = null

    init {
        decode(binaryReader)
    }

    /**
     * Only this setter changes the gravity; decode does not read it.
     */
    fun setTextGravity(textGravity: Int) {
        this.textGravity = textGravity
    }

    private fun decode(reader: BinaryReader) {
        src = SourceType.fromInt(reader.readByte().toInt())

        ref = reader.readString()
        refreshTime = reader.readInt()
        reference = reader.readString()
        linesNumber = reader.readByte()
        border_color = ShadingManager.getShading(reader.readByte())
        // The font id is a single signed byte, so only ids up to 127 are positive.
        font = ResourceManager.getFontResource(reader.readByte())
        font_color = ShadingManager.getShading(reader.readByte())
        format = reader.readByte()

        // A negative format byte is clamped to 0, e.g. -3 becomes 0, so the stored format is
        // always 0 to 127.
        if (format < 0) {
            format = 0
        }

        ok_label = reader.readByte()
        cancel_label = reader.readByte()

        storeType = STORE_TYPE_NONE
    }
}
