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
    /**
     * DataOutputStream writes big-endian, matching the DataInputStream inside BinaryReader.
     */
    private val out = DataOutputStream(bytes)

    /**
     * writeByte keeps only the low 8 bits, so -1 writes 0xFF and reads back through readByte as
     * -1.
     */
    fun byte(vararg values: Int) = apply { values.forEach { out.writeByte(it) } }
    /**
     * writeShort keeps only the low 16 bits, so -1 reads back through readShort as -1.
     */
    fun short(vararg values: Int) = apply { values.forEach { out.writeShort(it) } }
    fun int(value: Int) = apply { out.writeInt(value) }
    fun float(value: Float) = apply { out.writeFloat(value) }
    fun string(vararg values: String?) = apply {
        for (value in values) {
            // The length is in UTF-8 bytes, as readString expects; a null value writes only the -1
            // length.
            if (value == null) out.writeShort(-1) else value.toByteArray().let { out.writeShort(it.size); out.write(it) }
        }
    }

    fun toByteArray(): ByteArray = bytes.toByteArray()
    /**
     * The reader reads a snapshot of what has been written so far; later writes don't reach it.
     */
    fun reader() = BinaryReader(ByteArrayInputStream(toByteArray()))

    fun header(name: String) = apply {
        // These are ten raw bytes with no length prefix, unlike a string().
        out.write("MAMTL 1.00".toByteArray())
        // Only the name varies: every other header field is written the same for each definition.
        string(name, "com.alvetra.$name", "1.0").int(20260801).byte(0).byte(0, 0, 0, 0, 0, 0, 0, 0)
    }

    /** Each resource: its type byte, name, online byte, then what its type reads. */
    fun resources(vararg resources: DefinitionWriter.() -> Unit) = apply { short(resources.size); resources.forEach { it() } }
    /**
     * A text resource reads nothing after the common header, and it is always local here.
     */
    fun text(name: String) = byte(TEXT).string(name).byte(0)
    /**
     * After the header come two strings: the family, then the size.
     */
    fun font(name: String, family: String, size: String) = byte(FONT).string(name).byte(0).string(family, size)
    /**
     * After the header come the file name, a byte and a short, in that order.
     */
    fun image(name: String, fileName: String, online: Boolean = false) =
        byte(IMAGE).string(name).byte(if (online) 1 else 0).string(fileName).byte(0).short(100)
    /**
     * The online byte follows whether a url is given, and the url is written only then, so reader
     * and writer must agree on that.
     */
    fun collection(name: String, url: String? = null) = byte(COLLECTION).string(name).byte(if (url != null) 1 else 0).apply { url?.let { string(it) } }
    fun video(name: String, url: String, online: Boolean = false) = byte(VIDEO).string(name).byte(if (online) 1 else 0).string(url)
    /**
     * An audio resource is always written as online.
     */
    fun audio(name: String, url: String) = byte(AUDIO).string(name).byte(1).string(url)

    /**
     * Section style, a menu style (list unless given), then the calendar, image map and RSS styles.
     * Colours are shadings 0 and 1; font is a font resource id, or out of range for none.
     */
    fun defaultStyles(font: Int = 127, calendarCount: Int = 17, menuStyle: DefinitionWriter.() -> Unit = { byte(8).byte(0, 0, 1, 0, 0, 1, font, 4) }) = apply {
        // SectionStyle's three bytes come first: the font, then shadings 0 and 1.
        byte(font, 0, 1).short(0).string(null).apply(menuStyle)
        // The count byte is followed by that many bytes; a count above 255 wraps, since only the
        // low 8 bits are written.
        byte(calendarCount).apply { repeat(calendarCount) { byte(0) } }
        byte(5).byte(font, 1, 0, 0, 1)
        byte(6).byte(font, 1, font, 1, 0, 1)
        byte(0)
    }

    /** The blocks after the styles: actions, ads, login, popup, triggers, firebase, global bodies. */
    fun emptyConfig() = byte(0).string(null, null).byte(0).byte(0).short(0).string(null).short(0)

    /** An element's common fields: its width and its filter's (operand, operator, value) triples. */
    fun element(width: Int = 100, vararg filter: Triple<String, Int, String>) = apply {
        // The width is the percentage that Element reads; the filter count byte follows, then the
        // triples.
        byte(width).byte(filter.size)
        filter.forEach { string(it.first).byte(it.second).string(it.third) }
    }
    /**
     * A container is written as its common fields, then a child count byte and the children; no
     * children writes a count of 0.
     */
    fun container(vararg children: DefinitionWriter.() -> Unit) = element().apply { byte(children.size); children.forEach { it() } }
    /**
     * A null command writes -1, which Action reads as NOOP.
     */
    fun action(command: String?) = string(command)

    /** A section record: its type byte (and a menu's type byte), then its body. */
    fun sections(vararg sections: DefinitionWriter.() -> Unit) = apply { short(0, 0, sections.size); sections.forEach { it() } }
    fun menu(menuType: Int, vararg options: Pair<String, String?>) = apply {
        // A menu has two type bytes: the section type, then the menu type.
        byte(MENU, menuType).byte(0).short(options.size)
        // Each option is written as its label, its action, then two shorts.
        options.forEach { string(it.first).action(it.second).short(0, 0) }
    }

    /** Each kind of element, with its type byte, in the order a container reads them. */
    fun everyElement() = container(
        { byte(0).element().byte(1).string("Hello").int(0).byte(0).short(-1).string("big").byte(0, -1) },
        { byte(1).element(50).short(3) },
        { byte(2).element().short(-1).byte(1) },
        { byte(3).element().byte(3).string("email").int(0).string("email").byte(1, 0, 2, 0, 1, 0, 0) },
        { byte(4).element().byte(1).container() },
        { byte(5).element().string("1+2") },
        { byte(6).container() },
        { byte(7).container() },
        { byte(8).element().byte(2).short(0).byte(0, 0, 0, 0) },
        { byte(9).element() },
        { byte(10).element().byte(2).string("intro").int(0).byte(1).string("logo").byte(1, 0, 1) }
    )

    /**
     * One container holds every element type, so a single info section decodes them all.
     */
    fun info() = byte(INFO).everyElement()

    /** Image map on image resource [image]: a node, an area of [areaStyle] on it, a route with one step. */
    fun imageMap(image: Int, areaStyle: Int = 4) = apply {
        // [image] is written twice: once here and once in the area.
        byte(MAP_BITMAP).short(image, 320).byte(0)
        short(1).short(40, 60).byte(1)
        short(1).short(0, 30, 20).byte(areaStyle, 1).string("Entrance").short(image).action("section")
        byte(1).byte(0, 1, 1).short(0).byte(0, 2).short(-1)
    }

    /** Calendar marking 24/12/(20)26 and 31/12/(20)26. */
    fun calendar() = byte(CALENDAR).byte(0).short(2).byte(24, 12, 26).action("view").byte(31, 12, 26).action("toast")

    /**
     * The url string comes first, before the two status texts.
     */
    fun feed(url: String) = byte(FEED).string(url).byte(0, 1).string("No news", "Connecting")

    /** Online map over collection resource [collection]: a place, two nodes, a route through both. */
    fun onlineMap(collection: Int) = apply {
        // Coordinates are floats, written big-endian as readFloat reads them.
        byte(ONLINEMAP).byte(15, 0).float(40.4168f).float(-3.7038f).byte(0)
        byte(1).short(collection, 0, 1).short(4).byte(2).short(3).byte(1).action("route")
        short(2).float(40.4f).float(-3.7f).byte(1).float(41.4f).float(2.17f).byte(2).short(1).byte(0)
        byte(1).byte(0, 1).short(2).short(0).byte(0, 1).short(0).short(1).byte(0, 2).short(-1)
    }

    fun arCamera(image: Int) = byte(AR_CAMERA).byte(1, 0, 1, 1).short(image).byte(1, 2).short(50)

    fun videoSection() = byte(VIDEO_SECTION).action("play").short(0).byte(1, 1, 100, 0)

    companion object {
        // These resource type bytes equal Resource.Type's values; a change there must be made here
        // too.
        const val TEXT = 2
        const val FONT = 3
        const val IMAGE = 4
        const val COLLECTION = 5
        const val AUDIO = 7
        const val VIDEO = 8
        // These section type bytes equal Section.Type's values; VIDEO_SECTION is a separate name
        // from the resource VIDEO.
        const val MENU = 0
        const val INFO = 1
        const val MAP_BITMAP = 2
        const val CALENDAR = 3
        const val FEED = 4
        const val ONLINEMAP = 5
        const val AR_CAMERA = 8
        const val VIDEO_SECTION = 9

        /** The texts of t0.ndx and t0.fs, by name. */
        val shippedTexts = linkedMapOf("welcome" to "Welcome to Caponate", "about" to "An app player, decoded from one definition.")

        /** assets/app.bin: the definition the app ships, with one section of each type built. */
        fun shippedDefinition() = DefinitionWriter().header("caponate")
            .short(3).byte(0).int(0xFF1A237E.toInt()).byte(0).int(0xFFFFFFFF.toInt()).byte(1).int(0xFF3949AB.toInt()).int(0xFF1A237E.toInt())
            .resources({ text("welcome") }, { text("about") }, { font("body", "DejaVuSans.ttf", "medium") },
                { image("logo", "logo.png") }, { collection("places") }, { video("intro", "intro.mp4") })
            .defaultStyles(font = 2) { byte(11).byte(2, 0, 1, 0, 1, 1, 2, 8, 10, 40, 5) }
            .byte(0).string(null, "caponate-banner").byte(0).byte(0)
            .short(1).string("BEACON", "entrance").byte(2).string("ref", "f7826da6-4fa2-4e98-8024-bc5b71e0893e;1;1", "onenter", "section")
            .string(null)
            .short(1).container({ byte(0).element().byte(2).string("welcome").int(0).byte(0).short(-1).string("small").byte(-1, -1) })
            .short(1).container({ byte(1).element().short(3) }).string("top")
            .sections({ menu(0, "Info" to "section", "About" to "browser") }, { menu(3, "Map" to "section") }, { menu(1, "Share" to "share", "Nothing" to null) },
                { info() }, { imageMap(3) }, { calendar() }, { feed("https://feeds.example/news.xml") }, { onlineMap(4) }, { arCamera(3) }, { videoSection() })

        /** assets/t0.ndx, an index of 4 header bytes then each name and its start, "null" with the end. */
        fun shippedTextIndex() = DefinitionWriter().int(0).apply {
            // Offsets count UTF-8 bytes, with the texts back to back in map order: "welcome"
            // starts at 0, "about" at 19, and "null" at 62.
            var offset = 0
            shippedTexts.forEach { (name, text) -> string(name).int(offset); offset += text.toByteArray().size }
            // The closing entry gives the end of the last text, so each text's length is the next
            // start minus its own.
            string("null").int(offset)
        }

        /** A definition with no shadings, the given resources, default styles, no config, no bars. */
        fun app(resources: DefinitionWriter.() -> Unit = { short(0) }, sections: DefinitionWriter.() -> Unit = { short(0, 0, 0) }) =
            DefinitionWriter().header("test").short(0).apply(resources).defaultStyles().emptyConfig().short(0).apply(sections)
    }
}

/** A private field of a decoded model, declared in its class or a superclass. */
fun Any.field(name: String): Any? {
    var type: Class<*>? = javaClass
    while (type != null) {
        // isAccessible lets a test read a private field; the first match going up the hierarchy
        // wins, so a subclass field hides one of the same name above it.
        type.declaredFields.firstOrNull { it.name == name }?.let { it.isAccessible = true; return it.get(this) }
        type = type.superclass
    }
    // This is reached only when no class up to Object declares the name.
    throw NoSuchFieldException(name)
}
