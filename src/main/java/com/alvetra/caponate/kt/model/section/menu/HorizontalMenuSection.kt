/*
 * Horizontal menu layout; decoding comes entirely from MenuSection with no additions.
 */
package com.alvetra.caponate.kt.model.section.menu

import com.alvetra.caponate.kt.model.BinaryReader

class HorizontalMenuSection(binaryReader: BinaryReader) : MenuSection(binaryReader) {}
