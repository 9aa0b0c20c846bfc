/*
 * Draws one row of a lazy address list from its index. It looks up the address, marks the row
 * selected when its detail address matches the current selection's, and sends clicks to the view
 * model's selectAddress.
 */
package com.tordenix.netcasttennis.components.common

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.tordenix.netcasttennis.core.model.system.GeoAddress

private class AddressPickItemContent(
    private val items: List<GeoAddress>,
    private val viewModel: AddressPickViewModel,
    private val selectedAddress: State<GeoAddress>
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // Throws if the index is outside items.
        val address = items[index]
        // Reading selectedAddress.value inside the composable lets the row recompose when the
        // selection changes.
        AddressItem(
            address = address.displayAddress,
            displayAddress = address.detailAddress,
            isSelected = address.detailAddress == selectedAddress.value.detailAddress,
            onClick = { viewModel.selectAddress(address) }
        )
    }
}
