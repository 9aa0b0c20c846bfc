/*
 * Holds what the user picks on the activity type selection page: the chosen activity type and
 * tournament format as state flows for the UI, plus a club match mode taken from the page
 * parameter. initPage must run before createClubEditParameter, because only a FORMAT_SELECT
 * parameter sets the match mode that the club draft needs.
 */
package com.tordenix.netcasttennis.activities.activity

import androidx.lifecycle.ViewModel
import com.tordenix.netcasttennis.core.model.schedule.Activity
import com.tordenix.netcasttennis.core.model.schedule.ActivityTournament
import com.tordenix.netcasttennis.core.model.schedule.ActivityType
import com.tordenix.netcasttennis.core.model.schedule.ClubTournamentMatchMode
import com.tordenix.netcasttennis.core.model.schedule.TournamentFormat
import com.tordenix.netcasttennis.utils.DateUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class ActivityTypeSelectViewModel @Inject constructor() : ViewModel() {
    private var clubMatchMode: ClubTournamentMatchMode? = null

    private val _selectedActivityType = MutableStateFlow<ActivityType?>(null)
    val selectedActivityType: StateFlow<ActivityType?> = _selectedActivityType.asStateFlow()

    private val _selectedTournamentFormat = MutableStateFlow<TournamentFormat?>(null)
    val selectedTournamentFormat: StateFlow<TournamentFormat?> = _selectedTournamentFormat.asStateFlow()

    /**
     * In TYPE_SELECT mode nothing changes; in FORMAT_SELECT mode any earlier format choice is
     * dropped so the page starts unselected, and a null matchMode in the parameter also clears the
     * stored one.
     */
    fun initPage(param: ActivityTypeSelectPageParameter) {
        if (param.mode == ActivityTypeSelectPageMode.FORMAT_SELECT) {
            clubMatchMode = param.matchMode
            _selectedTournamentFormat.value = null
        }
    }

    fun selectActivityType(type: ActivityType) {
        _selectedActivityType.update { type }
    }

    fun selectTournamentFormat(format: TournamentFormat) {
        _selectedTournamentFormat.update { format }
    }

    /**
     * Falls back to the plain empty activity while no type has been picked.
     */
    fun createEmptyActivity(): Activity {
        val empty = Activity.empty
        return _selectedActivityType.value?.let { empty.copy(activityType = it) } ?: empty
    }

    /**
     * Returns null until both a match mode from initPage and a format choice exist; the same draft
     * tournament object goes inside the activity and beside it, and the start time is the current
     * time string.
     */
    fun createClubEditParameter(): ActivityInfoEditPageParameter? {
        val mode = clubMatchMode ?: return null
        val format = _selectedTournamentFormat.value ?: return null
        val now = DateUtil.getCurrentDateTimeStr()
        val tournament = ActivityTournament.createDraft(mode, format, null)
        return ActivityInfoEditPageParameter(
            onlyCaddie = false,
            activity = Activity.empty.copy(
                activityType = ActivityType.CLUB_TOURNAMENT,
                tournament = tournament,
                startAt = now
            ),
            tournament = tournament
        )
    }

    /**
     * Null while no type is selected; otherwise ClubTournamentMatchMode decides the mapping.
     */
    fun resolveClubMatchMode(): ClubTournamentMatchMode? =
        _selectedActivityType.value?.let { ClubTournamentMatchMode.fromActivityTypeForSelectUi(it) }
}
