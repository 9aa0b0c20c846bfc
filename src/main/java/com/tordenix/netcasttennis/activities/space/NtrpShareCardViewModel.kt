/*
 * Holds the share card's load state for the screen in three read-only StateFlows backed by private
 * mutable ones. load checks the post id, then fetches the card from SpaceDataSource in
 * viewModelScope and updates card, loading and loadFailed to match the result.
 */
package com.tordenix.netcasttennis.activities.space

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tordenix.netcasttennis.core.model.space.PostNtrpShareCard
import com.tordenix.netcasttennis.core.net.datasource.SpaceDataSource
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class NtrpShareCardViewModel @Inject constructor(
    private val spaceDataSource: SpaceDataSource,
) : ViewModel() {

    private val _card = MutableStateFlow<PostNtrpShareCard?>(null)
    val card: StateFlow<PostNtrpShareCard?> = _card.asStateFlow()

    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading.asStateFlow()

    private val _loadFailed = MutableStateFlow(false)
    val loadFailed: StateFlow<Boolean> = _loadFailed.asStateFlow()

    /**
     * A blank id sets loadFailed without making any request, and loading stays false.
     */
    fun load(postId: String) {
        if (postId.isBlank()) {
            _loadFailed.value = true
            return
        }
        viewModelScope.launch {
            _loading.value = true
            // The failure flag is cleared before each attempt, so a later failure switches it back
            // to true and the screen's effect keyed on it runs again.
            _loadFailed.value = false
            spaceDataSource.getNtrpShareCard(postId)
                .onSuccess {
                    // A card is only ever set here; a later failure does not clear a card that was
                    // already loaded.
                    _card.value = it
                    _loading.value = false
                }
                .onFailure { e ->
                    Log.e("NtrpShareCard", "load failed: ${e.message}")
                    _loadFailed.value = true
                    _loading.value = false
                }
        }
    }
}
