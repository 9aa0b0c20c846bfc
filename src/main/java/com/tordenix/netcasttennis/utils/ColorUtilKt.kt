/*
 * Parses a hex colour string into a Compose Color using Android's parser. RRGGBB gets opaque alpha
 * added, AARRGGBB is used as is, and RGB shorthand is expanded by doubling each digit. Any other
 * length yields black.
 */
package com.tordenix.netcasttennis.utils

import androidx.compose.ui.graphics.Color

fun Color(hex: String): Color {
    val normalized = hex.removePrefix("#").trim()

    return when (normalized.length) {
        // Invalid hex digits at a valid length make parseColor throw instead of falling back to
        // black.
        6 -> Color(android.graphics.Color.parseColor("#FF$normalized"))
        8 -> Color(android.graphics.Color.parseColor("#$normalized"))
        3 -> {
            // short form: RGB -> RRGGBB
            val r = normalized[0].toString().repeat(2)
            val g = normalized[1].toString().repeat(2)
            val b = normalized[2].toString().repeat(2)
            Color(android.graphics.Color.parseColor("#FF$r$g$b"))
        }

        else -> Color.Black // fallback
    }
}
