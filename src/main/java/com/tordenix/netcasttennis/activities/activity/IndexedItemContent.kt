/*
 * Renders one attender row of a lazy list, picked by index. It removes no one itself: a remove
 * press writes the attender's user id into userIdToRemove and sets showRemoveConfirmDialog, and
 * whoever owns those states acts on them. Tapping a row opens that user's person page.
 */
package com.tordenix.netcasttennis.activities.activity

import android.content.Context

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import com.tordenix.netcasttennis.components.activity.ActivityAttenderItem
import com.tordenix.netcasttennis.components.activity.ActivityServiceItemCard
import com.tordenix.netcasttennis.components.common.HorizontalDividerItem
import com.tordenix.netcasttennis.activities.person.launchPersonActivity
import com.tordenix.netcasttennis.core.model.schedule.Activity
import com.tordenix.netcasttennis.core.model.schedule.ActivityAttender
import com.tordenix.netcasttennis.core.model.user.UserIdentityType

// One attender row: a divider after the first row, then a service card for
// non-normal users or a plain attender item otherwise.
class IndexedItemContent(
    private val items: List<ActivityAttender>,
    private val manageAttenders: Boolean,
    private val context: Context,
    private val activity: Activity,
    private val userIdToRemove: MutableState<String>,
    private val showRemoveConfirmDialog: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // index must lie within items; there is no bounds check, so an out-of-range index throws.
        val attender = items[index]
        if (index > 0) {
            HorizontalDividerItem(
                color = Color(0xFFE4E4E4).copy(alpha = 0.5f)
            )
        }
        // A null user always falls back to the plain attender item, whatever the identity check
        // would give.
        if (attender.user != null && attender.user.identity != UserIdentityType.NORMAL) {
            ActivityServiceItemCard(
                modifier = Modifier.clickable(enabled = !manageAttenders) {
                    launchPersonActivity(
                        context, attender.userId
                    )
                },
                user = attender.user,
                selected = false,
                removable = manageAttenders && activity.initiatorUserId != attender.userId,
                onRemove = {
                    userIdToRemove.value = attender.userId
                    showRemoveConfirmDialog.value = true
                }
            )
        } else {
            ActivityAttenderItem(
                initiatorUserId = activity.initiatorUserId,
                activityAttender = attender,
                isManaging = (manageAttenders) && (activity.initiatorUserId != attender.userId),
                onRemove = {
                    userIdToRemove.value = attender.userId
                    showRemoveConfirmDialog.value = true
                },
                onClick = { launchPersonActivity(context, attender.userId) }
            )
        }
    }
}
