/*
 * Renders one lazy-list row per club application and wires its actions: a tap that is routed by
 * status, and a remove action handed back through shared state. The caller owns the result
 * launcher and both state holders, so it gets review results and drives the removal dialog.
 */
package com.tordenix.netcasttennis.activities.club

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.tordenix.netcasttennis.activities.person.launchPersonActivity
import com.tordenix.netcasttennis.core.model.user.ClubApplicationStatus
import com.tordenix.netcasttennis.core.model.user.UserClubApplication

internal fun LazyListScope.applicationListItemContent(
    items: List<UserClubApplication>,
    parameter: ClubMemberApplicationListActivityParameter,
    context: Context,
    reviewLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    memberToRemove: MutableState<UserClubApplication?>,
    showRemoveMemberDialog: MutableState<Boolean>
) {
    items(items) { item ->
        val isApproved =
            item.status == ClubApplicationStatus.APPROVED && parameter.showApplicationTab
        // Approved members open their profile, pending applications open the review screen
        val onItemClick: () -> Unit = remember(item, context, reviewLauncher) {
            {
                // Statuses other than APPROVED and PENDING make the row tap a no-op.
                when (item.status) {
                    ClubApplicationStatus.APPROVED -> {
                        // An approved entry with an empty userId does nothing instead of opening a
                        // profile with no id.
                        if (item.userId.isNotEmpty()) {
                            launchPersonActivity(context, item.userId)
                        }
                    }

                    ClubApplicationStatus.PENDING -> {
                        reviewLauncher.launch(
                            createClubMemberApplicationReviewIntent(
                                context, ClubMemberApplicationReviewActivityParameter(item)
                            )
                        )
                    }

                    else -> Unit
                }
            }
        }
        val onRemoveMemberClick: () -> Unit = remember(item) {
            {
                // The item is stored before the flag is raised, so by the time the dialog shows,
                // memberToRemove already holds this row.
                memberToRemove.value = item
                showRemoveMemberDialog.value = true
            }
        }
        // isApproved also needs showApplicationTab: an APPROVED item with the tab off passes false
        // here, yet its tap still opens the profile.
        ClubMemberApplicationListRow(
            item,
            onItemClick,
            isApproved,
            onRemoveMemberClick
        )
    }
}
