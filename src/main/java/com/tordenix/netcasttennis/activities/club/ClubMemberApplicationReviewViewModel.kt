/*
 * Sends an approve or reject decision on a club membership application and reports whether a
 * submission is still running. A caller invokes handleApplication, which sets handling in uiState
 * and sends the request through ApplicationDataSource inside viewModelScope. On either outcome it
 * clears the flag and then runs the matching callback. The handling flag is the only shared state,
 * and it blocks a second submission until the first one ends.
 */
package com.tordenix.netcasttennis.activities.club

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.core.model.user.ClubApplicationStatus
import com.tordenix.netcasttennis.core.net.datasource.ApplicationDataSource
import com.tordenix.netcasttennis.core.net.req.application.HandleUserClubApplicationReq
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ClubMemberApplicationReviewViewModel @Inject constructor(
    private val applicationDataSource: ApplicationDataSource,
    @ApplicationContext private val appContext: Context,
) : ViewModel() {

    private val _uiState = MutableStateFlow(ClubMemberApplicationReviewUiState())
    val uiState: StateFlow<ClubMemberApplicationReviewUiState> = _uiState.asStateFlow()

    fun handleApplication(
        applicationId: String,
        status: ClubApplicationStatus,
        rejectReason: String,
        onSuccess: () -> Unit,
        onFailure: (String) -> Unit,
    ) {
        // A call made while a request is running returns at once and invokes neither callback, so
        // the UI gets no response for that tap.
        if (_uiState.value.handling) {
            return
        }
        _uiState.update { it.copy(handling = true) }
        viewModelScope.launch {
            applicationDataSource.handleUserClubApplication(
                HandleUserClubApplicationReq(
                    applicationId,
                    status.value,
                    rejectReason,
                )
            ).onSuccess { _ ->
                _uiState.update { it.copy(handling = false) }
                // The flag is cleared before the callback runs, so a callback that starts another
                // submission is not ignored.
                onSuccess()
            }.onFailure { error ->
                Log.e(TAG, "handle application failed: ${error.message}", error)
                _uiState.update { it.copy(handling = false) }
                // The error's own message is passed on when it has one; a null message falls back
                // to the generic failure string from resources.
                onFailure(
                    error.message
                        ?: appContext.getString(R.string.common_operation_failed)
                )
            }
        }
    }
}


/**
 * Log tag; being private, it stays clear of the other files' tags.
 */
private const val TAG = "ClubMemberApplicationReviewViewModel"
