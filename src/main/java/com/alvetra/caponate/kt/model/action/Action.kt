package com.alvetra.caponate.kt.model.action

import com.alvetra.caponate.kt.model.BinaryReader
import java.io.IOException

/**
 * An action of the app definition: its command keyword, whose type ActionManager's table gives.
 * No command, or a keyword the table lacks, is NOOP.
 */
class Action @Throws(IOException::class) constructor(binaryReader: BinaryReader) {
    /**
     * This is always read first: a length of -1 gives null and consumes only the two length bytes.
     */
    val command: String? = binaryReader.readString()
    /**
     * A null command or an unknown keyword gives NOOP instead of failing, and the stream stays
     * aligned either way.
     */
    val type: Type = command?.let { ActionManager.getActionByString(it) } ?: Type.NOOP

    enum class Type {
        SECTION,
        SELECT,
        CALL,
        BACK,
        END,
        BROWSER,
        SUBMIT,
        NOOP,
        UPDATE,
        SMS,
        MYLOCATION,
        VIEW,
        SET,
        BUY,
        UNBUY,
        CHECKOUT,
        FILTER,
        TTS,
        INTERSTITIAL,
        NEXT,
        PREVIUS,
        SHARE,
        PLAYER,
        ROUTE,
        REQUEST,
        PLAY,
        STOP,
        VIDEOAD,
        TRACK,
        PRIVACY,
        ENABLETRIGGER,
        DISABLETRIGGER,
        NOTIFICATION,
        TOAST,
        CAMERA,
        GALLERY,
        FILE,
        DOWNLOAD,
        PURCHASE,
        FUNCTION
    }
}
