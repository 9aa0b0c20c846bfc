/*
 * Holds the address-search state in three state flows: the typed keyword, the latest result list
 * and the chosen address. Typing schedules a delayed search, and searchNow skips the wait. Each
 * new search cancels the pending one. A failed lookup clears the result list.
 */
package com.tordenix.netcasttennis.components.common

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.tordenix.netcasttennis.core.model.system.GeoAddress
import com.tordenix.netcasttennis.core.net.datasource.SystemDataSource

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AddressPickViewModel @Inject constructor(
    private val systemDataSource: SystemDataSource
) : ViewModel() {

    private val _searchKeyword = MutableStateFlow("")
    val searchKeyword: StateFlow<String> = _searchKeyword.asStateFlow()

    private val _searchResults = MutableStateFlow<List<GeoAddress>>(emptyList())
    val searchResults: StateFlow<List<GeoAddress>> = _searchResults.asStateFlow()

    private val _selectedAddress = MutableStateFlow<GeoAddress>(GeoAddress.empty)
    val selectedAddress: StateFlow<GeoAddress> = _selectedAddress.asStateFlow()

    /**
     * Only one search job is tracked, and replacing it is how earlier pending searches are
     * dropped.
     */
    private var searchJob: Job? = null

    fun updateKeyword(keyword: String) {
        _searchKeyword.value = keyword
        triggerAddressSearch()
    }

    fun triggerAddressSearch() {
        // For example, three letters typed less than a second apart start only one request, one
        // second after the last keystroke.
        scheduleAddressSearch(1000L)
    }

    fun searchNow() {
        scheduleAddressSearch(0L)
    }

    // Cancels any pending search and starts a new one after the given delay
    private fun scheduleAddressSearch(delayMillis: Long) {
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            if (delayMillis > 0L) {
                delay(delayMillis)
            }
            // The keyword is read when the job runs, not when it was scheduled, so the search uses
            // the latest text.
            val keyword = _searchKeyword.value
            val result = systemDataSource.searchPoiByKeyword(keyword, 0.0, 0.0, 1, 15)
            if (result.isSuccess) {
                val page = result.getOrThrow()
                _searchResults.value = page.list
            } else {
                _searchResults.value = emptyList()
            }
        }
    }

    fun selectAddress(address: GeoAddress) {
        _selectedAddress.value = address
    }

    fun clearSelection() {
        _selectedAddress.value = GeoAddress.empty
    }

}
