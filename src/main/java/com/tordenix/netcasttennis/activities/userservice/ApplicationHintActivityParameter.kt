/*
 * Bundles the texts that configure one launch of the hint page.
 */
package com.tordenix.netcasttennis.activities.userservice

internal data class ApplicationHintActivityParameter(
    val hintText: String,
    val pageTitle: String = "",
    val successText: String = "",
)
