/*
 * Carries the page URL and bar title to WebViewActivity as a Parcelable intent extra.
 */
package com.tordenix.netcasttennis.activities.webview

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class WebViewActivityParameter (
    val url: String,
    val title: String
) : Parcelable
