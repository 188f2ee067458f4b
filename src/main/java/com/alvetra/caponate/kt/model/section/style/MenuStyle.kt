/*
 * Holds the styling fields shared by the menu styles, which subclasses fill in while decoding
 * their own byte layouts.
 */
package com.alvetra.caponate.kt.model.section.style

import com.alvetra.caponate.kt.model.resource.FontResource
import com.alvetra.caponate.kt.model.shading.Shading

open class MenuStyle {
    var buttonColor: Shading? = null
    var activeButtonColor: Shading? = null
    var activeFontColor: Shading? = null
    var fontColor: Shading? = null
    var buttonBorderColor: Shading? = null
    var font: FontResource? = null
    var round: Byte = 0
    /**
     * Subclasses set this to a Gravity constant.
     */
    var textGravity: Int = 0
}
