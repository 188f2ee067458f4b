/*
 * Decodes a video element: where the video and its thumbnail come from, a refresh interval, the
 * play mode, a loop count and whether playback can be paused. Construction also marks the parent
 * section as needing hardware acceleration when there is one. Only the fields set in decode get
 * values here, and the rest keep their defaults.
 */
package com.alvetra.caponate.kt.model.element

import android.graphics.Bitmap
import android.net.Uri
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.VideoView
import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.interfaces.ParentInterface
import com.alvetra.caponate.kt.model.resource.ImageResource
import com.alvetra.caponate.kt.model.resource.VideoResource

class VideoElement(binaryReader: BinaryReader, parentInterface: ParentInterface) : Element(binaryReader, parentInterface) {

    private var videoResource: VideoResource? = null
    private var thumbResource: ImageResource? = null
    private var videoWidth: Int = 0
    private var videoHeight: Int = 0
    private var uriVideo: Uri? = null

    private var videoSrc: SourceType? = null
    private var videoRef: String? = null
    private var refreshTime: Int = 0

    private var thumbSrc: SourceType? = null
    private var thumbRef: String? = null
    private var thumbWidth: Int = 0
    private var thumbHeight: Int = 0
    private var thumbBitmap: Bitmap? = null

    private var playMode: Byte = 0
    private var loops: Byte = 0
    private var pauseable: Boolean = false

    private var videoContainer: FrameLayout? = null
    private var mVideo: VideoView? = null

    private var prepared: Boolean = false

    private var progressBarLayout: RelativeLayout? = null
    private var progressBar: ProgressBar? = null

    init {
        decode(binaryReader)
        // The flag is set after decoding and skipped when the parent has no section.
        val parentSection = parentInterface.parentSection
        if (parentSection != null) {
            parentSection.needsHardwareAcceleration = true
        }
    }

    fun decode(binaryReader: BinaryReader) {
        videoSrc = SourceType.fromInt(binaryReader.readByte().toInt())
        videoRef = binaryReader.readString()
        refreshTime = binaryReader.readInt()

        thumbSrc = SourceType.fromInt(binaryReader.readByte().toInt())
        // The thumbnail has no refresh interval of its own, so no int follows its reference.
        thumbRef = binaryReader.readString()

        playMode = binaryReader.readByte()
        loops = binaryReader.readByte()
        // Only a byte equal to 1 enables pausing; 0, 2 or -1 all give false.
        pauseable = binaryReader.readByte().toInt() == 1
    }
}
