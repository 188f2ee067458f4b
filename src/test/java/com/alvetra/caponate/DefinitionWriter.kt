package com.alvetra.caponate

import com.alvetra.caponate.kt.model.BinaryReader
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream

/**
 * The tests' one writer of the app definition, mirroring its readers: big-endian, a string is a
 * short byte length then UTF-8 bytes, -1 for null. Record writers take the fields in read order.
 */
class DefinitionWriter {
    private val bytes = ByteArrayOutputStream()
    private val out = DataOutputStream(bytes)

    fun byte(vararg values: Int) = apply { values.forEach { out.writeByte(it) } }
    fun short(vararg values: Int) = apply { values.forEach { out.writeShort(it) } }
    fun int(value: Int) = apply { out.writeInt(value) }
    fun float(value: Float) = apply { out.writeFloat(value) }
    fun string(vararg values: String?) = apply {
        for (value in values) {
            if (value == null) out.writeShort(-1) else value.toByteArray().let { out.writeShort(it.size); out.write(it) }
        }
    }

    fun toByteArray(): ByteArray = bytes.toByteArray()
    fun reader() = BinaryReader(ByteArrayInputStream(toByteArray()))

    fun header(name: String) = apply {
        out.write("MAMTL 1.00".toByteArray())
        string(name, "com.alvetra.$name", "1.0").int(20260801).byte(0).byte(0, 0, 0, 0, 0, 0, 0, 0)
    }

    /** Each resource: its type byte, name, online byte, then what its type reads. */
    fun resources(vararg resources: DefinitionWriter.() -> Unit) = apply { short(resources.size); resources.forEach { it() } }
    fun text(name: String) = byte(TEXT).string(name).byte(0)
    fun font(name: String, family: String, size: String) = byte(FONT).string(name).byte(0).string(family, size)
    fun image(name: String, fileName: String, online: Boolean = false) =
        byte(IMAGE).string(name).byte(if (online) 1 else 0).string(fileName).byte(0).short(100)
    fun collection(name: String, url: String? = null) = byte(COLLECTION).string(name).byte(if (url != null) 1 else 0).apply { url?.let { string(it) } }
    fun video(name: String, url: String, online: Boolean = false) = byte(VIDEO).string(name).byte(if (online) 1 else 0).string(url)
    fun audio(name: String, url: String) = byte(AUDIO).string(name).byte(1).string(url)

    /**
     * Section style, a menu style (list unless given), then the calendar, image map and RSS styles.
     * Colours are shadings 0 and 1; font is a font resource id, or out of range for none.
     */
    fun defaultStyles(font: Int = 127, calendarCount: Int = 17, menuStyle: DefinitionWriter.() -> Unit = { byte(8).byte(0, 0, 1, 0, 0, 1, font, 4) }) = apply {
        byte(font, 0, 1).short(0).string(null).apply(menuStyle)
        byte(calendarCount).apply { repeat(calendarCount) { byte(0) } }
        byte(5).byte(font, 1, 0, 0, 1)
        byte(6).byte(font, 1, font, 1, 0, 1)
        byte(0)
    }

    /** The blocks after the styles: actions, ads, login, popup, triggers, firebase, global bodies. */
    fun emptyConfig() = byte(0).string(null, null).byte(0).byte(0).short(0).string(null).short(0)

    /** An element's common fields: its width and its filter's (operand, operator, value) triples. */
    fun element(width: Int = 100, vararg filter: Triple<String, Int, String>) = apply {
        byte(width).byte(filter.size)
        filter.forEach { string(it.first).byte(it.second).string(it.third) }
    }
    fun container(vararg children: DefinitionWriter.() -> Unit) = element().apply { byte(children.size); children.forEach { it() } }
    fun action(command: String?) = string(command)

    /** A section record: its type byte (and a menu's type byte), then its body. */
    fun sections(vararg sections: DefinitionWriter.() -> Unit) = apply { short(0, 0, sections.size); sections.forEach { it() } }
    fun menu(menuType: Int, vararg options: Pair<String, String?>) = apply {
        byte(MENU, menuType).byte(0).short(options.size)
        options.forEach { string(it.first).action(it.second).short(0, 0) }
    }

    companion object {
        const val TEXT = 2
        const val FONT = 3
        const val IMAGE = 4
        const val COLLECTION = 5
        const val AUDIO = 7
        const val VIDEO = 8
        const val MENU = 0
        const val INFO = 1
        const val MAP_BITMAP = 2
        const val CALENDAR = 3
        const val FEED = 4
        const val ONLINEMAP = 5
        const val AR_CAMERA = 8
        const val VIDEO_SECTION = 9

        /** A definition with no shadings, the given resources, default styles, no config, no bars. */
        fun app(resources: DefinitionWriter.() -> Unit = { short(0) }, sections: DefinitionWriter.() -> Unit = { short(0, 0, 0) }) =
            DefinitionWriter().header("test").short(0).apply(resources).defaultStyles().emptyConfig().short(0).apply(sections)
    }
}
