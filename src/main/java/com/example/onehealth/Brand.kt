/*
 * Shared colours: red tints the urgent note, teal marks Nearest, and muted greys secondary text.
 */
package com.example.onehealth

import androidx.compose.ui.graphics.Color

/** The app's colours, in one place so that every screen marks things alike. */
object Brand {
    val red = Color(0xFFC62828)
    val teal = Color(0xFF00796B)
    val muted = Color(0xFF5F6F73)
}
