/*
 * Builds a fixed-size share card for an NTRP rating from a PostNtrpShareCard plus the author's
 * name and avatar URL, laying out an author row, brand titles, the large score, a rank pill, a
 * certification line, four dimension scores and a branded footer. The outer Box stacks its
 * children in declaration order, so the background art, inset frame and rating badge sit beneath
 * the main Column drawn over them. The private helpers only draw what they are given, and
 * formatRankPercentile turns the raw percentile into the highlighted part of the rank sentence.
 */
package com.tordenix.netcasttennis.components.space

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.allowHardware
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.core.model.space.PostNtrpShareCard
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.ui.theme.urbanistStyle
import com.tordenix.netcasttennis.utils.toPrecision
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Highlight color shared by the rank percentile span, brand subtitle, NTRP label and each
 * dimension score.
 */
private val NtrpAccent = Color(0xFFDCF57A)
/**
 * Secondary text color for the dimension labels and the footer slogan.
 */
private val NtrpMuted = Color(0xFF999999)
/**
 * Used by both the inset frame and the full-width rule above the dimension row; DimensionDivider
 * builds an equal color separately, so changing this leaves the vertical dividers as they are.
 */
private val NtrpInnerBorder = Color.White.copy(alpha = 0.5f)

/**
 * Three stops, as fractions of the text height from top to bottom; above 0.113 the first color is
 * used and below 0.935 the last one.
 */
private val NtrpScoreBrush = Brush.verticalGradient(
    0.113f to Color(0xFFDCF57A),
    0.548f to Color(0xFFB8E62D),
    0.935f to Color(0xFF8FBC12),
)

