/*
 * Draws a user's profile header: a cropped background image that fades into grey, then avatar,
 * name, badges, signature, follow counts, action buttons, score and location pills, and for some
 * identities a fee and duration row. PersonInfoLayer wraps PersonInfoContent and can add a
 * caller-supplied strip below it. PersonInfoContent decides once whether to show approved club
 * service data or the user's own data, and every field switch reads that one flag. The following
 * and follower lists share one result launcher that calls onRefresh on return. The edit button
 * calls back only when the editor returns RESULT_OK. The remaining composables are small pill
 * buttons used by the header.
 */
package com.tordenix.netcasttennis.components.person

import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.activities.chat.ChatActivityParameter
import com.tordenix.netcasttennis.activities.chat.launchChatActivity
import com.tordenix.netcasttennis.activities.focus.createUserFocusActivityIntent
import com.tordenix.netcasttennis.activities.settings.launchSettingActivity
import com.tordenix.netcasttennis.activities.settings.membership.launchMembershipActivity
import com.tordenix.netcasttennis.activities.userinfoeditor.UserInfoEditorActivity
import com.tordenix.netcasttennis.components.sport.NtrpScorePersonButton
import com.tordenix.netcasttennis.components.utils.fsp
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.core.model.user.ClubLevel
import com.tordenix.netcasttennis.core.model.user.ServiceStatus
import com.tordenix.netcasttennis.core.model.user.User
import com.tordenix.netcasttennis.core.model.user.UserIdentityType
import com.tordenix.netcasttennis.core.model.user.relationship
import com.tordenix.netcasttennis.ui.theme.borderWidth
import com.tordenix.netcasttennis.ui.theme.personInfoLayerHeight
import com.tordenix.netcasttennis.ui.theme.pingFangStyle
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.ui.theme.urbanistStyle
import com.tordenix.netcasttennis.utils.AccountUtil
import com.tordenix.netcasttennis.utils.SystemUtil
import java.util.Locale

/**
 * onRefresh defaults to a no-op, so callers without a refresh action may omit it.
 */
@Composable
fun PersonInfoLayer(
    modifier: Modifier = Modifier,
    user: User,
    onEditFinish: () -> Unit,
    onToggleFocus: (String, Boolean) -> Unit,
    onRefresh: () -> Unit = {},
    extraContent: (@Composable () -> Unit)? = null,
) {
    // The header is always drawn first. The strip below it exists only when extraContent is
    // non-null, so callers that pass nothing get the bare header.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The callbacks pass straight through under new names: onEditFinish becomes onEdit and
        // onToggleFocus becomes onFollowChanged. onRefresh is left to the follow list launcher
        // inside.
        PersonInfoContent(user, onEditFinish, onToggleFocus, onRefresh)
        if (extraContent != null) {
            // The strip uses the same grey, 0xFFF5F4F5, that the header gradient reaches at its
            // bottom edge, so the two read as one surface. It has no top padding and an 8-unit
            // bottom inset.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = Color(0xFFF5F4F5))
                    .padding(start = getS(16), top = 0.dp, end = getS(16), bottom = getS(8)),
                contentAlignment = Alignment.TopStart
            ) {
                // Caller content sits inside a 16-unit start and end inset, the same value the
                // header column uses for its horizontal padding.
                extraContent()
            }
        }
    }
}

/**
 * Resolves which identity to present, then stacks three layers in one fixed-height box: the
 * background image, a gradient over it, and the content column anchored to the bottom.
 */
