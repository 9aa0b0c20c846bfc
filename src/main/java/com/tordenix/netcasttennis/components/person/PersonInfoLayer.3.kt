package com.tordenix.netcasttennis.components.person

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import com.tordenix.netcasttennis.activities.chat.ChatActivityParameter
import com.tordenix.netcasttennis.activities.chat.launchChatActivity
import com.tordenix.netcasttennis.activities.focus.createUserFocusActivityIntent
import com.tordenix.netcasttennis.components.utils.fsp
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.core.model.user.User
import com.tordenix.netcasttennis.ui.theme.pingFangStyle

private fun openFocusList(launcher: ManagedActivityResultLauncher<android.content.Intent, *>, context: Context, user: User) {
    launcher.launch(createUserFocusActivityIntent(context, user.id, true))
}

/**
 * Same list screen as openFocusList, with the flag false instead of true; it goes through the
 * caller's result launcher so the caller receives the result when the list closes.
 */
private fun openFansList(launcher: ManagedActivityResultLauncher<android.content.Intent, *>, context: Context, user: User) {
    launcher.launch(createUserFocusActivityIntent(context, user.id, false))
}

/**
 * Any code other than 0 or 1, including negative ones, reports true for the user.
 */
private fun invokeFollowAction(i: Int, onFollow: (String, Boolean) -> Unit, user: User) {
    // Codes 0 and 1 pass false, every other code passes true
    if (i != 0 && i != 1) {
        onFollow(user.id, true)
    } else {
        onFollow(user.id, false)
    }
}

private fun openChatWithUser(context: Context, user: User) {
    val parameter = ChatActivityParameter.forTargetUser(
        user.id,
        user.nickname,
        user.avatar,
    )
    launchChatActivity(context, parameter)
}

@Composable
private fun PersonMembershipButton(text: String, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .background(Color(0xFFB98EFF), RoundedCornerShape(99))
            .clickable(onClick = onClick)
            .padding(horizontal = 8.s, vertical = 4.s),
        contentAlignment = Alignment.Center,
    ) {
        Text(text = text, style = pingFangStyle(10.fsp, fontWeight = FontWeight.Medium, color = Color.White))
    }
}

@Composable
private fun PersonIdentityButton(text: String) {
    Box(
        modifier = Modifier
            .border(1.s, Color(0xFF8148DE), RoundedCornerShape(99))
            .padding(horizontal = 8.s, vertical = 4.s),
        contentAlignment = Alignment.Center,
    ) {
        Text(text = text, style = pingFangStyle(12.fsp, fontWeight = FontWeight.Medium, color = Color(0xFF8148DE)))
    }
}