@Composable
fun NtrpShareCardContent(
    modifier: Modifier = Modifier,
    card: PostNtrpShareCard,
    authorName: String,
    authorAvatar: String,
) {
    // Computed before the builder so the percentile can be placed in its own styled span between
    // the localized prefix and suffix.
    val percentileText = formatRankPercentile(card.rankPercentile)
    // buildAnnotatedString is inline, so the stringResource calls inside it still run in this
    // composable's scope.
    val rankText = buildAnnotatedString {
        append(stringResource(R.string.ntrp_share_rank_copy_prefix))
        // Only the percentile gets the accent color and bold weight; the prefix and suffix keep
        // the style of the Text that shows them.
        withStyle(
            SpanStyle(
                color = NtrpAccent,
                fontWeight = FontWeight.Bold,
            ),
        ) {
            append(percentileText)
        }
        append(stringResource(R.string.ntrp_share_rank_copy_suffix))
    }
    // The certification time and post id fill the resource's format arguments in this order, so
    // the placeholders in every translation must match it.
    val certMeta = stringResource(R.string.ntrp_share_cert_meta, card.certifiedAt, card.postId)

    // Width, height and corner clip are fixed, so any modifier passed in from the caller is
    // applied before them.
    Box(
        modifier = modifier
            .width(getS(346))
            .height(getS(381))
            .clip(RoundedCornerShape(getS(20))),
        contentAlignment = Alignment.TopStart,
    ) {
        // Crop fills the whole card and trims whatever overflows, keeping the artwork's aspect
        // ratio.
        Image(
            painter = painterResource(id = R.drawable.ntrp_share_card_bg),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )

        // Padding comes before border, so the frame is drawn 8 units in from each edge with its
        // own smaller corner radius.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(getS(8))
                .border(
                    width = getS(1),
                    color = NtrpInnerBorder,
                    shape = RoundedCornerShape(getS(14)),
                ),
        )

        // Aligned to the top-right corner with only top padding, so the badge sits flush with the
        // right edge and is unaffected by the Column's padding.
        Image(
            painter = painterResource(id = R.drawable.ntrp_share_rating),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = getS(14))
                .size(width = getS(122), height = getS(70)),
            contentScale = ContentScale.Fit,
        )

        // This padding sets the content area for every row below; the footer and the dimension row
        // stretch to this width, not to the card's.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    horizontal = getS(17.5),
                    vertical = getS(17),
                ),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The avatar is pinned to the start and the name is centered across the full row
            // width, so the name is centered on the card rather than placed beside the avatar.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(getS(30)),
                contentAlignment = Alignment.TopStart,
            ) {
                val context = LocalContext.current
                // allowHardware(false) makes Coil decode a software bitmap; hardware bitmaps
                // cannot be drawn onto a software Canvas, which matters if the card is rendered to
                // an image.
                AsyncImage(
                    model = ImageRequest.Builder(context)
                        .data(authorAvatar)
                        .allowHardware(false)
                        .build(),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .size(getS(30))
                        .border(
                            width = getS(1),
                            color = Color.White,
                            shape = CircleShape,
                        )
                        .clip(CircleShape)
                        .background(Color.White.copy(alpha = 0.2f)),
                    contentScale = ContentScale.Crop,
                )
                // A single line with an ellipsis keeps a long name from growing the 30-unit row.
                Text(
                    text = authorName,
                    modifier = Modifier.align(Alignment.Center),
                    style = sansCNStyle(
                        fontSize = getFsp(16),
                        fontWeight = FontWeight.SemiBold,
                        color = Color.White,
                    ),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }

            Spacer(modifier = Modifier.height(getS(7)))

            // Brand title and subtitle are stacked with a fixed 5-unit gap and centered under the
            // author row.
            Column(
                verticalArrangement = Arrangement.spacedBy(getS(5)),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = stringResource(R.string.ntrp_share_brand_title),
                    style = urbanistStyle(
                        fontSize = getFsp(11),
                        fontWeight = FontWeight.Bold,
                        color = Color.White,
                    ),
                    textAlign = TextAlign.Center,
                    letterSpacing = getFsp(3),
                )
                Text(
                    text = stringResource(R.string.ntrp_share_brand_subtitle),
                    style = urbanistStyle(
                        fontSize = getFsp(9),
                        fontWeight = FontWeight.Normal,
                        color = NtrpAccent,
                    ),
                    textAlign = TextAlign.Center,
                    letterSpacing = getFsp(2.72),
                )
            }

            // The gaps between blocks are fixed, so the final weighted Spacer takes up any height
            // difference between screens.
            Spacer(modifier = Modifier.height(getS(7)))

            Column(
                verticalArrangement = Arrangement.spacedBy(getS(5)),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = stringResource(R.string.ntrp_share_ntrp_label),
                    style = urbanistStyle(
                        fontSize = getFsp(10),
                        fontWeight = FontWeight.Normal,
                        color = NtrpAccent,
                    ),
                    textAlign = TextAlign.Center,
                    letterSpacing = getFsp(2.7),
                )
                // The color is Unspecified and the brush is set with copy, so the gradient, not a
                // solid color, fills the glyphs.
                Text(
                    text = card.ntrpScore.toPrecision(1),
                    style = urbanistStyle(
                        fontSize = getFsp(58),
                        lineHeight = getFsp(70),
                        fontWeight = FontWeight.SemiBold,
                        color = Color.Unspecified,
                    ).copy(
                        brush = NtrpScoreBrush,
                    ),
                    textAlign = TextAlign.Center,
                )
                // The 99-unit radius is larger than half the pill's height, so the corners clamp
                // to a full capsule. Clip comes before background so the tint follows the curve,
                // and padding comes last so it insets the rank text inside the border.
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(getS(99)))
                        .background(Color(0x0D8148DE))
                        .border(
                            width = getS(1),
                            color = Color.White,
                            shape = RoundedCornerShape(getS(99)),
                        )
                        .padding(
                            horizontal = getS(8),
                            vertical = getS(4),
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    // maxLines is 1 with no ellipsis, so a long translated sentence is cut off at
                    // the pill's edge.
                    Text(
                        text = rankText,
                        style = sansCNStyle(
                            fontSize = getFsp(11),
                            fontWeight = FontWeight.Normal,
                            color = Color.White,
                        ),
                        textAlign = TextAlign.Center,
                        maxLines = 1,
                    )
                }

                Spacer(modifier = Modifier.height(getS(2)))

                // Shows the certification time and post id; a single line with an ellipsis keeps
                // long ids from wrapping.
                Text(
                    text = certMeta,
                    style = sansCNStyle(
                        fontSize = getFsp(10),
                        color = Color.White.copy(alpha = 0.65f),
                    ),
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }

            Spacer(modifier = Modifier.height(getS(12)))

            // Holds the rule and the four-score row; Start alignment lets the rule span the full
            // width.
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(getS(1))
                        .background(NtrpInnerBorder),
                )
                // Each item has weight 1, so the four share equally whatever width is left after
                // the padding and the three 1-unit dividers.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            horizontal = getS(5),
                            vertical = getS(8),
                        ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Power, stability, positioning and technique are shown in this fixed order,
                    // each followed by a divider except the last.
                    DimensionScoreItem(
                        score = card.powerScore,
                        label = stringResource(R.string.ntrp_share_label_power),
                        modifier = Modifier.weight(1f),
                    )
                    DimensionDivider()
                    DimensionScoreItem(
                        score = card.stabilityScore,
                        label = stringResource(R.string.ntrp_share_label_stability),
                        modifier = Modifier.weight(1f),
                    )
                    DimensionDivider()
                    DimensionScoreItem(
                        score = card.positioningScore,
                        label = stringResource(R.string.ntrp_share_label_positioning),
                        modifier = Modifier.weight(1f),
                    )
                    DimensionDivider()
                    DimensionScoreItem(
                        score = card.techniqueScore,
                        label = stringResource(R.string.ntrp_share_label_technique),
                        modifier = Modifier.weight(1f),
                    )
                }
            }

            // Takes all the height the blocks above leave unused, which pins the footer to the
            // bottom of the padded Column; if the content is taller than the card, this gets zero
            // height.
            Spacer(modifier = Modifier.weight(1f))

            // The footer has a fixed 68-unit height and stretches across the Column's padded
            // width.
            NtrpShareCardFooter(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(getS(68)),
            )
        }
    }
}

