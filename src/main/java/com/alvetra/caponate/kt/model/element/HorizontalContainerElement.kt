package com.alvetra.caponate.kt.model.element

import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.interfaces.ParentInterface

/**
 * A row: its children are vertical containers, side by side.
 */
class HorizontalContainerElement(binaryReader: BinaryReader, pi: ParentInterface) : ContainerElement(binaryReader, pi)
