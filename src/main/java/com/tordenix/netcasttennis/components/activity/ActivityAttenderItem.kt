package com.tordenix.netcasttennis.components.activity

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import coil3.compose.AsyncImage
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.common.CustomSwitch
import com.tordenix.netcasttennis.components.sport.NtrpScorePersonButton
import com.tordenix.netcasttennis.components.utils.fsp
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.core.model.schedule.ActivityAttender
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.ui.theme.sectionMargin
import com.tordenix.netcasttennis.ui.theme.sectionWidth

/**
 * The default alpha is close enough to zero that the row looks transparent; pass a real color to
 * highlight an attender.
 */
@Composable
fun ActivityAttenderItem(
    modifier: Modifier = Modifier,
    initiatorUserId: String,
    activityAttender: ActivityAttender,
    backgroundColor: Color = Color.White.copy(0.0001f),
    isManaging: Boolean = false,
    onRemove: () -> Unit = {},
    onClick: () -> Unit = {}
) {
    // The outer row pins the item to the section width; the horizontal margin is applied inside,
    // so the background spans the full width.
    Row(
        modifier = modifier
            .width(sectionWidth)
            .height(48.s),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.s)
                .background(backgroundColor)
                .clickable(isManaging.not()) { onClick() }
                .padding(horizontal = sectionMargin),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            AsyncImage(
                modifier = Modifier
                    .size(32.s)
                    .clip(CircleShape),
                contentDescription = null,
                model = activityAttender.avatar
            )
            Spacer(modifier = Modifier.width(6.s))
            // Weight 1 makes this column absorb all space left after the avatar, badge and remove
            // icon, so long names are cut with an ellipsis instead of pushing those out of the
            // row.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.s),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = if (initiatorUserId != activityAttender.userId)
                        stringResource(R.string.activity_member_role_member) else
                        stringResource(R.string.chat_activity_initiator),
                    style = sansCNStyle(fontSize = 10.fsp, fontWeight = FontWeight.Light, color = Color(0xFF767676)),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                Text(
                    text = activityAttender.getDisplayName(LocalContext.current),
                    style = sansCNStyle(fontSize = 15.fsp, fontWeight = FontWeight.Medium, color = Color(0xFF444444)),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
            // The NTRP badge needs both a loaded user and a valid rating; without either, nothing
            // is drawn and the name column takes the freed width.
            activityAttender.user?.let { user ->
                if (user.ntrpDetail.isValid()) {
                    NtrpScorePersonButton(ntrpDetail = user.ntrpDetail)
                }
            }
            // Remove controls show only in manage mode; the 12 spacer keeps the icon off the badge
            // or name.
            if (isManaging) {
                Spacer(modifier = Modifier.width(12.s))
                Image(
                    painter = painterResource(id = R.drawable.activity_attender_remove_icon),
                    modifier = Modifier
                        .size(13.s)
                        .clickable(onClick = onRemove),
                    contentDescription = null
                )
            }
        }

    }
}

@Composable
fun ActivityAttenderManageButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    // One 70% alpha color is shared by the border and the label so they always match.
    val color = Color(0xFF8148DE).copy(0.7f)
    Box(
        modifier = modifier
            .width(69.s)
            .height(24.s)
            .border(1.s, color, shape = CircleShape)
            .clickable { onClick() },
        contentAlignment = Alignment.Center
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(id = R.drawable.activity_attender_manage_icon),
                modifier = Modifier.size(15.s),
                contentDescription = null
            )
            Spacer(modifier = Modifier.width(3.s))
            Text(
                text = stringResource(R.string.activity_member_manage),
                style = sansCNStyle(fontSize = 13.fsp, color = color)
            )
        }
    }
}
@Composable
fun ActivityAttenderManageOverButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    val color = Color(0xFF42AF0B)
    Box(
        modifier = modifier
            .width(60.s)
            .height(24.s)
            .border(1.s, color, shape = CircleShape)
            .clickable { onClick() },
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = stringResource(R.string.common_done),
            style = sansCNStyle(fontSize = 13.fsp, color = color)
        )
    }
}
@Composable
fun ActivityAttenderJoinButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    Image(
        painter = painterResource(id = R.drawable.activity_join),
        modifier = modifier
            .width(60.s)
            .height(24.s)
            .clickable(onClick = onClick),
        contentDescription = null
    )
}
@Composable
fun ActivityAttenderCaddiesAddItem(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    Row(
        modifier = modifier
            .width(sectionWidth)
            .height(48.s)
            .padding(horizontal = sectionMargin),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.s),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Image(
                painter = painterResource(id = R.drawable.activity_plus_caddies_icon),
                contentDescription = null,
                modifier = Modifier.size(32.s)
            )
            Spacer(modifier = Modifier.width(6.s))
            Text(
                text = stringResource(R.string.activity_caddies_service),
                style = sansCNStyle(fontWeight = FontWeight.Medium, color = Color(0xFF444444))
            )
            Spacer(modifier = Modifier.weight(1f))
            // Plain remember with no key; because every callback writes false back, the switch
            // only flips on while a tap is being handled.
            val isChecked = remember { mutableStateOf(false) }
            // The switch only triggers the action; it always falls back to unchecked
            CustomSwitch(isChecked.value, onCheckedChange = { checked ->
                if (checked) {
                    onClick()
                    // Reset after onClick, so a second tap fires the action again instead of
                    // turning the switch off.
                    isChecked.value = false
                } else {
                    isChecked.value = false
                }
            })
        }
        Spacer(modifier = Modifier.width(0.s))
    }
}
