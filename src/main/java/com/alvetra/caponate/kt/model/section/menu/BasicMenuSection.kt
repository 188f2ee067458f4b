/*
 * Basic menu layout; all decoding is inherited from MenuSection unchanged.
 */
package com.alvetra.caponate.kt.model.section.menu

import com.alvetra.caponate.kt.model.BinaryReader

class BasicMenuSection(binaryReader: BinaryReader) : MenuSection(binaryReader) {}
