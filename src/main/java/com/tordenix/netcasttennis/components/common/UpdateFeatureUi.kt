/*
 * Holds one feature entry: fallback drawable, icon URL, title, description.
 */
package com.tordenix.netcasttennis.components.common

import androidx.annotation.DrawableRes

data class UpdateFeatureUi(
    @param:DrawableRes val fallbackIconRes: Int,
    val iconUrl: String,
    val title: String,
    val desc: String,
)
