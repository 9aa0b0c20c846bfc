/*
 * Renders the NTRP rating card shown in a post, with PostNtrpDetailBlock as the outer entry point.
 * It wraps the score block and an optional list of comment paragraphs in a shadowed, rounded
 * column. PostNtrpScoreBlock formats four sub-scores from the NtrpDetail with toPrecision and
 * reads its title and labels from string resources. It lays them out as four PostNtrpScoreItem
 * cells separated by dividers, with NtrpScoreBlockHint overlaid at the top-end corner. No state is
 * kept: everything flows down from the NtrpDetail argument, and sizes pass through getS and font
 * sizes through getFsp.
 */
package com.tordenix.netcasttennis.components.space

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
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

import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.common.VerticalDividerItem
import com.tordenix.netcasttennis.components.sport.NtrpScoreBlockHint
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.core.model.sport.NtrpDetail
import com.tordenix.netcasttennis.ui.theme.sectionWidth
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.ui.theme.urbanistStyle
import com.tordenix.netcasttennis.utils.toPrecision

//组件：发帖中NTRP信息展示块

@Composable
fun PostNtrpScoreItem(
    modifier: Modifier = Modifier,
    score: String,      //分数
    description: String //描述
){
    // The fixed width lets the four cells share the parent row evenly. The negative y offset moves
    // the drawn cell up by getS(3) without changing its measured size, so neighbouring items keep
    // their positions.
    Column(
        modifier = modifier
            .width(getS(80))
            .offset(
                y = getS(-3)
            ),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The letter spacing is 0.05 of getFsp(-40), which tightens the large score digits.
        Text(
            text = score,
            style = urbanistStyle(fontSize = getFsp(48), fontWeight = FontWeight.ExtraLight, color = Color(0xFF494949)),
            letterSpacing = getFsp(-40) * 0.05
        )
        Text(
            text = description,
            style = sansCNStyle(fontSize = getFsp(12), fontWeight = FontWeight.Medium),
        )
    }
}

/**
 * Lays out a header row, then the four sub-score cells, then a bottom spacer, all inside a white
 * box of fixed height.
 */
