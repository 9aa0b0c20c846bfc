package com.tordenix.netcasttennis.components.utils

import android.content.Context
import android.widget.Toast

/**
 * A short toast, called as `showToast(context, msg)` and as `context.showToast(msg)`.
 */
fun showToast(context: Context, message: String) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}

@JvmName("showToastOn")
fun Context.showToast(message: String) = showToast(this, message)
