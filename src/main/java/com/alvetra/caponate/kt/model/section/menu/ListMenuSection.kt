/*
 * List menu layout, decoded entirely by MenuSection with no additions of its own.
 */
package com.alvetra.caponate.kt.model.section.menu

import com.alvetra.caponate.kt.model.BinaryReader

class ListMenuSection(binaryReader: BinaryReader) : MenuSection(binaryReader) {}
