package com.tordenix.netcasttennis.components.person

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import coil3.compose.AsyncImage
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.activities.settings.membership.launchMembershipActivity
import com.tordenix.netcasttennis.components.sport.NtrpScorePersonButton
import com.tordenix.netcasttennis.components.utils.fsp
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.core.model.user.ServiceStatus
import com.tordenix.netcasttennis.core.model.user.User
import com.tordenix.netcasttennis.core.model.user.UserIdentityType
import com.tordenix.netcasttennis.core.model.user.getRelationship
import com.tordenix.netcasttennis.ui.theme.personInfoLayerHeight
import com.tordenix.netcasttennis.ui.theme.pingFangStyle
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.utils.AccountUtil
import com.tordenix.netcasttennis.utils.SystemUtil

@Composable
private fun PersonInfoContent(
    user: User,
    onEdit: () -> Unit,
    onFollowChanged: (String, Boolean) -> Unit,
    onRefresh: () -> Unit = {}
) {
    val context = LocalContext.current
    // The result callback runs whatever result code comes back, so follower and following counts
    // are reloaded every time the user returns from either list.
    val followListLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onRefresh()
    }
    val relevantClubService = user.relevantClubService
    // Club identity is shown only for a CLUB user whose club service is approved and has an id
    // that is neither empty nor "0". When it holds, the name, signature and location below come
    // from the club service instead of the user.
    val showClubIdentity = user.identity == UserIdentityType.CLUB &&
        relevantClubService.status == ServiceStatus.APPROVED &&
        relevantClubService.id.isNotEmpty() && relevantClubService.id != "0"
    val identityName = if (showClubIdentity)
        stringResource(R.string.person_identity_club)
    else stringResource(user.identity.displayStringRes())
    val displayName = if (showClubIdentity) relevantClubService.serviceName else user.nickname
    val displaySignature = if (showClubIdentity) relevantClubService.briefIntro else user.signature
    val displayLocation = if (showClubIdentity) relevantClubService.region else user.city
    val personSignature = stringResource(R.string.person_no_signature)
    val personServiceFee = stringResource(R.string.person_service_fee)
    val personServiceDuration = stringResource(R.string.person_service_duration)
    Box(modifier = Modifier.fillMaxWidth().height(personInfoLayerHeight), contentAlignment = Alignment.TopStart) {
        AsyncImage(model = user.background, contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
        // 背景渐变色
        val gradientColor = Color(0xFFF5F4F5)
        // The overlay fades from fully transparent at the top to opaque page gray at the bottom.
        // This blends the background image into the page behind the text block.
        Box(modifier = Modifier
            .fillMaxSize()
            .background(brush = Brush.verticalGradient(listOf(gradientColor.copy(alpha = 0f), gradientColor.copy(alpha = 1f)))))

        // The info column is pinned to the bottom of the fixed-height box, so any spare height
        // shows the background image above it.
        Column(modifier = Modifier.fillMaxWidth().align(Alignment.BottomCenter), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
            Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.s), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // top区域
                Row(modifier = Modifier.fillMaxWidth().height(96.s), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                    // 头像
                    AsyncImage(
                        model = user.avatar,
                        contentDescription = null,
                        modifier = Modifier
                            .size(80.s)
                            .clip(CircleShape)
                        , contentScale = ContentScale.Crop
                    )
                    Spacer(modifier = Modifier.width(15.s))
                    // 名称&会籍身份
                    Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.Start) {
                        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                            Text(
                                text = displayName,
                                style = sansCNStyle(fontSize = 24.fsp, fontWeight = FontWeight.Medium, color = Color.Black),
                            )
                            // The membership button is left out entirely when the app config
                            // downgrades the membership page.
                            if (!SystemUtil.appConfig.uiConfig.downgradeMembershipPage) {
                                Spacer(modifier = Modifier.width(8.s))
                                PersonMembershipButton(user.membershipInfo.getMembershipName(context)) { launchMembershipActivity(context) }
                            }
                        }
                        // The identity badge is for identities other than NORMAL and CLUB. A club
                        // gets the club level button instead, and only when its service qualifies,
                        // so a CLUB user without a qualifying service shows neither.
                        if (user.identity != UserIdentityType.NORMAL && user.identity != UserIdentityType.CLUB) {
                            Spacer(modifier = Modifier.height(12.s))
                            PersonIdentityButton(text = identityName)
                        }
                        if (user.identity == UserIdentityType.CLUB && showClubIdentity) {
                            Spacer(modifier = Modifier.height(12.s))
                            ClubServiceButton(clubLevel = relevantClubService.clubLevel)
                        }
                    }
                }
                // main 区域
                // person signature
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 8.s),
                    text = displaySignature.ifEmpty { personSignature },
                    maxLines = 2,
                    style = sansCNStyle(fontSize = 12.fsp, lineHeight = (12 * 1.4).fsp, color = Color(0xFF767676))
                )
                // person data
                Row(modifier = Modifier.fillMaxWidth().height(60.s), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                    Row(modifier = Modifier.height(44.s).padding(start = 8.s), horizontalArrangement = Arrangement.spacedBy(16.s), verticalAlignment = Alignment.CenterVertically) {
                        // Opening a list goes through followListLauncher so that returning from it
                        // triggers onRefresh.
                        Column(modifier = Modifier.fillMaxHeight().clickable { openFollowingList(followListLauncher, context, user) }, verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
                            Text(text = user.followingCount.toString(), style = pingFangStyle(fontWeight = FontWeight.SemiBold, lineHeight = 16.fsp * 1.4))
                            Text(text = stringResource(R.string.user_focus_tab_following), style = pingFangStyle(lineHeight = 16.fsp * 1.4))
                        }
                        Column(modifier = Modifier.fillMaxHeight().clickable { openFollowerList(followListLauncher, context, user) }, verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
                            Text(text = user.followerCount.toString(), style = pingFangStyle(fontWeight = FontWeight.SemiBold, lineHeight = 16.fsp * 1.4))
                            Text(text = stringResource(R.string.user_focus_tab_followers), style = pingFangStyle(lineHeight = 16.fsp * 1.4))
                        }
                        // Influence has no click action, unlike the following and follower counts.
                        Column(modifier = Modifier.fillMaxHeight(), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
                            Text(text = user.influenceCount.toString(), style = pingFangStyle(fontWeight = FontWeight.SemiBold, lineHeight = 16.fsp * 1.4))
                            Text(text = stringResource(R.string.person_stats_influence_label), style = pingFangStyle(lineHeight = 16.fsp * 1.4))
                        }
                    }
                }
                Row(modifier = Modifier.height(28.s), horizontalArrangement = Arrangement.spacedBy(8.s), verticalAlignment = Alignment.CenterVertically) {
                    // A profile counts as the viewer's own when its id equals the logged-in
                    // account's id. Only then do edit and settings replace the follow and message
                    // buttons.
                    if (user.id == AccountUtil.user.id) {
                        PersonEditButton(onEdit)
                        PersonSettingButton()
                    } else {
                        val relationship = user.getRelationship()
                        val relationLabel = stringResource(R.string.person_relationship_mutual)
                        val followingLabel = stringResource(R.string.person_relationship_following)
                        val followActionLabel = stringResource(R.string.notice_focus_action_follow)
                        // Relationship 0 means mutual and 1 means following, both shown as a muted
                        // button. Any other value shows the purple follow action. The same value
                        // goes to toggleFollow, so that function decides follow or unfollow from
                        // these codes.
                        val (text, background, contentColor) = when (relationship) {
                            0 -> Triple(relationLabel, Color.Black.copy(alpha = 0.1f), Color.Black)
                            1 -> Triple(followingLabel, Color.Black.copy(alpha = 0.1f), Color.Black)
                            else -> Triple(followActionLabel, Color(0xFF8148DE), Color.White)
                        }
                        PersonFocusButton(
                            text = text,
                            onClick = { toggleFollow(relationship, onFollowChanged, user) },
                            background = background,
                            contentColor = contentColor
                        )
                        PersonMessageButton {
                            openMessage(context, user)
                        }
                    }
                }

                // score 区域
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                    // A qualifying club's score takes precedence. The user's NTRP chip appears
                    // only when club identity is off and the NTRP detail is valid. Otherwise
                    // nothing is shown before the city.
                    if (showClubIdentity) {
                        ClubScoreButton(relevantClubService.score)
                    } else if (user.ntrpDetail.isValid()) {
                        // user ntrp score
                        NtrpScorePersonButton(ntrpDetail = user.ntrpDetail)
                    }
                    // isNotBlank hides the location chip for whitespace-only values. The signature
                    // fallback uses ifEmpty, so a whitespace signature is shown as is rather than
                    // replaced.
                    if (displayLocation.isNotBlank()) {
                        Spacer(modifier = Modifier.width(8.s))
                        PersonCityButton(displayLocation)
                    }
                }
                Spacer(modifier = Modifier.height(8.s))
                // 非普通、非俱乐部身份：展示服务费与服务时长
                if (user.identity != UserIdentityType.NORMAL && !showClubIdentity) {
                    Row(horizontalArrangement = Arrangement.spacedBy(8.s), verticalAlignment = Alignment.CenterVertically) {
                        // charging info
                        PersonServiceButton(personServiceFee, "${user.servicePrice}/h")
                        // Duration is rounded to one decimal, for example 2 → "2.0h" and 1.25 →
                        // "1.3h". String.format without a locale uses the device default, so the
                        // separator may be a comma.
                        PersonServiceButton(personServiceDuration, "${String.format("%.1f", user.serviceOrderHours)}h")
                    }
                    Spacer(modifier = Modifier.height(8.s))
                }
            }
        }
    }
}