@Composable
private fun PersonInfoContent(
    user: User,
    onEdit: () -> Unit,
    onFollowChanged: (String, Boolean) -> Unit,
    onRefresh: () -> Unit = {}
) {
    // Captured here because the click lambdas below run outside composition, where LocalContext
    // cannot be read.
    val context = LocalContext.current
    // The result is ignored, so onRefresh runs after any return from the following or follower
    // screen, including plain back navigation. The caller can then reload counts.
    val followListLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onRefresh()
    }
    val relevantClubService = user.relevantClubService
    // All conditions must hold: identity CLUB, service status APPROVED, and an id that is neither
    // empty nor "0". For example, a CLUB user whose service is still pending keeps showing
    // nickname, signature and city.
    val showClubIdentity = user.identity == UserIdentityType.CLUB &&
        relevantClubService.status == ServiceStatus.APPROVED &&
        relevantClubService.id.isNotEmpty() && relevantClubService.id != "0"
    // When showClubIdentity is false, the label comes from the identity's own string resource. It
    // is displayed only through PersonIdentityButton further down.
    val identityName = if (showClubIdentity)
        stringResource(R.string.person_identity_club)
    else stringResource(user.identity.displayStringRes())
    // Name, signature and location switch on the same flag, so the header never mixes club fields
    // with personal ones.
    val displayName = if (showClubIdentity) relevantClubService.serviceName else user.nickname
    val displaySignature = if (showClubIdentity) relevantClubService.briefIntro else user.signature
    val displayLocation = if (showClubIdentity) relevantClubService.region else user.city
    // The fallback texts are resolved here during composition; the signature fallback is used when
    // displaySignature is empty.
    val personSignature = stringResource(R.string.person_no_signature)
    val personServiceFee = stringResource(R.string.person_service_fee)
    val personServiceDuration = stringResource(R.string.person_service_duration)
    // The height is fixed by personInfoLayerHeight, and children draw in declaration order, so
    // later ones paint over earlier ones.
    Box(modifier = Modifier.fillMaxWidth().height(personInfoLayerHeight), contentAlignment = Alignment.TopStart) {
        // Crop fills the whole box, so an image with a different aspect ratio is trimmed instead
        // of letterboxed.
        AsyncImage(model = user.background, contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
        // 背景渐变色
        val gradientColor = Color(0xFFF5F4F5)
        // The gradient goes from fully transparent at the top to opaque grey at the bottom. Text
        // near the bottom sits on solid grey while the image stays visible above.
        Box(modifier = Modifier
            .fillMaxSize()
            .background(brush = Brush.verticalGradient(listOf(gradientColor.copy(alpha = 0f), gradientColor.copy(alpha = 1f)))))

        // Anchored to the bottom, so the content grows upward over the image.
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
                    // Keeps a 15-unit gap between the 80-unit avatar and the name column, which
                    // takes the remaining width through weight(1f).
                    Spacer(modifier = Modifier.width(15.s))
                    // 名称&会籍身份
                    Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.Start) {
                        // The membership pill sits on the same line as the name, right after it.
                        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                            Text(
                                text = displayName,
                                style = sansCNStyle(fontSize = 24.fsp, fontWeight = FontWeight.Medium, color = Color.Black),
                            )
                            // A config flag hides the membership pill entirely. When it is shown,
                            // a tap opens the membership screen whether or not this is the
                            // viewer's own profile.
                            if (!SystemUtil.appConfig.uiConfig.downgradeMembershipPage) {
                                Spacer(modifier = Modifier.width(8.s))
                                PersonMembershipButton(user.membershipInfo.getMembershipName(context)) { launchMembershipActivity(context) }
                            }
                        }
                        // This same NORMAL-or-CLUB exclusion also gates the fee and duration row
                        // below. A NORMAL user therefore gets neither the pill nor that row.
                        if (user.identity != UserIdentityType.NORMAL && user.identity != UserIdentityType.CLUB) {
                            Spacer(modifier = Modifier.height(12.s))
                            PersonIdentityButton(text = identityName)
                        }
                        // A CLUB user fails the check above, so without an approved, valid service
                        // they show neither the identity pill nor the club badge.
                        if (user.identity == UserIdentityType.CLUB && showClubIdentity) {
                            Spacer(modifier = Modifier.height(12.s))
                            ClubServiceButton(clubLevelValue = relevantClubService.clubLevel)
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
                    // Only the first two counts are tappable. Each opens a list screen through the
                    // shared launcher.
                    Row(modifier = Modifier.height(44.s).padding(start = 8.s), horizontalArrangement = Arrangement.spacedBy(16.s), verticalAlignment = Alignment.CenterVertically) {
                        // This leads to openFocusList, the following list. The next column uses
                        // openFansList.
                        Column(modifier = Modifier.fillMaxHeight().clickable { openFocusList(followListLauncher, context, user) }, verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
                            Text(text = user.followingCount.toString(), style = pingFangStyle(fontWeight = FontWeight.SemiBold, lineHeight = 16.fsp * 1.4))
                            Text(text = stringResource(R.string.user_focus_tab_following), style = pingFangStyle(lineHeight = 16.fsp * 1.4))
                        }
                        Column(modifier = Modifier.fillMaxHeight().clickable { openFansList(followListLauncher, context, user) }, verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
                            Text(text = user.followerCount.toString(), style = pingFangStyle(fontWeight = FontWeight.SemiBold, lineHeight = 16.fsp * 1.4))
                            Text(text = stringResource(R.string.user_focus_tab_followers), style = pingFangStyle(lineHeight = 16.fsp * 1.4))
                        }
                        // Influence has no click handler and only shows the number.
                        Column(modifier = Modifier.fillMaxHeight(), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
                            Text(text = user.influenceCount.toString(), style = pingFangStyle(fontWeight = FontWeight.SemiBold, lineHeight = 16.fsp * 1.4))
                            Text(text = stringResource(R.string.person_stats_influence_label), style = pingFangStyle(lineHeight = 16.fsp * 1.4))
                        }
                    }
                }
                // The action row depends on who is viewing.
                Row(modifier = Modifier.height(28.s), horizontalArrangement = Arrangement.spacedBy(8.s), verticalAlignment = Alignment.CenterVertically) {
                    // When the profile id matches the signed-in account, the row shows edit and
                    // settings. Otherwise it shows follow and message.
                    if (user.id == AccountUtil.user.id) {
                        PersonEditButton(onEdit)
                        PersonSettingButton()
                    } else {
                        // Read during composition, so the label and the click below use the same
                        // code.
                        val relationship = user.relationship
                        val relationLabel = stringResource(R.string.person_relationship_mutual)
                        val followingLabel = stringResource(R.string.person_relationship_following)
                        val followActionLabel = stringResource(R.string.notice_focus_action_follow)
                        // Relationship 0 means mutual and 1 means following, both shown as a muted
                        // button. Any other value shows the purple follow action. The same value
                        // goes to invokeFollowAction, so that function decides follow or unfollow from
                        // these codes.
                        val (text, background, contentColor) = when (relationship) {
                            0 -> Triple(relationLabel, Color.Black.copy(alpha = 0.1f), Color.Black)
                            1 -> Triple(followingLabel, Color.Black.copy(alpha = 0.1f), Color.Black)
                            else -> Triple(followActionLabel, Color(0xFF8148DE), Color.White)
                        }
                        // The lambda captures relationship from this composition. A tap while code
                        // 1 is shown calls onFollowChanged(user.id, false), and the button changes
                        // only when the caller recomposes with new user data.
                        PersonFocusButton(
                            label = text,
                            onClick = { invokeFollowAction(relationship, onFollowChanged, user) },
                            backgroundColor = background,
                            textColor = contentColor
                        )
                        // Sends the user's own nickname and avatar to the chat screen, even when
                        // the header shows club fields.
                        PersonMessageButton {
                            openChatWithUser(context, user)
                        }
                    }
                }

                // score 区域
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                    // The club score wins over NTRP. If neither applies, the row starts with the
                    // city pill, still preceded by its 8-unit spacer.
                    if (showClubIdentity) {
                        ClubScoreButton(relevantClubService.score)
                    } else if (user.ntrpDetail.isValid) {
                        // user ntrp score
                        NtrpScorePersonButton(ntrpDetail = user.ntrpDetail)
                    }
                    // isNotBlank hides the pill for a location that is empty or only whitespace.
                    if (displayLocation.isNotBlank()) {
                        Spacer(modifier = Modifier.width(8.s))
                        PersonCityButton(displayLocation)
                    }
                }
                // This gap appears for every identity; the service row below adds its own trailing
                // gap only when shown.
                Spacer(modifier = Modifier.height(8.s))
                // 非普通、非俱乐部身份：展示服务费与服务时长
                if (user.identity != UserIdentityType.NORMAL && user.identity != UserIdentityType.CLUB) {
                    // The fee gets a "/h" suffix. The duration is formatted to one decimal with
                    // the device's default locale, so 2.5 hours shows as "2,5h" where the comma is
                    // the decimal separator. ClubScoreButton uses Locale.ROOT instead.
                    Row(horizontalArrangement = Arrangement.spacedBy(8.s), verticalAlignment = Alignment.CenterVertically) {
                        // charging info
                        PersonServiceButton(personServiceFee, "${user.getServicePrice()}/h")
                        PersonServiceButton(personServiceDuration, "${String.format("%.1f", user.getServiceOrderHours())}h")
                    }
                    Spacer(modifier = Modifier.height(8.s))
                }
            }
        }
    }
}

