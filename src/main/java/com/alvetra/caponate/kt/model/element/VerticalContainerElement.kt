/*
 * Declares a container element that adds nothing to ContainerElement beyond being open for
 * subclassing.
 */
package com.alvetra.caponate.kt.model.element

import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.interfaces.ParentInterface

open class VerticalContainerElement(binaryReader: BinaryReader, pi: ParentInterface?) : ContainerElement(binaryReader, pi)
