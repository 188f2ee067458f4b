package com.alvetra.caponate.kt.model.element

import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.interfaces.ParentInterface

/**
 * A calculated value: after the common fields, its formula.
 */
class CalculationElement(binaryReader: BinaryReader, parentInterface: ParentInterface) : Element(binaryReader, parentInterface) {
    /**
     * This is read after the common fields; a length of -1 leaves the formula null.
     */
    val formula: String? = binaryReader.readString()
}
