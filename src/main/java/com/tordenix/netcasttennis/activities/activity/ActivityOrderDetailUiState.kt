/*
 * Immutable snapshot published by the order detail view model. Loaded data stays null until
 * fetched, and the three flags mark loading, payment submission and confirmation in progress.
 */
package com.tordenix.netcasttennis.activities.activity

import com.tordenix.netcasttennis.core.model.order.Order
import com.tordenix.netcasttennis.core.model.schedule.Activity
import com.tordenix.netcasttennis.core.model.user.User

data class ActivityOrderDetailUiState(
    val activity: Activity? = null,
    val order: Order? = null,
    val serviceUserFromPayload: User? = null,
    val isLoading: Boolean = false,
    val isPaying: Boolean = false,
    val isConfirming: Boolean = false,
)
