/*
 * Renders feed cards for a post in two layouts: a half-width card for a two-column waterfall, and
 * a full section-width card with an info panel laid over the cover. Both open the post through an
 * activity-result launcher and call back to the caller when the returned result code is
 * RESULT_POST_DELETED. Each card keeps its own like flag, count and in-flight flag in remembered
 * state seeded from the post. A tap sends a LikePostReq through the given SpaceDataSource in a
 * coroutine and changes that state only after a successful result. The full card passes its state
 * down to the private bottom row and like button, which only draw what they receive.
 */
package com.tordenix.netcasttennis.components.space

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import androidx.compose.ui.zIndex
import coil3.compose.AsyncImage
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.activities.person.launchPersonActivity
import com.tordenix.netcasttennis.activities.space.RESULT_POST_DELETED
import com.tordenix.netcasttennis.activities.space.createPostIntent
import com.tordenix.netcasttennis.components.sport.NtrpScoreBlockHint
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.components.utils.showToast
import com.tordenix.netcasttennis.core.model.space.Post
import com.tordenix.netcasttennis.core.model.space.PostType
import com.tordenix.netcasttennis.core.model.sport.NtrpDetail
import com.tordenix.netcasttennis.core.net.datasource.SpaceDataSource
import com.tordenix.netcasttennis.core.net.req.space.LikePostReq
import com.tordenix.netcasttennis.ui.theme.sectionWidth
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.utils.DateUtil
import kotlinx.coroutines.launch

/**
 * Half-width waterfall card. Sizes scale with the screen width against a 375dp base, so the card
 * keeps its proportions on wider or narrower screens. onPostCreated receives the post id when the
 * opened post screen returns RESULT_POST_DELETED.
 */
