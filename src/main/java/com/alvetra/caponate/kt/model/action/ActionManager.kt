/*
 * Turns action keywords into Action.Type values and holds the command-bar overload settings
 * decoded from the app stream. decode reads a signed count byte. When the count is positive, it
 * resolves three index bytes through ShadingManager and ResourceManager, so those must be decoded
 * first. It then reads that many identifier strings and the overload string, and adds a cancel
 * byte and a selected shading only when the overload string is not null. clean clears the decoded
 * fields, while the keyword table built at initialization stays.
 */
package com.alvetra.caponate.kt.model.action

import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.resource.FontResource
import com.alvetra.caponate.kt.model.resource.ResourceManager
import com.alvetra.caponate.kt.model.shading.Shading
import com.alvetra.caponate.kt.model.shading.ShadingManager

import java.io.IOException

object ActionManager {
    private var overload: String? = null
    private var overload_cancel: Byte = 0
    private var shading_selected: Shading? = null
    private var command_bar_shading: Shading? = null
    private var color_font: Shading? = null
    private var font: FontResource? = null
    /**
     * Grows with each decode and is emptied only by clean.
     */
    private val identifiers = ArrayList<String>()
    private var pendingAction: Action? = null

    /**
     * Lookups in this table are exact and case-sensitive, so "Section" finds nothing while
     * "section" does.
     */
    private val actionMap = HashMap<String, Action.Type>()

    /**
     * Runs once, the first time the object is used, and registers 40 keywords.
     */
    init {
        actionMap["section"] = Action.Type.SECTION
        actionMap["select"] = Action.Type.SELECT
        actionMap["call"] = Action.Type.CALL
        actionMap["back"] = Action.Type.BACK
        actionMap["end"] = Action.Type.END
        actionMap["browser"] = Action.Type.BROWSER
        actionMap["submit"] = Action.Type.SUBMIT
        actionMap["noop"] = Action.Type.NOOP
        actionMap["update"] = Action.Type.UPDATE
        actionMap["sms"] = Action.Type.SMS
        actionMap["mylocation"] = Action.Type.MYLOCATION
        actionMap["view"] = Action.Type.VIEW
        actionMap["set"] = Action.Type.SET
        actionMap["buy"] = Action.Type.BUY
        actionMap["unbuy"] = Action.Type.UNBUY
        actionMap["checkout"] = Action.Type.CHECKOUT
        actionMap["filter"] = Action.Type.FILTER
        actionMap["tts"] = Action.Type.TTS
        actionMap["interstitial"] = Action.Type.INTERSTITIAL
        actionMap["next"] = Action.Type.NEXT
        actionMap["previous"] = Action.Type.PREVIUS
        actionMap["share"] = Action.Type.SHARE
        actionMap["player"] = Action.Type.PLAYER
        actionMap["route"] = Action.Type.ROUTE
        actionMap["request"] = Action.Type.REQUEST
        actionMap["play"] = Action.Type.PLAY
        actionMap["stop"] = Action.Type.STOP
        actionMap["videoad"] = Action.Type.VIDEOAD
        actionMap["track"] = Action.Type.TRACK
        actionMap["privacy"] = Action.Type.PRIVACY
        actionMap["enabletrigger"] = Action.Type.ENABLETRIGGER
        actionMap["disabletrigger"] = Action.Type.DISABLETRIGGER
        actionMap["notification"] = Action.Type.NOTIFICATION
        actionMap["toast"] = Action.Type.TOAST
        actionMap["camera"] = Action.Type.CAMERA
        actionMap["gallery"] = Action.Type.GALLERY
        actionMap["file"] = Action.Type.FILE
        actionMap["download"] = Action.Type.DOWNLOAD
        actionMap["purchase"] = Action.Type.PURCHASE
        actionMap["function"] = Action.Type.FUNCTION
    }

    /**
     * Empties what decode fills; the keyword table is constant and stays.
     */
    fun clean() {
        overload = null
        overload_cancel = 0
        shading_selected = null
        command_bar_shading = null
        color_font = null
        font = null
        identifiers.clear()
    }

    @Throws(IOException::class)
    fun decode(binaryReader: BinaryReader) {
        // readByte is signed, so a count byte of 128 or above is negative and skips the whole
        // block.
        val nOverLoadActions = binaryReader.readByte()
        if (nOverLoadActions > 0) {
            // toInt keeps the sign, so an index byte above 127 reaches getShading as a negative
            // number.
            command_bar_shading = ShadingManager.getShading(binaryReader.readByte().toInt())
            color_font = ShadingManager.getShading(binaryReader.readByte().toInt())
            // The font index is passed as the raw byte, without conversion to Int.
            font = ResourceManager.getFontResource(binaryReader.readByte())
            // identifiers is appended to here; clean empties it before another decode.
            for (i in 0 until nOverLoadActions) {
                identifiers.add(binaryReader.readString())
            }
            overload = binaryReader.readString()
            // When the overload string is null, the stream is expected to omit the cancel byte and
            // the selected shading index, because neither is read.
            if (overload != null) {
                overload_cancel = binaryReader.readByte()
                shading_selected = ShadingManager.getShading(binaryReader.readByte().toInt())
            }
        }
    }

    /**
     * Returns null for any name not in the table.
     */
    fun getActionByString(action: String): Action.Type? {
        // The table is never changed after init, so the same name always gives the same type.
        return actionMap[action]
    }
}