/**
 * The two helpers differ only in the boolean passed to createUserFocusActivityIntent: true here
 * for the following entry, false in openFansList.
 */
private fun openFocusList(launcher: ManagedActivityResultLauncher<android.content.Intent, *>, context: Context, user: User) {
    launcher.launch(createUserFocusActivityIntent(context, user.id, true))
}

private fun openFansList(launcher: ManagedActivityResultLauncher<android.content.Intent, *>, context: Context, user: User) {
    launcher.launch(createUserFocusActivityIntent(context, user.id, false))
}

/**
 * Receives the code captured when the button was composed, not a fresh read of user.relationship.
 */
private fun invokeFollowAction(relationship: Int, onFollow: (String, Boolean) -> Unit, user: User) {
    // Codes 0 and 1 pass false, every other code passes true
    if (relationship != 0 && relationship != 1) {
        onFollow(user.id, true)
    } else {
        onFollow(user.id, false)
    }
}

/**
 * Builds the chat target from id, nickname and avatar, then hands it to launchChatActivity. No
 * result is awaited.
 */
private fun openChatWithUser(context: Context, user: User) {
    val parameter = ChatActivityParameter.forTargetUser(
        user.id,
        user.nickname,
        user.avatar,
    )
    launchChatActivity(context, parameter)
}