@Composable
fun PostWaterfallFlowCard(post: Post, spaceDataSource: SpaceDataSource, onPostCreated: (String)  -> Unit = {}) {
    val context = LocalContext.current
    // The launcher must be registered during composition. Launching it from the click handler lets
    // this card see how the post screen finished.
    val resultLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()){result ->
        if (result.resultCode == RESULT_POST_DELETED){
            onPostCreated(post.id)
        }
    }
    val configuration = LocalConfiguration.current
    // This is a raw dp number, not a Dp, so the arithmetic below stays in plain floats until it is
    // turned back into Dp with .dp.
    val screenWidth = configuration.screenWidthDp.dp.value
    // Scale factor against a 375dp design width. A 390dp screen gives 1.04, so every design size
    // multiplied by it grows by 4%.
    val deltaWidth = screenWidth / 375f

    val displayRatio = post.getDisplayRatio().toFloat()

    // Two cards fit side by side with a scaled 12dp left over. On a 375dp screen this is (375 -
    // 12) / 2 = 181.5dp.
    val width = (screenWidth - 12f * deltaWidth) / 2
    // Comparison posts use a fixed cover height. Other posts multiply the width by the cover
    // ratio, so a ratio of 1.5 on a 375dp screen gives 181.5 * 1.5 = 272.25dp. Cards in a column
    // can therefore differ in height.
    val height = if (post.postType == PostType.COMPARISON){
        getS(186)
    }else {
        (width * displayRatio).dp
    }
    val videoMarkSize = (24 * deltaWidth).dp
    val padding = (6 * deltaWidth).dp
    val columnPadding = (7 * deltaWidth).dp
    val likeIconSize = getS(16)
    val rowPadding = getS(4)
    val radii = (8 * deltaWidth).dp
    val iconSize = (22 * deltaWidth).dp
    val grayColor = Color(0xFF8A8A8D)
    val coroutineScope = rememberCoroutineScope()
    // These values are seeded from the post once and kept across recompositions. Later changes to
    // the post's like fields do not reset them.
    val isLike = remember { mutableStateOf(post.isLike) }
    val likeCount = remember { mutableIntStateOf(post.likeCount) }
    // Set while a like request runs, so repeated taps cannot start overlapping requests or move
    // the count twice.
    val likeInFlight = remember { mutableStateOf(false) }
    // The background is drawn with the rounded shape, and the clip comes before clickable, so the
    // press ripple stays inside the rounded corners.
    Column(
        modifier = Modifier.width(width.dp)
            .background(color = Color.White, shape = RoundedCornerShape(radii))
            .clip(RoundedCornerShape(radii))
            .clickable {
                // Any tap not taken by an inner clickable opens the post. The launcher's callback
                // handles the result.
                resultLauncher.launch(createPostIntent(context, post.id))
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Only the top corners are rounded here, because the outer clip already rounds the bottom
        // of the card.
        Box(
            modifier = Modifier.width(width.dp).height(height).clip(
                RoundedCornerShape(topStart = radii, topEnd = radii)
            ),
        ) {
            AsyncImage(
                modifier = (if (post.postType == PostType.COMPARISON) {
                    Modifier.width(getS(169))
                } else Modifier.fillMaxWidth()).height(height).align(Alignment.Center),
                model = post.getPostCover(),
                contentScale = if (post.postType == PostType.COMPARISON)  {
                    ContentScale.Fit
                } else {
                    ContentScale.Crop
                },
                contentDescription = null
            )
            if (post.postType == PostType.VIDEO){
                val videoMarkIcon = R.drawable.post_video_mark_icon
                // The padding sits inside the mark's size, so the icon itself is drawn in the area
                // left after the scaled 10dp inset.
                Image(
                    painter = painterResource(videoMarkIcon),contentDescription = null,
                    modifier = Modifier.size(videoMarkSize)
                        .align(Alignment.TopStart)
                        .padding(start = 10 * deltaWidth.dp, top = 10 * deltaWidth.dp))
            }
            // Comparison posts get no rating badge.
            if (post.postType != PostType.COMPARISON) {
                // Prefer the rating of the post's video, fall back to the author's rating
                val ntrpDetail: NtrpDetail? = post.postVideoResult.ntrpDetail.takeIf { it.isValid }
                    ?: post.postAuthor.ntrpDetail.takeIf { it.isValid }
                // If neither rating is valid, the badge is left out. Scale 0.8 shrinks it to suit
                // the half-width card.
                ntrpDetail?.let {
                    NtrpScoreBlockHint(
                        modifier = Modifier.align(Alignment.TopEnd),
                        ntrpDetail = it,
                        scale = 0.8f,
                    )
                }
            }
        }

        // The text and the spacer above it appear only for non-empty content, so a post with no
        // text leaves no extra gap. Text past two lines is cut off.
        if (post.content.isNotEmpty()){
            Spacer(modifier = Modifier.height(columnPadding))
            Text(
                text = post.content,
                style = sansCNStyle(fontSize = getFsp(13.5),fontWeight = FontWeight.Medium, lineHeight = getFsp(16), color = Color.Black),
                maxLines = 2,
                modifier = Modifier.fillMaxWidth().padding(horizontal = padding))
        }

        Spacer(modifier = Modifier.height(columnPadding))
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = padding),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The avatar and the name each have their own clickable. Tapping either one opens the
            // author's profile instead of the post.
            AsyncImage(
                model = post.postAuthor.avatar,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier.size(iconSize)
                    .clip(CircleShape)
                    .clickable {
                        context.launchPersonActivity(post.postAuthor.userId)
                    }
            )
            Spacer(modifier = Modifier.width(rowPadding))
            Text(
                modifier = Modifier.weight(1f).clickable {
                    context.launchPersonActivity(post.postAuthor.userId)
                },
                text = post.postAuthor.name,
                style = sansCNStyle(fontSize = getFsp(10.5), color = grayColor)
            )
            // The like control's click handler reads and writes the remembered state directly.
            Row(
                modifier = Modifier.clickable {
                    // A tap made while a request is still pending is dropped.
                    if (likeInFlight.value) return@clickable
                    likeInFlight.value = true
                    coroutineScope.launch {
                        // The request carries is_like 0 when liked and 1 when not; the count moves
                        // by one locally only after the call returns.
                        val addCount = if (isLike.value) -1 else 1
                        val result = if (post.id != "") {
                            spaceDataSource.likePost(LikePostReq(post.id, if (isLike.value) 0 else 1))
                        } else {
                            Result.success("")
                        }
                        // Cleared before the outcome is applied, on both success and failure, so
                        // the button works again even after an error.
                        likeInFlight.value = false
                        // The like state and count change only on a successful result. A failure
                        // leaves both untouched and shows the error toast, so the UI never runs
                        // ahead of the server.
                        when {
                            result.isSuccess -> {
                                isLike.value = !isLike.value
                                likeCount.intValue += addCount
                            }
                            else -> {
                                context.showToast(context.getString(R.string.common_operation_failed_retry))
                            }
                        }
                    }

                },
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon and the count read the state values, so a successful toggle recomposes
                // this row with the new icon and number.
                val icon = if (isLike.value) R.drawable.like_icon_hit else R.drawable.like_icon
                Image(painter = painterResource(icon),
                    contentDescription = null,
                    modifier = Modifier.size(likeIconSize) )
                Spacer(modifier = Modifier.width(rowPadding))
                Text(
                    text = likeCount.intValue.toString(),
                    style = sansCNStyle(fontSize = getFsp(13), color = grayColor)
                )
            }
            // This spacer adds to the row's own horizontal padding, so the right side gets twice
            // the gap of the left.
            Spacer(modifier = Modifier.width(padding))
        }
        Spacer(modifier = Modifier.height(columnPadding))
    }
}

