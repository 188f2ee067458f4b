/*
 * Reads a camera section's four permission flags and an optional overlay image with its placement
 * from the binary stream.
 */
package com.alvetra.caponate.kt.model.section

import com.alvetra.caponate.kt.model.BinaryReader

class ARCameraSection(binaryReader: BinaryReader): Section(binaryReader) {
    private var allow_rotation: Boolean = false
    private var allow_zooming: Boolean = false
    private var allow_movement: Boolean = false
    private var allow_photo: Boolean = false
    private var image_id: Short = 0
    private var horizontal: Byte = 0
    private var vertical: Byte = 0
    private var per_width: Short = 0

    init {
        decode(binaryReader)
    }

    fun decode(binaryReader: BinaryReader) {
        try	{
            // Only a byte of 1 sets a flag; any other value leaves it false.
            this.allow_rotation = binaryReader.readByte().toInt() == 1
            this.allow_zooming = binaryReader.readByte().toInt() == 1
            this.allow_movement = binaryReader.readByte().toInt() == 1
            this.allow_photo = binaryReader.readByte().toInt() == 1
            this.image_id = binaryReader.readShort()
            // A negative image id means no placement bytes follow, so horizontal, vertical and
            // per_width stay 0.
            if (this.image_id >= 0) {
                this.horizontal = binaryReader.readByte()
                this.vertical = binaryReader.readByte()
                this.per_width = binaryReader.readShort()
            }
        } catch (e: Exception){
            e.printStackTrace()
        }

    }
}
