package com.alvetra.caponate.kt.model.shading

import android.graphics.Color

/**
 * A colour of the app definition, as an ARGB int; a TRANSPARENT shading has none.
 */
open class Shading(val type: Type, private val color: Int) {

    /**
     * A TRANSPARENT shading ignores its stored colour: 0 or any other value gives
     * Color.TRANSPARENT.
     */
    fun getColor(): Int = if (type == Type.TRANSPARENT) Color.TRANSPARENT else color

    enum class Type(val value: Int) {
        SOLID(0),
        GRADIENT(1),
        TRANSPARENT(2);

        companion object {
            fun fromInt(value: Int) = Type.values().first { it.value == value }
        }
    }
}
