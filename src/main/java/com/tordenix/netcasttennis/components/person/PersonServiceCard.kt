/*
 * Renders profile-page service cards for coach, instructor, caddie and club services. The coach,
 * instructor and caddie wrappers unpack their service model into the shared PersonServiceCard,
 * which lays out the title, trimmed description, keyword chips, photo grid and an optional booking
 * button. Tapping that button builds an Activity from the empty template with a type chosen by
 * role, wraps it in an edit-page parameter and opens the activity edit screen. Clubs use a
 * separate layout with a slogan fallback, a scrolling keyword row, and labelled address and
 * activity-intro sections. All sizes go through getS and font sizes through getFsp.
 */
package com.tordenix.netcasttennis.components.person

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.horizontalScroll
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.activities.activity.ActivityInfoEditPageParameter
import com.tordenix.netcasttennis.activities.activity.launchActivityInfoEditActivity
import com.tordenix.netcasttennis.components.utils.ImageGrid
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.core.model.schedule.Activity
import com.tordenix.netcasttennis.core.model.schedule.ActivityType
import com.tordenix.netcasttennis.core.model.user.CaddiesService
import com.tordenix.netcasttennis.core.model.user.ClubService
import com.tordenix.netcasttennis.core.model.user.CoachService
import com.tordenix.netcasttennis.core.model.user.InstructorService
import com.tordenix.netcasttennis.core.model.user.UserIdentityType
import com.tordenix.netcasttennis.ui.theme.sectionWidth
import com.tordenix.netcasttennis.ui.theme.pingFangStyle
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.utils.AccountUtil

//Coach类的服务卡片
@Composable
fun PersonCoachServiceCard(service: CoachService) {
    // Arguments are positional in PersonServiceCard's order; coach keywords come from the
    // keywordList property, while the instructor and caddie wrappers call getKeywordList().
    PersonServiceCard(
        service.userId, UserIdentityType.COACH, service.serviceName, service.briefIntro,
        service.keywordList, service.photos
    )
}

//Instructor类教练的服务卡片
@Composable
fun PersonInstructorServiceCard(service: InstructorService) {
    // INSTRUCTOR is, together with COACH, one of the two identities for which PersonServiceCard
    // can show the booking button.
    PersonServiceCard(
        service.userId, UserIdentityType.INSTRUCTOR, service.serviceName, service.briefIntro,
        service.getKeywordList(), service.photos
    )
}

//Caddies类球童的服务卡片
@Composable
fun PersonCaddiesServiceCard(service: CaddiesService) {
    // With CADDIES as the identity, the booking button is never shown, because showBookButton
    // requires COACH or INSTRUCTOR.
    PersonServiceCard(
        service.userId, UserIdentityType.CADDIES, service.serviceName, service.briefIntro,
        service.getKeywordList(), service.photos
    )
}