/**
 * A percentage corner of 99 makes the ends fully round at any size. clickable comes before
 * padding, so the tap area includes the padded margin.
 */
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

/**
 * An outlined pill with no click handler, purple on a transparent fill.
 */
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

// Opens the user info editor and calls [onEditSaved] when it returns RESULT_OK.
@Composable
private fun PersonEditButton(onEditSaved: () -> Unit) {
    // All sizes go through getS, like the other buttons in this file, so they scale together.
    val borderDp = 1.getS()
    val width = 60.getS()
    val height = 24.getS()

    val context = LocalContext.current

    // The same translucent grey draws both the outline and the label, so the two always match.
    val borderColor = Color(0xFF494949).copy(alpha = 0.7f)

    val buttonName = stringResource(R.string.person_edit)

    val iconSize = 13.getS()
    val iconShape = RoundedCornerShape(16.getS())
    // A cancelled or failed edit returns another result code, so onEditSaved runs only after a
    // confirmed save. The launcher is registered during composition, which the clickable below
    // cannot do itself.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
        onResult = { result ->
            if (result.resultCode == RESULT_OK) {
                onEditSaved()
            }
        }
    )
    // Fixed at 60 by 24 scaled units, with icon and text centred inside.
    Box(
        modifier = Modifier
            .width(width)
            .height(height)
            .border(borderDp, borderColor, iconShape)
            .clickable {
                // Launching through launcher rather than context.startActivity is what routes the
                // editor's result code back to onResult.
                launcher.launch(
                    Intent(context, UserInfoEditorActivity::class.java),
                )
            },
        contentAlignment = Alignment.Center,
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 8.getS()),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon reuses the button label as its contentDescription.
            Image(
                painterResource(R.drawable.person_edit_icon),
                contentDescription = buttonName,
                Modifier.size(iconSize),
            )

            Spacer(Modifier.width(3.getS()))

            Text(
                buttonName,
                style = sansCNStyle(
                    13.getFsp(),
                    color = borderColor,
                ),
            )
        }
    }
}

/**
 * Opens settings without a result launcher, so returning from settings triggers no callback or
 * refresh here.
 */
@Composable
private fun PersonSettingButton() {
    val borderDp = 1.getS()
    val width = 28.getS()
    val height = 24.getS()

    val context = LocalContext.current
    val iconName = stringResource(R.string.settings_title)
    val borderColor = Color(0xFF494949).copy(alpha = 0.7f)
    val iconSize = 20.getS()

    val iconShape = RoundedCornerShape(16.getS())

    Box(
        modifier = Modifier
            .width(width)
            .height(height)
            .border(borderDp, borderColor, iconShape)
            .clickable {
                // launchSettingActivity is an extension on Context, called with the composition's
                // context.
                context.launchSettingActivity()
            },
        contentAlignment = Alignment.Center,
    ) {
        Image(
            painterResource(R.drawable.person_setting_icon),
            contentDescription = iconName,
            Modifier.size(iconSize),

        )
    }
}

/**
 * A fixed 61 by 28 outlined pill. The whole box, padding included, responds to taps and forwards
 * to onClick.
 */
