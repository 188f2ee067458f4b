package com.alvetra.caponate.kt.model.element

import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.interfaces.ParentInterface

/**
 * A container whose children are the states of a switch.
 */
class SwitchContainerElement(binaryReader: BinaryReader, pi: ParentInterface) : ContainerElement(binaryReader, pi)
