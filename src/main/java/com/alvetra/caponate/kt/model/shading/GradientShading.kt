package com.alvetra.caponate.kt.model.shading

/**
 * A shading that runs from its colour to endColor; getColor() gives the first.
 */
class GradientShading(type: Type, color: Int, val endColor: Int) : Shading(type, color)