//个人页面的服务卡片
@Composable
fun PersonServiceCard(
    serviceUserId: String,
    identityType: UserIdentityType,
    title: String,
    description: String,
    keywordList: List<String>,
    photos: List<String>,
    modifier: Modifier = Modifier
) {
    // The context is captured during composition because the clickable lambda below runs outside
    // composition, where LocalContext.current cannot be read.
    val context = LocalContext.current
    // This width is shared by the title, description and photo grid; the booking button uses it
    // minus getS(8).
    val contentWidth = getS(329)

    // Both conditions must hold: the signed-in account is NORMAL and the card belongs to a coach
    // or instructor. For example, a coach viewing another coach's card sees no button, and so does
    // a normal user viewing a caddie's card.
    val showBookButton = AccountUtil.user.identity == UserIdentityType.NORMAL &&
            (identityType == UserIdentityType.COACH || identityType == UserIdentityType.INSTRUCTOR)
    // stringResource is composable, so the label is resolved here in composition rather than
    // inside the click handler.
    val bookStr = stringResource(R.string.person_book)

    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        // Modifier order matters. The shadow comes before the clip, so it is drawn outside the
        // rounded shape. The white background comes after the clip, so it fills only the rounded
        // area. The padding comes last, so it insets the content by 16 inside the card.
        Column(
            modifier = Modifier
                .width(sectionWidth)
                .shadow(
                    elevation = getS(10),
                    shape = RoundedCornerShape(getS(16)),
                    spotColor = Color(0xFF8148DE).copy(alpha = 0.14f)
                )
                .clip(RoundedCornerShape(getS(16)))
                .background(Color.White)
                .padding(getS(16)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 标题
            Text(
                text = title,
                modifier = Modifier.width(contentWidth),
                style = pingFangStyle(
                    color = Color(0xFF505050)
                )
            )

            // The description below is trimmed so leading or trailing blank lines add no height,
            // and its line height is 1.5 times its 12 font size.
            Spacer(Modifier.height(getS(6)))

            // 服务详细内容
            Text(
                text = description.trim(),
                modifier = Modifier.width(contentWidth),
                style = pingFangStyle(
                    fontSize = getFsp(12),
                    color = Color(0xFF484848),
                    lineHeight = getFsp(12)*1.5
                )
            )

            Spacer(Modifier.height(getS(6)))

            // 关键词标签
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(getS(8)),
                verticalAlignment = Alignment.Top
            ) {
                // Each keyword becomes a pill chip in a non-scrolling Row, so all chips share the
                // available width, unlike the club card's scrolling row. An empty list leaves an
                // empty Row, and the following spacer is still emitted.
                keywordList.forEach { keyword ->
                    // 关键词标签
                    Row(
                        modifier = Modifier
                            .height(getS(24))
                            .background(
                                color = Color(0xFFF2F2F2), // 浅灰背景
                                shape = RoundedCornerShape(getS(30))
                            )
                            .padding(horizontal = getS(7), vertical = getS(3)),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        Text(
                            text = keyword,
                            style = sansCNStyle(
                                fontSize = getFsp(11),
                                color = Color(0xFF7A7A7A) // 灰色文字
                            )
                        )
                    }
                }
            }

            Spacer(Modifier.height(getS(16)))

            // This is the same grid call as the club card, except for 103 rather than 104 cell
            // sizes. Unlike the club card, it is emitted even when photos is empty.
            ImageGrid(
                photos, 6, 3, contentWidth, getS(103), getS(103), getS(8)
            )

            Spacer(Modifier.height(getS(16)))

            // 预约按钮（特殊标色）
            if (showBookButton) {
                // The button is narrowed by getS(8) relative to the text width and uses the same
                // 16 corner radius as the card.
                Box(
                    modifier = Modifier
                        .width(contentWidth - getS(8))
                        .height(getS(50))
                        .clip(RoundedCornerShape(getS(16)))
                        .background(Brush.horizontalGradient(listOf(Color(0xFF8047DD), Color(0xFF6126C0)))) // 渐变背景
                        .clickable {
                            // COACH maps to TEACHING and INSTRUCTOR to TRAINING. The else branch
                            // gives the when expression a value for every identity, but only coach
                            // and instructor cards reach this handler, because of showBookButton.
                            val activity = Activity.empty.copy(activityType = when (identityType) {
                                UserIdentityType.COACH -> ActivityType.TEACHING
                                UserIdentityType.INSTRUCTOR -> ActivityType.TRAINING
                                else -> ActivityType.SINGLE_MATCH
                            })

                            // Positional order matters here. For coaches serviceUserId goes in the
                            // fourth argument and for instructors in the fifth, with the other
                            // left empty; swapping them would attach the booking to the wrong role.
                            val parameter = when (identityType) {
                                UserIdentityType.COACH -> ActivityInfoEditPageParameter(false, activity, null, serviceUserId, "")
                                UserIdentityType.INSTRUCTOR -> ActivityInfoEditPageParameter(false, activity, null, "", serviceUserId)
                                else -> ActivityInfoEditPageParameter(false, activity)
                            }
                            // The parameter is passed to the launcher together with the context
                            // captured at composition time.
                            launchActivityInfoEditActivity(context, parameter)
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = bookStr,
                        style = sansCNStyle(
                            fontSize = getFsp(16),
                            fontWeight = FontWeight.Medium,
                            color = Color.White
                        )
                    )
                }
            }
        }
    }
}


/**
 * Single-line pill chip used only by the club card. Its corner radius of 12 is half its 24 height,
 * which gives fully rounded ends. It uses wider horizontal padding than the inline chips of
 * PersonServiceCard.
 */
@Composable
private fun PersonClubKeywordTag(text: String,modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .height(getS(24))
            .background(Color(0xFFF2F2F2), RoundedCornerShape(getS(12)))
            .padding(horizontal = getS(10)),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            style = sansCNStyle(fontSize = getFsp(11), color = Color(0xFF7A7A7A)),
            maxLines = 1
        )
    }
}