@Composable
fun PostNtrpScoreBlock(
    modifier: Modifier = Modifier,
    ntrpDetail: NtrpDetail,
    showHint: Boolean = false
){

    val imageSize = getS(18)
    // Because the height is fixed, the header row (getS(48)), gap (getS(2)), score row and bottom
    // spacer (getS(13)) share this space instead of growing the card.
    val contentHeight = getS(132)
    val corner = getS(16)

    //其中四个等级分数
    val powerScore = toPrecision(ntrpDetail.powerScore)
    // The NtrpDetail field names differ from the local names: stabilityScore feeds the rally
    // consistency cell, positioningScore feeds court positioning and techniqueScore feeds stroke
    // quality.
    val rallyConsistencyScore = toPrecision(ntrpDetail.stabilityScore)
    val courtPositioningScore = toPrecision(ntrpDetail.positioningScore)
    val strokeQualityScore = toPrecision(ntrpDetail.techniqueScore)

    //标题 等级描述名称
    val title = stringResource(R.string.post_ntrp_ai_metrics_title)
    val powerLabel = stringResource(R.string.post_ntrp_label_power)
    val rallyConsistencyLabel = stringResource(R.string.post_ntrp_label_stability)
    val courtPositioningLabel = stringResource(R.string.post_ntrp_label_positioning)
    val strokeQualityLabel = stringResource(R.string.post_ntrp_label_technique)

    // Box draws its children in declaration order, so the hint overlay declared after the Column
    // is painted on top of the scores.
    Box(
        modifier = modifier
            .width(sectionWidth)
            .height(contentHeight)
            .background(Color.White)
            .clip(RoundedCornerShape(corner))
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize(),
            horizontalAlignment = Alignment.Start,
        ) {
            // The header row is getS(48) tall. It is indented by a getS(13) spacer, and the inner
            // row keeps the title and the AI icon getS(5) apart.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(getS(48)),
                verticalAlignment = Alignment.CenterVertically,
            ){
                Spacer(
                    modifier = Modifier.width(getS(13))
                )

                Row(
                    horizontalArrangement = Arrangement.spacedBy(getS(5)),
                    verticalAlignment = Alignment.CenterVertically
                ){

                    Text(
                        text = title,
                        style = sansCNStyle(fontSize = getFsp(16), color = Color(0xFF505050))
                    )
                    // A null contentDescription marks the icon as decorative for accessibility
                    // services.
                    Image(
                        modifier = Modifier.size(imageSize),
                        painter = painterResource(id = R.drawable.analyze_ai_mark_icon),
                        contentDescription = null
                    )
                }

            }

            Spacer(
                modifier = Modifier.height(getS(2))
            )

            // SpaceEvenly hands the leftover width out equally around the four fixed-width cells
            // and three dividers. Changing a cell's width or the number of cells changes the gaps,
            // not the cells.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically
            ) {
                PostNtrpScoreItem(
                    score = powerScore,
                    description = powerLabel
                )

                VerticalDividerItem(
                    height = getS(64)
                )

                PostNtrpScoreItem(
                    score = rallyConsistencyScore,
                    description = rallyConsistencyLabel
                )

                VerticalDividerItem(
                    height = getS(64)
                )

                PostNtrpScoreItem(
                    score = courtPositioningScore,
                    description = courtPositioningLabel
                )

                VerticalDividerItem(
                    height = getS(64)
                )

                PostNtrpScoreItem(
                    score = strokeQualityScore,
                    description = strokeQualityLabel
                )
            }

            Spacer(
                modifier = Modifier.height(getS(13))
            )

        }

        // This full-size layer lets align(TopEnd) pin the hint to the card's top-right corner,
        // independent of the Column's content.
        Box(
            modifier = Modifier.fillMaxSize()
        ){
            //后悔告示
            NtrpScoreBlockHint(
                modifier = Modifier
                    .align(Alignment.TopEnd),
                ntrpDetail = ntrpDetail
            )
        }
    }
}

/**
 * The single NtrpDetail argument feeds both the score block and the comment paragraphs below it.
 */
@Composable
fun PostNtrpDetailBlock(
    modifier: Modifier = Modifier,
    ntrpDetail: NtrpDetail
){

    val corner = getS(16)

    //具体点评部分
    val expertComment = ntrpDetail.comprehensiveDescription

    // The shadow is applied before clip, so it is drawn around the rounded shape. The background
    // comes after clip, so it fills only the rounded area.
    Column(
        modifier = modifier
            .width(sectionWidth)
            .shadow(
                elevation = getS(10),
                shape = RoundedCornerShape(corner),
                spotColor = Color(0xFF8148DE).copy(alpha = 0.14f)
            )
            .clip(RoundedCornerShape(corner))
            .background(Color(0xFFF8F8F8)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        PostNtrpScoreBlock(
            ntrpDetail = ntrpDetail,
            showHint = false
        )

        // isNullOrEmpty treats both null and an empty list as no comments, so neither adds the
        // leading spacer. It also smart-casts expertComment to non-null for forEach.
        if(!expertComment.isNullOrEmpty()){

            Spacer(
                modifier = Modifier.height(getS(16))
            )

            // Each entry becomes its own paragraph followed by a getS(16) spacer. For example, two
            // entries give spacer, text, spacer, text, spacer, and the last spacer doubles as
            // bottom padding.
            expertComment.forEach {
                // The width is set first, so the getS(16) horizontal padding on each side is taken
                // from inside the getS(319) width rather than added to it.
                Text(
                    modifier = Modifier
                        .width(getS(319))
                        .padding(horizontal = getS(16)),
                    text = it,
                    style = sansCNStyle(
                        fontSize = getFsp(16),
                        color = Color(0xFF424242)
                    ),
                    lineHeight = getFsp(23)
                )

                Spacer(
                    modifier = Modifier.height(getS(16))
                )
            }
        }
    }
}