/**
 * Stacks a score above its label, both centered; the label has one line and no ellipsis, so a
 * longer label is clipped to the item's weighted width.
 */
@Composable
private fun DimensionScoreItem(
    score: Double,
    label: String,
    modifier: Modifier = Modifier,
) {
    // The spacing's CenterVertically only matters when the Row makes this column taller than its
    // two texts; the extra space is then shared evenly above and below them.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(getS(5), Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Formatted by the same toPrecision(1) call as the main score, so the headline and the
        // dimension values follow one rule.
        Text(
            text = score.toPrecision(1),
            style = urbanistStyle(
                fontSize = getFsp(14),
                fontWeight = FontWeight.Bold,
                color = NtrpAccent,
            ),
        )
        Text(
            text = label,
            style = sansCNStyle(
                fontSize = getFsp(11),
                color = NtrpMuted,
            ),
            maxLines = 1,
        )
    }
}

/**
 * A fixed 1-by-24 vertical line; being unweighted, it keeps its width while the score items share
 * the rest.
 */
@Composable
private fun DimensionDivider() {
    Box(
        modifier = Modifier
            .width(getS(1))
            .height(getS(24))
            .background(Color.White.copy(alpha = 0.5f)),
    )
}

/**
 * Draws the branded bottom strip over its own artwork; the caller sets its size.
 */
@Composable
private fun NtrpShareCardFooter(
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // FillBounds stretches the artwork to exactly the box's size, ignoring its aspect ratio,
        // so a change in the footer's height distorts it.
        Image(
            painter = painterResource(id = R.drawable.ntrp_share_footer),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds,
        )
        // The start and end padding differ, so the app icon and the ball icon sit at slightly
        // different distances from the edges.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = getS(8),
                    end = getS(6),
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(R.drawable.footer_app_ic),
                contentDescription = null,
                modifier = Modifier.size(getS(40)),
                contentScale = ContentScale.Fit,
            )
            Spacer(modifier = Modifier.width(getS(8)))
            // Brand name over slogan, both one line with an ellipsis, so a long translation
            // shortens rather than pushing the ball icon off.
            Column(
                verticalArrangement = Arrangement.spacedBy(getS(2)),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = stringResource(R.string.ntrp_share_footer_brand),
                    style = urbanistStyle(
                        fontSize = getFsp(14),
                        fontWeight = FontWeight.Bold,
                        color = Color.White,
                    ),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                Text(
                    text = stringResource(R.string.ntrp_share_footer_slogan),
                    style = sansCNStyle(
                        fontSize = getFsp(10),
                        color = NtrpMuted,
                    ),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            // The weighted Spacer takes all the free width, pushing the ball icon to the end of
            // the row.
            Spacer(modifier = Modifier.weight(1f))
            Image(
                painter = painterResource(R.drawable.footer_ball_ic),
                contentDescription = null,
                modifier = Modifier.size(width = getS(52), height = getS(55)),
                contentScale = ContentScale.Fit,
            )
        }
    }
}

// Near-whole percentiles are shown without decimals, others with two.
private fun formatRankPercentile(value: Double): String {
    // roundToInt rounds halves upward, clamps values outside the Int range and throws
    // IllegalArgumentException for NaN.
    val rounded = value.roundToInt()
    // Within 0.005 of the nearest integer the value prints as a whole number: 12.003 becomes
    // "12%", while 12.5 rounds to 13, differs by 0.5 and goes to the two-place branch. Negative
    // inputs follow the same rule, since abs compares the distance.
    return if (abs(value - rounded) < 0.005) {
        "$rounded%"
    } else {
        "${value.toPrecision(2)}%"
    }
}