@Composable
private fun PersonMessageButton(onClick: () -> Unit) {
    val text = stringResource(id = R.string.settings_private_message)
    val textColor = Color(0xFF494949).copy(alpha = 0.70f)
    val iconSize = 13.s
    val shape = RoundedCornerShape(99.s)
    Box(
        contentAlignment = Alignment.Center,
        modifier = Modifier
            .width(61.s)
            .height(28.s)
            .border(
                width = 1.s,
                shape = shape,
                color = textColor
            )
            .clickable { onClick.invoke() }
    ) {
        Row(horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.padding(horizontal = 10.s)) {
            // The icon has no contentDescription because the text beside it already gives the
            // label.
            Image(
                painter = painterResource(id = R.drawable.person_message_icon),
                contentDescription = null,
                modifier = Modifier.size(iconSize)
            )
            Spacer(modifier = Modifier.width(width = 4.s))
            Text(
                text,
                style = pingFangStyle(fontSize = 12.fsp, fontWeight = FontWeight.SemiBold, color = textColor)
            )
        }
    }
}

/**
 * A public purple variant that PersonInfoContent does not use. It shares the private-message label
 * with PersonMessageButton, but uses a half-round shape and a 15-unit icon.
 */
@Composable
fun PersonMessagePurpleButton(
    onClick : () -> Unit
) {
    //私信
    val strPersonMessage = stringResource(R.string.settings_private_message)
    Box(
        modifier = Modifier
            .width(getS(69))
            .height(getS(24))
            .border(getS(1), Color(0xFF8148DE).copy(alpha = 0.7f), RoundedCornerShape(50))
            .clickable {
                onClick()
            },
        contentAlignment = Alignment.Center
    ) {
        Row(
            modifier = Modifier.padding(horizontal = getS(8)),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.drawable.person_message_purple_icon),
                contentDescription = strPersonMessage,
                modifier = Modifier.size(getS(15))
            )
            Spacer(modifier = Modifier.width(getS(3)))
            Text(
                text = strPersonMessage,
                style = sansCNStyle(
                    fontSize = getFsp(13),
                    color = Color(0xFF8148DE).copy(alpha = 0.7f)
                )
            )
        }
    }
}

/**
 * The icon-only variant keeps the label as contentDescription, so accessibility services still get
 * a name without visible text.
 */
@Composable
fun PersonMessagePurpleOnlyIconButton(
    onClick : () -> Unit
) {
    //私信
    val strPersonMessage = stringResource(R.string.settings_private_message)
    Box(
        modifier = Modifier
            .width(getS(32))
            .height(getS(24))
            .border(getS(1), Color(0xFF8148DE).copy(alpha = 0.7f), RoundedCornerShape(getS(99)))
            .clickable {
                onClick()
            },
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(id = R.drawable.person_message_purple_icon),
            contentDescription = strPersonMessage,
            modifier = Modifier.size(getS(15))
        )
    }
}

/**
 * A fixed 80 by 28 pill whose colours come entirely from the caller. PersonInfoContent picks them
 * from the relationship code.
 */
@Composable
private fun PersonFocusButton(
    label: String,
    onClick: () -> Unit,
    backgroundColor: Color,
    textColor: Color,
) {
    Box(
        modifier = Modifier
            .size(width = 80.getS(), height = 28.getS())
            .background(color = backgroundColor, shape = RoundedCornerShape(99.getS()))
            .clickable { onClick() },
        contentAlignment = Alignment.Center,
    ) {
        Text(text = label, style = pingFangStyle(12.getFsp(), fontWeight = FontWeight.SemiBold, color = textColor))
    }
}

/**
 * A white rounded track holds a dark 64-unit label pill, then the city text and a location icon,
 * with 8-unit padding at the end.
 */
@Composable
fun PersonCityButton(city: String) {
    val locationAlt = stringResource(R.string.person_location_label)
    val iconSize = 10.getS()
    Row(
        modifier = Modifier
            .height(24.getS())
            .background(color = Color(0xFFFFFFFF), shape = RoundedCornerShape(23.getS())),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The dark label pill has a fixed width, so a long localized label may not fit within 64
        // units.
        Box(modifier = Modifier
            .width(64.getS())
            .height(24.getS())
            .background(color = Color(0xFF494949), shape = RoundedCornerShape(23.getS())), contentAlignment = Alignment.Center) {
            Text(text = locationAlt, style = sansCNStyle(fontSize = 13.getFsp(), fontWeight = FontWeight.Medium, color = Color.White))
        }
        Spacer(modifier = Modifier.width(6.getS()))
        Text(text = city, style = sansCNStyle(fontSize = 13.getFsp(), color = Color(0xFF494949)))
        Spacer(modifier = Modifier.width(8.getS()))
        Image(
            painter = painterResource(id = R.drawable.person_location_icon),
            contentDescription = locationAlt,
            modifier = Modifier.size(iconSize)
        )
        Spacer(modifier = Modifier.width(8.getS()))
    }
}

