/*
 * Shows an app-update prompt as a full-screen overlay: a dimmed backdrop with a centered card
 * holding a hero image, a title, the caller's message, a panel of feature rows, an update button
 * and, when not forced, a "later" link. AppUpdateDialog stacks the backdrop and card and applies
 * the dismissal rules. AppUpdateCard lays out the card. rememberUpdateFeatures merges
 * server-supplied features with three built-in defaults, and UpdateFeatureRow renders each merged
 * entry. The force flag controls three things: the back press is swallowed, backdrop taps are
 * disabled, and the later link is hidden, which leaves the update button as the only action.
 */
package com.tordenix.netcasttennis.components.common

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.fsp
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.core.model.system.AppVersionFeature
import com.tordenix.netcasttennis.ui.theme.pingFangStyle
import com.tordenix.netcasttennis.utils.FeedbackUtil

/**
 * Holds no visibility state of its own, so the caller decides when to stop composing it.
 * onLaterClick defaults to a no-op, so a non-forced dialog without that callback stays on screen
 * after a backdrop tap.
 */
@Composable
fun AppUpdateDialog(
    message: String,
    force: Boolean,
    features: List<AppVersionFeature> = emptyList(),
    onUpdateClick: () -> Unit,
    onLaterClick: () -> Unit = {},
) {
    // This is enabled only when forced, and its empty body consumes the back press so nothing
    // underneath reacts. When not forced, back presses pass through to other handlers and do not
    // call onLaterClick.
    BackHandler(enabled = force) { }

    // The backdrop is drawn first and the card on top of it, so the card's own click handling
    // stops taps on the card from reaching the backdrop.
    Box(modifier = Modifier.fillMaxSize()) {
        // A 60% black scrim covers the screen. Tapping it counts as "later" only when the dialog
        // is not forced.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.60f))
                .clickable(enabled = !force, onClick = onLaterClick),
        )
        // The card is centered, with 48.s of horizontal padding applied outside its fixed width.
        AppUpdateCard(
            modifier = Modifier
                .align(Alignment.Center)
                .padding(horizontal = 48.s, vertical = 0.dp),
            message = message,
            force = force,
            features = features,
            onUpdateClick = onUpdateClick,
            onLaterClick = onLaterClick,
        )
    }
}

@Composable
private fun AppUpdateCard(
    modifier: Modifier,
    message: String,
    force: Boolean,
    features: List<AppVersionFeature>,
    onUpdateClick: () -> Unit,
    onLaterClick: () -> Unit,
) {
    // The host view is captured here so the update button can trigger haptic feedback.
    val view = LocalView.current
    val cardWidth = 327.s
    // Built on every composition with no caching, and never empty: either the three defaults or
    // one row per supplied feature.
    val featureRows = rememberUpdateFeatures(features)

    // The empty clickable swallows taps on the card so they don't fall through to the backdrop's
    // onLaterClick. Padding comes after the background, so it insets the content only, and with no
    // top padding the hero image reaches the card's top edge.
    Box(
        modifier = modifier
            .width(cardWidth)
            .clip(RoundedCornerShape(32.s))
            .background(Color(0xFFFAF8FD))
            .clickable { }
            .padding(start = 16.s, end = 16.s, bottom = 16.s),
    ) {
        Image(
            painter = painterResource(R.drawable.update_dialog_hero),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .height(208.s),
            contentScale = ContentScale.Fit,
        )

        // The 156.s top offset makes the text overlap the bottom 52.s of the 208.s hero image (208
        // − 156 = 52).
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier.padding(top = 156.s),
        ) {
            Text(
                text = stringResource(R.string.update_dialog_title),
                style = pingFangStyle(
                    fontSize = 24.fsp,
                    lineHeight = 28.fsp,
                    fontWeight = FontWeight.Bold,
                    color = Color(0xFF1A1A1A),
                ),
                textAlign = TextAlign.Center,
            )

            Spacer(modifier = Modifier.height(8.s))

            Text(
                text = message,
                style = pingFangStyle(
                    fontSize = 14.fsp,
                    lineHeight = 20.fsp,
                    fontWeight = FontWeight.SemiBold,
                    color = Color(0xFF8A8A8A),
                ),
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(horizontal = 32.s),
            )

            Spacer(modifier = Modifier.height(16.s))

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(20.s))
                    .background(Color(0xFFF3EEFC))
                    .padding(horizontal = 16.s, vertical = 10.s),
                verticalArrangement = Arrangement.spacedBy(9.81.s),
                horizontalAlignment = Alignment.Start,
            ) {
                // Each merged entry becomes one row. The icon URL and the fallback drawable are
                // passed separately so the row can choose between them.
                featureRows.forEach { feature ->
                    UpdateFeatureRow(
                        fallbackIconRes = feature.fallbackIconRes,
                        iconUrl = feature.iconUrl,
                        title = feature.title,
                        desc = feature.desc,
                    )
                }
            }

            Spacer(modifier = Modifier.height(9.81.s))

            // The gradient pill button fires haptic feedback first and then onUpdateClick. The
            // button is shown in both forced and optional modes.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.s)
                    .clip(RoundedCornerShape(24.s))
                    .background(
                        brush = Brush.linearGradient(
                            listOf(Color(0xFF7750E8), Color(0xFF9F6CF1)),
                        ),
                    )
                    .clickable {
                        FeedbackUtil.triggerImpact(view)
                        onUpdateClick()
                    },
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = stringResource(R.string.update_dialog_action),
                    style = pingFangStyle(
                        fontSize = 16.fsp,
                        fontWeight = FontWeight.Medium,
                        color = Color.White,
                    ),
                )
            }

            // The later link exists only for optional updates. It calls the same onLaterClick as
            // the backdrop.
            if (!force) {
                Spacer(modifier = Modifier.height(12.s))
                Text(
                    text = stringResource(R.string.update_dialog_later),
                    style = pingFangStyle(
                        fontSize = 14.fsp,
                        color = Color(0xFF8A8A8A),
                    ),
                    modifier = Modifier.clickable(onClick = onLaterClick),
                )
            }
        }
    }
}