//俱乐部的服务卡片
@Composable
fun PersonClubServiceCard(service: ClubService) {
    // The club card keeps the same outer shell as PersonServiceCard but has no booking button. It
    // also caps text lengths: one line for the slogan, six for the intro, and ten each for the
    // address and activity intro.
    val contentWidth = getS(329)
    val labelIconSize = getS(13)
    val keywordList = service.keywordList

    // The placeholder is used only when the slogan is exactly empty; a blank slogan of spaces is
    // shown as is. ifEmpty is inline, so the composable stringResource call is allowed inside its
    // lambda.
    val slogan = service.slogan.ifEmpty {
        stringResource(R.string.person_club_slogan_placeholder)
    }
    val clubAddress = service.address
    val activityIntro = service.activityIntro
    val addressLabel = stringResource(R.string.person_club_address)
    val activityIntroLabel = stringResource(R.string.person_activity_intro)

    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier
                .width(sectionWidth)
                .shadow(
                    elevation = getS(10),
                    shape = RoundedCornerShape(getS(16)),
                    spotColor = Color(0xFF8148DE).copy(alpha = 0.14f)
                )
                .clip(RoundedCornerShape(getS(16)))
                .background(Color.White)
                .padding(getS(16)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = slogan,
                modifier = Modifier.width(contentWidth),
                style = sansCNStyle(
                    fontSize = getFsp(16),
                    color = Color(0xFF505050)
                ),
                maxLines = 1
            )

            Spacer(Modifier.height(getS(12)))

            // Unlike PersonServiceCard, the intro is not trimmed and uses a fixed line height of
            // 16 for its 12 font size.
            Text(
                text = service.briefIntro,
                modifier = Modifier.width(contentWidth),
                style = sansCNStyle(
                    fontSize = getFsp(12),
                    color = Color(0xFF484848),
                    lineHeight = getFsp(16)
                ),
                maxLines = 6
            )

            // The spacer sits inside the condition, so an empty keyword list leaves no extra gap.
            // The row is fixed at contentWidth and scrolls horizontally when the chips are wider.
            if (keywordList.isNotEmpty()) {
                Spacer(Modifier.height(getS(12)))
                Row(
                    modifier = Modifier
                        .width(contentWidth)
                        .horizontalScroll(rememberScrollState()),
                    horizontalArrangement = Arrangement.spacedBy(getS(8)),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    keywordList.forEach { keyword ->
                        PersonClubKeywordTag(keyword)
                    }
                }
            }

            // As with keywords, both the spacer and the grid are skipped when there are no photos.
            if (service.photos.isNotEmpty()) {
                Spacer(Modifier.height(getS(12)))
                ImageGrid(
                    service.photos, 6, 3, contentWidth,
                    getS(104), getS(104), getS(8)
                )
            }

            Spacer(Modifier.height(getS(16)))

            Row(
                modifier = Modifier.width(contentWidth),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon is decorative next to its text label, so it has no content description.
                Image(
                    painter = painterResource(id = R.drawable.ic_address),
                    contentDescription = null,
                    modifier = Modifier.size(labelIconSize)
                )

                Spacer(Modifier.width(getS(8)))

                Text(
                    text = addressLabel,
                    style = sansCNStyle(
                        fontSize = getFsp(12),
                        color = Color.Black
                    )
                )
            }

            Spacer(Modifier.height(getS(10)))

            // The address label and text are always shown, so an empty address still leaves the
            // label and its spacing in place.
            Text(
                text = clubAddress,
                modifier = Modifier.width(contentWidth),
                style = sansCNStyle(
                    fontSize = getFsp(12),
                    color = Color(0xFF484848),
                    lineHeight = getFsp(16)
                ),
                maxLines = 10
            )

            Spacer(Modifier.height(getS(14)))

            Row(
                modifier = Modifier.width(contentWidth),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // This label row repeats the address row's icon size, gap and text style for the
                // activity introduction.
                Image(
                    painter = painterResource(id = R.drawable.ic_activity_intro),
                    contentDescription = null,
                    modifier = Modifier.size(labelIconSize)
                )

                Spacer(Modifier.width(getS(8)))

                Text(
                    text = activityIntroLabel,
                    style = sansCNStyle(
                        fontSize = getFsp(12),
                        color = Color.Black
                    )
                )
            }

            Spacer(Modifier.height(getS(10)))

            Text(
                text = activityIntro,
                modifier = Modifier.width(contentWidth),
                style = sansCNStyle(
                    fontSize = getFsp(12),
                    color = Color(0xFF484848),
                    lineHeight = getFsp(16)
                ),
                maxLines = 10
            )
        }
    }
}
