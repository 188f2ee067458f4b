/*
 * Builds an info section's content as one vertical container decoded from the stream, and releases
 * it on destroy.
 */
package com.alvetra.caponate.kt.model.section

import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.element.VerticalContainerElement

class InfoSection(binaryReader: BinaryReader): Section(binaryReader) {
    private lateinit var mainContainer: VerticalContainerElement

    init {
        decode(binaryReader)
    }

    private fun decode(binaryReader: BinaryReader) {
        mainContainer = VerticalContainerElement(binaryReader, this)
    }

    override fun onDestroy() {
        // The container is cleaned before the base teardown runs.
        this.mainContainer.clean()
        super.onDestroy()
    }
}
