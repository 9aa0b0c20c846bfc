package com.tordenix.netcasttennis.components.person

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.core.model.user.User

/**
 * onDismiss defaults to a no-op, so callers without a dismiss action may omit it.
 */
@Composable
fun PersonInfoLayer(
    modifier: Modifier = Modifier,
    user: User,
    onEditFinish: () -> Unit,
    onToggleFocus: (String, Boolean) -> Unit,
    onDismiss: () -> Unit = {},
    extraContent: (@Composable () -> Unit)? = null,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PersonInfoContent(user, onEditFinish, onToggleFocus, onDismiss)
        // With null extraContent no Box or background is emitted, leaving just the info content.
        if (extraContent != null) {
            // Top padding is zero so the extra section sits flush under the info content; only the
            // sides and bottom are padded.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = Color(0xFFF5F4F5))
                    .padding(start = getS(16), top = 0.dp, end = getS(16), bottom = getS(8)),
                contentAlignment = Alignment.TopStart
            ) {
                extraContent()
            }
        }
    }
}