/**
 * Full section-width card: a fixed-height cover with a white info panel drawn over its lower edge.
 * onPostCreated takes no argument and fires when the opened post screen returns
 * RESULT_POST_DELETED. The like state lives here and is passed down to PostFlowCardBottomRow.
 */
@Composable
fun PostFlowCard(
    modifier: Modifier = Modifier,
    post: Post,
    spaceDataSource: SpaceDataSource,
    onPostCreated: ()  -> Unit = {}
) {
    val avatarSize = getS(32)
    val videoMarkSize = getS(32)
    val roundedCorners = getS(16)
    val imageHeight = getS(203)
    val coroutineScope = rememberCoroutineScope()
    // Delegated state, so the lambdas below can read and assign these like plain variables.
    var isLike by remember { mutableStateOf(post.isLike) }
    var likeCount by remember { mutableStateOf(post.likeCount) }
    var likeInFlight by remember { mutableStateOf(false) }
    // The date is reformatted only when createdAt changes, not on every recomposition, such as one
    // caused by a like toggle.
    val dateString = remember(post.createdAt) {DateUtil.convertDateToDateStringWithDot(post.createdAt)}
    val context = LocalContext.current
    val resultLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()){result ->
        if (result.resultCode == RESULT_POST_DELETED){
            onPostCreated()
        }
    }

    // The caller's modifier is applied first, then the fixed width and the click that opens the
    // post.
    Column(
        modifier = modifier.width(sectionWidth)
            .clickable {
                resultLauncher.launch(createPostIntent(context, post.id))
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // zIndex 1 keeps the cover below the info panel, which has a higher zIndex and is shifted
        // up over it.
        Box(modifier = Modifier
            .size(width = sectionWidth, height = imageHeight)
            .zIndex(1F)
            .clip(RoundedCornerShape(topStart = roundedCorners, topEnd = roundedCorners))
        ) {
            AsyncImage(
                modifier = Modifier.fillMaxWidth().height(imageHeight),
                model = post.getPostCover(),
                contentScale = if (post.postType == PostType.COMPARISON)  {
                    ContentScale.Fit
                } else {
                    ContentScale.Crop
                },
                contentDescription = null
            )
            if (post.postType == PostType.VIDEO){
                val videoMarkIcon = R.drawable.post_video_mark_icon
                // Offsetting the mark by half its own size places it that distance in from the top
                // and left edges of the cover.
                Image(painter = painterResource(videoMarkIcon),contentDescription = null,
                    modifier = Modifier.size(videoMarkSize)
                        .align(Alignment.TopStart)
                        .offset(x = videoMarkSize / 2, y = videoMarkSize/2))
            }
        }
        // 底部内容
        Column(
            modifier = Modifier.fillMaxWidth().offset(y = getS(-16)).zIndex(999f)
                .shadow(elevation = getS(10),
                    shape = RoundedCornerShape(roundedCorners),
                    spotColor = Color(0xFF969696).copy(alpha = 0.14f))
                .background(color = Color.White, shape = RoundedCornerShape(roundedCorners)),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Header row: the author is on the left, and the weighted spacer pushes the rating
            // badge to the right.
            Row(
                modifier = Modifier.fillMaxWidth().height(getS(49)),
                verticalAlignment = Alignment.Top
            ) {
                // The avatar and the name share one clickable that opens the author's profile. It
                // takes the tap before the card's own click.
                Row(
                    modifier = Modifier.height(getS(48)).clickable {
                        context.launchPersonActivity(post.postAuthor.userId)
                    },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Spacer(modifier = Modifier.width(getS(12)))
                    AsyncImage(
                        model = post.postAuthor.avatar,
                        contentDescription = null,
                        contentScale = ContentScale.Crop,
                        modifier = Modifier.size(avatarSize).clip(CircleShape)
                    )
                    Spacer(modifier = Modifier.width(getS(6)))
                    Text(text = post.postAuthor.name,
                        style = sansCNStyle(fontSize = getFsp(16), color = Color(0xFF505050)))
                }
                Spacer(modifier = Modifier.weight(1f))
                // Same order as the waterfall card: the video's rating if it is valid, otherwise
                // the author's rating, otherwise no badge.
                if(post.postVideoResult.ntrpDetail.isValid){
                    NtrpScoreBlockHint(
                        modifier = Modifier,
                        ntrpDetail = post.postVideoResult.ntrpDetail,
                    )
                }else if (post.postAuthor.ntrpDetail.isValid){
                    NtrpScoreBlockHint(
                        modifier = Modifier,
                        ntrpDetail = post.postAuthor.ntrpDetail,
                    )
                }
            }

            // Unlike the waterfall card, content here is shown with no line limit, at a line
            // height of 1.35 times the font size.
            if (post.content.isNotEmpty()) {
                Spacer(modifier = Modifier.height(getS(2)))
                val content = post.content
                val textFontSize = getFsp(13)
                Text(text = content,
                    style = sansCNStyle(fontSize = textFontSize, color = Color(0xFF767676)),
                    lineHeight = textFontSize * 1.35f,
                    modifier = Modifier.width(getS(328)))
            }
            Spacer(modifier = Modifier.height(getS(12)))
            // With a valid address, a location pill comes before the bottom row and the gap after
            // the row is 12 scaled units. Without one, the bottom row follows directly and the gap
            // after it is 10. Like handling is the same in both branches.
            if (post.addressValid){
                Row(
                    modifier = Modifier.width(sectionWidth).height(getS(24)),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Spacer(modifier = Modifier.width(getS(12)))
                    Row(
                        modifier = Modifier.height(getS(24))
                            .background(color = Color(0xFFF6F6F6), shape = RoundedCornerShape(getS(12))),
                        verticalAlignment = Alignment.CenterVertically) {
                        Spacer(modifier = Modifier.width(getS(8)))
                        Text(text = stringResource(R.string.post_location_label),
                            style = sansCNStyle(fontSize = getFsp(10), color = Color(0xFF5D5D5D)))
                        Spacer(modifier = Modifier.width(getS(8)))
                        Text(text = post.address.displayAddress,
                            style = sansCNStyle(fontSize = getFsp(10), color = Color(0xFF5D5D5D), fontWeight = FontWeight.Medium))
                        Spacer(modifier = Modifier.width(getS(8)))
                    }
                }
                Spacer(modifier = Modifier.height(getS(8)))
                // Each tap runs the same guarded request as the waterfall card, but against this
                // composable's delegated state.
                PostFlowCardBottomRow(
                    dateString = dateString,
                    isLike = isLike,
                    likeCount = likeCount,
                    onLikeClick = {
                        if (likeInFlight) return@PostFlowCardBottomRow
                        likeInFlight = true
                        coroutineScope.launch {
                            // This mirrors the waterfall card: is_like 1/0 is sent, an empty id is a
                            // local-only toggle, and state changes only on success.
                            val addCount = if (isLike) -1 else 1
                            val result = if (post.id != "") {
                                spaceDataSource.likePost(LikePostReq(post.id, if (isLike) 0 else 1))
                            } else {
                                Result.success("")
                            }
                            // Reset before the outcome is applied, so a failed request does not
                            // leave the button locked.
                            likeInFlight = false
                            when {
                                result.isSuccess -> {
                                    isLike = !isLike
                                    likeCount += addCount
                                }
                                else -> {
                                    context.showToast(context.getString(R.string.common_operation_failed_retry))
                                }
                            }
                        }
                    }
                )
                Spacer(modifier = Modifier.height(getS(12)))
            }else{
                // Like handling here is identical to the branch above, so a change to one must be
                // made to the other as well.
                PostFlowCardBottomRow(
                    dateString = dateString,
                    isLike = isLike,
                    likeCount = likeCount,
                    onLikeClick = {
                        if (likeInFlight) return@PostFlowCardBottomRow
                        likeInFlight = true
                        coroutineScope.launch {
                            // Taken from the state at tap time. A liked post with 5 likes becomes
                            // not liked with 4 on success.
                            val addCount = if (isLike) -1 else 1
                            val result = if (post.id != "") {
                                spaceDataSource.likePost(LikePostReq(post.id, if (isLike) 0 else 1))
                            } else {
                                Result.success("")
                            }
                            likeInFlight = false
                            when {
                                result.isSuccess -> {
                                    isLike = !isLike
                                    likeCount += addCount
                                }
                                else -> {
                                    context.showToast(context.getString(R.string.common_operation_failed_retry))
                                }
                            }
                        }
                    }
                )
                Spacer(modifier = Modifier.height(getS(10)))
            }
        }
    }
}