/**
 * Must be composable because it reads string resources. The defaults pair each fallback drawable
 * with a localized title and description by position.
 */
@Composable
private fun rememberUpdateFeatures(features: List<AppVersionFeature>): List<UpdateFeatureUi> {
    val defaults = listOf(
        Triple(
            R.drawable.update_dialog_icon_chart,
            stringResource(R.string.update_dialog_feature_ai_title),
            stringResource(R.string.update_dialog_feature_ai_desc),
        ),
        Triple(
            R.drawable.update_dialog_icon_people,
            stringResource(R.string.update_dialog_feature_match_title),
            stringResource(R.string.update_dialog_feature_match_desc),
        ),
        Triple(
            R.drawable.update_dialog_icon_shield,
            stringResource(R.string.update_dialog_feature_stable_title),
            stringResource(R.string.update_dialog_feature_stable_desc),
        ),
    )

    // With no server features, the three defaults are shown with blank icon URLs, so each row
    // displays its bundled drawable.
    if (features.isEmpty()) {
        return defaults.map { (icon, title, desc) ->
            UpdateFeatureUi(fallbackIconRes = icon, iconUrl = "", title = title, desc = desc)
        }
    }

    // Features are paired with defaults by index. A blank localized title or description is
    // replaced by the same slot's default text, while iconUrl passes through unchanged. For
    // example, five features get the chart, people, shield, chart and chart fallbacks, because
    // indexes past 2 reuse the first default.
    return features.mapIndexed { index, feature ->
        val fallback = defaults.getOrElse(index) { defaults.first() }
        UpdateFeatureUi(
            fallbackIconRes = fallback.first,
            iconUrl = feature.iconUrl,
            title = feature.localizedTitle().ifBlank { fallback.second },
            desc = feature.localizedDesc().ifBlank { fallback.third },
        )
    }
}

@Composable
private fun UpdateFeatureRow(
    fallbackIconRes: Int,
    iconUrl: String,
    title: String,
    desc: String,
) {
    // One painter serves as placeholder, error and fallback image, so the row shows the bundled
    // icon until a remote icon loads, and keeps it if loading fails.
    val fallback = painterResource(fallbackIconRes)
    Row(
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A blank URL becomes a null model, which makes Coil show the fallback painter without
        // attempting a request.
        AsyncImage(
            model = iconUrl.takeIf { it.isNotBlank() },
            contentDescription = null,
            modifier = Modifier.size(42.s),
            placeholder = fallback,
            error = fallback,
            fallback = fallback,
        )

        Spacer(modifier = Modifier.width(12.s))

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = title,
                style = pingFangStyle(
                    fontSize = 14.fsp,
                    lineHeight = 17.fsp,
                    fontWeight = FontWeight.SemiBold,
                    color = Color(0xFF1A1A1A),
                ),
            )

            Spacer(modifier = Modifier.height(4.s))

            Text(
                text = desc,
                style = pingFangStyle(
                    fontSize = 12.fsp,
                    lineHeight = 14.fsp,
                    fontWeight = FontWeight.Medium,
                    color = Color(0xFF8A8A8A),
                ),
            )
        }
    }
}
