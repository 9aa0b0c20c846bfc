/*
 * Draws one card for a user who offers a service, for use in activity lists. The card has two
 * rows. The top row shows the avatar, nickname, gender icon, identity badge and, when enabled, the
 * NTRP button and a remove icon. The second row shows the service name, and for every identity
 * except CLUB it also shows hour and price chips. The service name comes from the service record
 * that matches the user's identity, and the hours and price come from methods on User. Every value
 * shown comes from the parameters, and the only callback is onRemove.
 */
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.sport.NtrpScorePersonButton
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.core.model.user.User
import com.tordenix.netcasttennis.core.model.user.UserIdentityType
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.ui.theme.sectionMargin
import com.tordenix.netcasttennis.ui.theme.sectionWidth

/**
 * selected adds a ring around the avatar and a check icon on the right. rounded sets the corner
 * shape for both the shadow and the background. withShadow adds the elevation, and removable shows
 * the remove icon that calls onRemove.
 */
@Composable
fun ActivityServiceItemCard(
    modifier: Modifier = Modifier,
    user: User,
    backgroundColor: Color = Color.White,
    selected: Boolean = false,
    rounded: Boolean = false,
    withShadow: Boolean = false,
    removable: Boolean = false,
    onRemove: () -> Unit = { }
) {
    // All sizes are worked out once here so the layout below stays consistent. For example, the
    // service-name indent further down depends on avatarSize.
    val cardWidth = sectionWidth
    val avatarSize = getS(32)
    val checkSize = getS(24)
    val genderSize = getS(16)
    val removeSize = getS(13)
    val cornerRadius = getS(16)
    val vPadding = getS(8)

    val identityType = user.identity
    // This when has no else branch, so it has to cover every UserIdentityType value, and a new
    // value needs a branch here. NORMAL gives an empty name, so the name Text still takes up its
    // fixed width but shows nothing.
    val serviceName = when (identityType) {
        UserIdentityType.COACH -> {
            user.relevantCoachService.serviceName
        }
        UserIdentityType.INSTRUCTOR -> {
            user.relevantInstructorService.serviceName
        }
        UserIdentityType.CADDIES -> {
            user.relevantCaddiesService.serviceName
        }
        UserIdentityType.CLUB -> {
            user.relevantClubService.serviceName
        }
        UserIdentityType.NORMAL -> ""
    }
    // Both values are read for every identity, including CLUB, even though CLUB never shows the
    // chips that use them.
    val servicePrice = user.getServicePrice()
    val serviceOrderHours = user.getServiceOrderHours()

    // The shadow comes before the background in the chain, so it is drawn beneath it. The shadow
    // and the background pick their shape from the same rounded flag, so their outlines match;
    // rounded = false gives 0.dp corners to both.
    Box(
        modifier = modifier
            .width(cardWidth)
            .then(
                if (withShadow) {
                    Modifier.shadow(
                        elevation = getS(2),
                        shape = if (rounded) { RoundedCornerShape(cornerRadius) } else {
                            RoundedCornerShape(0.dp)
                        },
                        spotColor = Color(0xFF8148DE).copy(alpha = 0.14f)
                    )
                } else { Modifier }
            )
            .background(
                backgroundColor,
                if (rounded) { RoundedCornerShape(cornerRadius) } else { RoundedCornerShape(0.dp) }
            ),
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = sectionMargin, vertical = vPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Box {
                    // The avatar model is passed straight to Coil, and the clip makes the loaded
                    // image circular.
                    AsyncImage(
                        modifier = Modifier.size(avatarSize).clip(CircleShape),
                        model = user.avatar,
                        contentDescription = null
                    )
                    // The selection ring is a separate Box the same size as the avatar, stacked on
                    // top of the image, so the avatar keeps its size whether or not it is
                    // selected.
                    if (selected) {
                        Box(modifier = Modifier.size(avatarSize).border(getS(1), Color(0xFF8148DE), CircleShape))
                    }
                }
                Spacer(modifier = Modifier.width(getS(6)))
                Text(
                    text = user.nickname,
                    style = sansCNStyle(fontSize = getFsp(16))
                )
                // Any positive gender shows an icon: 1 shows the male drawable and any other
                // positive value shows the female one. When there is an icon, the gap to the badge
                // is 1 + 16 + 1, plus the 1 below. When there is none, the gap is 6 + 1 = 7.
                if (user.gender > 0) {
                    Spacer(modifier = Modifier.width(getS(1)))
                    Image(
                        modifier = Modifier.size(genderSize),
                        painter = painterResource(id = if (user.gender == 1) { R.drawable.gender_male_icon } else { R.drawable.gender_female_icon }),
                        contentDescription = null,
                    )
                    Spacer(modifier = Modifier.width(getS(1)))
                } else {
                    Spacer(modifier = Modifier.width(getS(6)))
                }
                Spacer(modifier = Modifier.width(getS(1)))
                // The border comes before the padding, so the outline wraps the full 18-high pill
                // rather than only the text area. A corner radius of 9, half the height, gives
                // round ends.
                Box(
                    modifier = Modifier
                        .height(getS(18))
                        .border(getS(1), Color(0xFF505050), RoundedCornerShape(getS(9)))
                        .padding(horizontal = getS(6))
                        .background(color = Color.Transparent, RoundedCornerShape(getS(9))),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(id = user.identity.displayStringRes()),
                        style = sansCNStyle(
                            color = Color(0xFF505050),
                            fontWeight = FontWeight.Medium,
                            fontSize = getFsp(13)
                        )
                    )
                }
                // This weighted spacer takes up the leftover width, which pushes the NTRP button
                // and the remove icon to the end of the row.
                Spacer(modifier = Modifier.weight(1f))
                // The NTRP button is drawn only when the detail reports itself as valid, and no
                // space is kept for it otherwise.
                if (user.ntrpDetail.isValid) {
                    NtrpScorePersonButton(
                        ntrpDetail = user.ntrpDetail
                    )
                }
                // The click target is only the 13-sized icon itself, and the 12 spacer before it
                // is not clickable.
                if (removable) {
                    Spacer(modifier = Modifier.width(getS(12)))
                    Image(
                        modifier = Modifier.size(removeSize).clickable {
                            onRemove()
                        },
                        painter = painterResource(id = R.drawable.activity_attender_remove_icon),
                        contentDescription = null,
                    )
                }
            }
            Spacer(modifier = Modifier.height(getS(4)))
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // Weight 1 lets this column fill whatever width the optional check icon leaves
                // free, so the check sits at the right edge.
                Column(modifier = Modifier.weight(1f)) {
                    // A start padding of 38 equals the avatar (32) plus the spacer after it (6),
                    // so the service name lines up under the nickname.
                    Row (
                        modifier = Modifier.padding(start = getS(38)),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The name gets a fixed width of 200 instead of following the available
                        // space.
                        Text(
                            modifier = Modifier.width(getS(200)),
                            text = serviceName,
                            style = sansCNStyle(
                                color = Color(0xFF767676),
                                fontWeight = FontWeight.Light,
                                fontSize = getFsp(11)
                            )
                        )
                    }
                    Spacer(modifier = Modifier.height(getS(12)))
                    // Club users have only the service name in this row, without the hours and
                    // price chips.
                    if (user.identity != UserIdentityType.CLUB) {
                        Row (
                            modifier = Modifier.padding(start = getS(34)),
                            horizontalArrangement = Arrangement.spacedBy(getS(8)),
                            verticalAlignment = Alignment.Top
                        ) {
                            Box(
                                modifier = Modifier
                                    .height(getS(18))
                                    .background(Color(0xFFF5F4F5), RoundedCornerShape(getS(9)))
                                    .padding(horizontal = getS(6)),
                                contentAlignment = Alignment.Center
                            ) {
                                // The hours are formatted to one decimal place using the default
                                // locale, so 1.5 gives "1.5h" and 2 gives "2.0h". In some locales
                                // the decimal separator is a comma.
                                Text(
                                    text = String.format("%.1f", serviceOrderHours) + "h",
                                    style = sansCNStyle(
                                        color = Color(0xFF767676),
                                        fontWeight = FontWeight.Light,
                                        fontSize = getFsp(11)
                                    )
                                )
                            }
                            Box(
                                modifier = Modifier
                                    .height(getS(18))
                                    .background(Color(0xFFF5F4F5), RoundedCornerShape(getS(9)))
                                    .padding(horizontal = getS(6)),
                                contentAlignment = Alignment.Center
                            ) {
                                // The price is inserted through its string form, so a price of 200
                                // shows as "200/h".
                                Text(
                                    text = "$servicePrice/h",
                                    style = sansCNStyle(
                                        color = Color(0xFF767676),
                                        fontWeight = FontWeight.Light,
                                        fontSize = getFsp(11)
                                    )
                                )
                            }
                        }
                    }
                }
                // The check icon and its 7 trailing gap appear only when the card is selected.
                // Otherwise the left column reaches all the way to the end padding.
                if (selected) {
                    Image(
                        modifier = Modifier.size(checkSize),
                        painter = painterResource(id = R.drawable.address_pick_check_icon),
                        contentDescription = null,
                    )
                    Spacer(modifier = Modifier.width(getS(7)))
                }
            }
            // This spacer adds to the 8 vertical padding, giving 20 of space below the last row.
            Spacer(modifier = Modifier.height(getS(12)))
        }
    }
}