/**
 * Stateless like button: it draws the flag and count it is given and forwards taps. Sending the
 * request and updating state are left to the caller.
 */
@Composable
private fun PostFlowCardLikeButton(
    isLike: Boolean,
    likeCount: Int,
    onLikeClick: () -> Unit,
) {
    val iconSize = getS(16)
    val rowPadding = getS(4)
    val grayColor = Color(0xFF8A8A8D)
    Row(
        modifier = Modifier.clickable(onClick = onLikeClick),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The filled icon is shown while the post is liked.
        val icon = if (isLike) R.drawable.like_icon_hit else R.drawable.like_icon
        Image(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier.size(iconSize),
        )
        Spacer(modifier = Modifier.width(rowPadding))
        Text(
            text = likeCount.toString(),
            style = sansCNStyle(fontSize = getFsp(13), color = grayColor),
        )
    }
}

/**
 * Bottom row of the full card: the formatted date on the left and the like button pushed to the
 * right by the weighted spacer. There is a 12-unit margin on both sides within the section width.
 */
@Composable
private fun PostFlowCardBottomRow(
    dateString: String,
    isLike: Boolean,
    likeCount: Int,
    onLikeClick: () -> Unit,
) {
    Row(
        modifier = Modifier.width(sectionWidth).height(getS(28)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Spacer(modifier = Modifier.width(getS(12)))
        Text(text = dateString, style = sansCNStyle(fontSize = getFsp(12), color = Color(0xFF9A9A9A)))
        Spacer(modifier = Modifier.weight(1f))
        PostFlowCardLikeButton(
            isLike = isLike,
            likeCount = likeCount,
            onLikeClick = onLikeClick,
        )
        Spacer(modifier = Modifier.width(getS(12)))
    }
}
