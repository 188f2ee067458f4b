package com.alvetra.caponate.kt.model.element

import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.interfaces.ParentInterface
import com.alvetra.caponate.kt.model.resource.ImageResource
import com.alvetra.caponate.kt.model.resource.ResourceManager

/**
 * An image: after the common fields, the short id of its image resource.
 */
class ImageElement(binaryReader: BinaryReader, parentInterface: ParentInterface) : Element(binaryReader, parentInterface) {
    /**
     * The short is always read; an id with no image resource leaves imageResource null.
     */
    val imageResource: ImageResource? = ResourceManager.getImageResource(binaryReader.readShort())
}
