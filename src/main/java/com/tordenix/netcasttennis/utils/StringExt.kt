/*
 * Null-safe helper that turns null or blank strings into null.
 */
package com.tordenix.netcasttennis.utils

fun String?.takeIfNotBlank(): String? = this?.takeUnless { it.isBlank() }
