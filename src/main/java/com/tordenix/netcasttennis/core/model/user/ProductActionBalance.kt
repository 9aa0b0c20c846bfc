/*
 * Pairs an action name with an integer balance, serializable and Parcelable for passing between
 * Android components.
 */
package com.tordenix.netcasttennis.core.model.user

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class ProductActionBalance(
    val action: String,
    val balance: Int,
) : Parcelable
