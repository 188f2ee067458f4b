package com.alvetra.caponate.kt.model.section

import android.util.Log
import com.alvetra.caponate.app.App
import com.alvetra.caponate.kt.manager.SectionManager
import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.action.Action
import com.alvetra.caponate.kt.model.interfaces.DataSource
import com.alvetra.caponate.kt.model.interfaces.ParentInterface
import com.alvetra.caponate.kt.model.interfaces.SwitchListener
import com.alvetra.caponate.kt.model.interfaces.TextFieldListener
import com.alvetra.caponate.kt.model.section.style.SectionStyle

/**
 * Base of every section. Its fields follow the type bytes in the stream and are read by each
 * section type; the base only adds the section to SectionManager's sections, in stream order. It
 * is the top parent of its elements: as wide as the screen, with no data source or listeners.
 */
open class Section(binaryReader: BinaryReader) : ParentInterface {
    var needsHardwareAcceleration: Boolean = false

    init {
        // The base init runs before a subclass reads its fields, so a section whose read fails
        // partway is already in the list.
        SectionManager.getInstance().sections.add(this)
    }

    /**
     * This is read on each call, not stored, so it follows the current display metrics.
     */
    override fun getWidth(): Float = App.getInstance().realWidth.toFloat()

    override fun getParentSection(): Section = this

    override fun propagateAction(theAction: Action) {
        // This only logs the action type; no action is run here.
        Log.d("XXXX", "Section " + javaClass.simpleName + " action: " + theAction.type)
    }

    override fun getDataSource(): DataSource? = null

    override fun getSwitchListener(): SwitchListener? = null

    override fun getTextFieldListener(): TextFieldListener? = null

    open fun onDestroy() {
    }

    enum class Type(val value: Int) {
        INVALID(-1),
        MENU(0),
        INFO(1),
        MAP_BITMAP(2),
        CALENDAR(3),
        FEED(4),
        ONLINEMAP(5),
        DATAVIEW(6),
        WEB(7),
        AR_CAMERA(8),
        VIDEO(9),
        SHOP(10);

        companion object {
            /**
             * first throws NoSuchElementException for an unknown section type byte; -1 gives
             * INVALID.
             */
            fun fromInt(value: Int) = Type.values().first { it.value == value }
        }
    }

    companion object {
        /**
         * This is a single static style for every section, kept until it is set again; null means
         * there is no default.
         */
        private var sectionDefaultStyle: SectionStyle? = null

        fun setSectionDefaultStyle(style: SectionStyle?) {
            sectionDefaultStyle = style
        }

        fun getSectionDefaultStyle(): SectionStyle? = sectionDefaultStyle
    }
}