// Two pill-shaped buttons from PersonInfoLayer:
// one shows a club score and the other shows a service hint with its value.
@Composable
private fun ClubScoreButton(
    score: Double
) {
    // clip comes before background, so the purple fill takes the rounded shape. The border has no
    // shape argument and is drawn inside the clipped bounds.
    val text = stringResource(R.string.person_club_score)
    Row(
        modifier = Modifier
            .height(getS(24))
            .clip(RoundedCornerShape(getS(23)))
            .background(Color(0xFF8148DE))
            .border(getS(1), Color(0xFF7333DC)),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Spacer(Modifier.width(getS(10)))
        Text(
            text,
            style = sansCNStyle(
                fontSize = getFsp(13),
                fontWeight = FontWeight.Medium,
                color = Color.White
            )
        )
        Spacer(Modifier.width(getS(6)))
        // Locale.ROOT always gives a dot separator with one decimal. For example, 3.96 renders as
        // "4.0" and 4 renders as "4.0".
        Text(
            text = String.format(Locale.ROOT, "%.1f", score),
            style = urbanistStyle(
                fontSize = getFsp(22),
                fontWeight = FontWeight.Medium,
                color = Color.White
            )
        )
        Spacer(Modifier.width(getS(10)))
    }


}

/**
 * Nests an orange hint pill at the start of a white pill of the same shape, then the value in
 * orange. The white pill's width follows its contents.
 */
@Composable
fun PersonServiceButton(serviceHint: String, serviceValue: String) {
    val clubButtonShape = RoundedCornerShape(50)
    Row(
        modifier = Modifier
            .height(getS(24))
            .background(Color.White, clubButtonShape),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    )
    {
        // The inner pill is only as wide as the hint plus 8 units each side. Sharing
        // clubButtonShape makes its left end overlay the white pill's left end exactly.
        Row(
            modifier = Modifier
                .height(getS(24))
                .background(
                    Color(0xFFFF7011),
                    clubButtonShape
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        )
        {
            Spacer(Modifier.width(getS(8)))
            Text(
                serviceHint,
                style = sansCNStyle(
                    fontSize = getFsp(13),
                    fontWeight = FontWeight.Medium,
                    color = Color.White
                )
            )
            Spacer(Modifier.width(getS(8)))
        }
        // 12 units on each side of the value set the white area's width.
        Spacer(Modifier.width(getS(12)))
        Text(
            serviceValue,
            style = urbanistStyle(
                fontSize = getFsp(15),
                fontWeight = FontWeight.Medium,
                color = Color(0xFFFF7011)
            )
        )
        Spacer(Modifier.width(getS(12)))
    }
}

// Club service badge: a translucent club label on the left and the
// club level label, tinted by level, on the right.
@Composable
fun ClubServiceButton(clubLevelValue: String) {
    // The raw API string is turned into a ClubLevel, which supplies the border brush, fill colour
    // and label resource used below.
    val clubLevel = ClubLevel.fromApiValue(clubLevelValue)
    val text = stringResource(id = R.string.person_identity_club)
    val shape = RoundedCornerShape(16.s)
    val labelWidth = 110.s
    val height = 24.s
    val borderColor = clubLevel.labelBorderColor
    // Fixed at 110 by 24 units. The two weighted halves below each get 55, and clip keeps their
    // corners inside the rounded outline.
    Box(
        modifier = Modifier
            .height(height)
            .width(labelWidth)
            .clip(shape = shape)
            .border(
                border = BorderStroke(
                    width = borderWidth,
                    brush = borderColor
                ),
                shape = shape
            )
    ) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .clip(shape = shape),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {

            // The left half places a 60% white wash over whatever is behind it, with the club
            // label in purple.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .background(Color.White.copy(alpha = 0.6f)),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = text,
                    style = pingFangStyle(
                        fontSize = 14.fsp,
                        fontWeight = FontWeight.Medium,
                        color = Color(0xFF8148DE)
                    )
                )
            }

            // The right half is filled with the level's colour and drawn with the same shape, so
            // its own corners stay rounded inside the badge.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .background(clubLevel.labelColor, shape),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = stringResource(id = clubLevel.labelRes),
                    style = pingFangStyle(
                        fontSize = 12.fsp,
                        fontWeight = FontWeight.SemiBold,
                        color = Color(0xFF444444)
                    )
                )
            }
        }
    }
}
