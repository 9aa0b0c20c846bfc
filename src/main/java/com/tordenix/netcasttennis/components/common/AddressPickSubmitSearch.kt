/*
 * Binds a view model and focus manager into a no-argument callback that calls submitSearch.
 */
package com.tordenix.netcasttennis.components.common

import androidx.compose.ui.focus.FocusManager

private class AddressPickSubmitSearch(
    private val viewModel: AddressPickViewModel,
    private val focusManager: FocusManager
) : () -> Unit {
    override fun invoke() {
        submitSearch(viewModel, focusManager)
    }
}
