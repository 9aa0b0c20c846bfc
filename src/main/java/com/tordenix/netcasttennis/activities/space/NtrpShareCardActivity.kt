/*
 * Shows a post's NTRP share card over a dimmed backdrop and lets the user export it as an image
 * and share it to WeChat. The activity reads an NtrpShareCardActivityParameter from the
 * "PAGE_PARAMETER" extra and falls back to one with empty fields. The screen asks the Hilt view
 * model to load the card by postId and collects its card, loading and failure flows. It shows a
 * spinner until the card arrives, and on failure it toasts and closes. Sharing renders the same
 * card composable into a bitmap, saves it through MediaStorageManager, checks that the WeChat API
 * initialises, and then shares the saved image's URI.
 */
package com.tordenix.netcasttennis.activities.space

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.core.content.IntentCompat
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint
import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.space.NtrpShareCardContent
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.components.utils.showToast
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.utils.renderComposeBitmap
import com.tordenix.netcasttennis.utils.MediaStorageManager
import com.tordenix.netcasttennis.utils.WechatUtil

/**
 * This annotation is what lets hiltViewModel() in the screen obtain the injected
 * NtrpShareCardViewModel.
 */
@AndroidEntryPoint
class NtrpShareCardActivity : Hilt_NtrpShareCardActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra does not finish the activity; it produces a parameter with empty fields,
        // and the view model's own postId check decides what happens next.
        val param = IntentCompat.getParcelableExtra(
            getIntent(), "PAGE_PARAMETER", NtrpShareCardActivityParameter::class.java,
        ) ?: NtrpShareCardActivityParameter("", "", "")
        // 不调 enableEdgeToEdge()。
        setContent {
            NetcastTennisTheme {
                // Insets are handled inside the screen by statusBarsPadding and
                // navigationBarsPadding on the root Box.
                NtrpShareCardScreen(
                    parameter = param,
                    onFinish = { finish() },
                )
            }
        }
    }
}

fun launchNtrpShareCardActivity(
    context: Context,
    parameter: NtrpShareCardActivityParameter,
) {
    val intent = Intent(context, NtrpShareCardActivity::class.java)
    // The key must match the one NtrpShareCardActivity reads.
    intent.putExtra("PAGE_PARAMETER", parameter)
    context.startActivity(intent)
}

@Composable
fun NtrpShareCardScreen(
    parameter: NtrpShareCardActivityParameter,
    onFinish: () -> Unit,
    viewModel: NtrpShareCardViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    val rootView = LocalView.current
    // These three flows drive which branch of the when below is shown.
    val card by viewModel.card.collectAsStateWithLifecycle()
    val loading by viewModel.loading.collectAsStateWithLifecycle()
    val loadFailed by viewModel.loadFailed.collectAsStateWithLifecycle()
    val loadFailedMessage = stringResource(R.string.ntrp_share_load_failed)
    val exportFailedMessage = stringResource(R.string.ntrp_share_export_failed)
    val wechatInstallRequiredMessage = stringResource(R.string.common_wechat_install_required)
    val pageTitle = stringResource(R.string.ntrp_share_page_title)
    val wechatDesc = stringResource(R.string.ntrp_share_wechat_desc)

    // Keyed on postId, so the load runs once per post id and is not repeated on every
    // recomposition.
    LaunchedEffect(parameter.postId) {
        viewModel.load(parameter.postId)
    }
    // Keyed on the flag value, so the toast and finish happen once, when loadFailed becomes true.
    LaunchedEffect(loadFailed) {
        if (loadFailed) {
            showToast(context, loadFailedMessage)
            onFinish()
        }
    }

    // Renders the share card off-screen, saves it to storage and shares it to WeChat
    val onShare: () -> Unit = {
        renderComposeBitmap(
            context,
            rootView.rootView as? ViewGroup,
            {
                // This is only reached from the share button, which exists only in the branch
                // where card is non-null.
                NtrpShareCardContent(
                    card = card!!,
                    authorName = parameter.authorName,
                    authorAvatar = parameter.authorAvatar,
                )
            },
            0.88f,
        ) { generatedBitmap ->
            val uri =
                generatedBitmap
                    ?.let { runCatching { MediaStorageManager.saveMediaToStorage(context, it) }.getOrNull() }
            // uri is null when rendering produced no bitmap, when saving threw (caught by
            // runCatching), or when the save returned null; all three give the export-failed
            // toast.
            if (uri == null) {
                showToast(context, exportFailedMessage)
            } else {
                // When WeChat API initialisation returns false, the user is told that WeChat must
                // be installed and nothing is shared.
                if (!WechatUtil.initWXAPI(context)) {
                    showToast(context, wechatInstallRequiredMessage)
                } else {
                    WechatUtil.sharePictureByImgUri(
                        context = context,
                        imgUri = uri,
                        scene = 0,
                        title = pageTitle,
                        description = wechatDesc,
                    )
                }
            }
        }
    }

    // The background is drawn before the inset paddings, so the dim layer covers the system bar
    // areas as well.
    Box(
        modifier =
            Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.8f))
                .statusBarsPadding()
                .navigationBarsPadding(),
        contentAlignment = Alignment.TopStart,
    ) {
        // The back arrow is drawn in every state, including while loading and in the blank state
        // before a failure closes the page.
        Image(
            painter = painterResource(R.drawable.left_arrow_white_icon),
            contentDescription = null,
            modifier =
                Modifier
                    .align(Alignment.TopStart)
                    .padding(start = getS(16), top = getS(12))
                    .size(getS(28))
                    .clickable { onFinish() },
        )
        // The spinner shows only while loading with no card yet. Once a card exists it stays
        // visible even if loading is true again. If neither case holds, only the back arrow is
        // shown.
        when {
            loading && card == null -> {
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center),
                    color = Color(0xFF3DDC84),
                )
            }

            card != null -> {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The equal-weight spacers above and below centre the card and button as a
                    // group vertically.
                    Spacer(modifier = Modifier.weight(1f))
                    NtrpShareCardContent(
                        card = card!!,
                        authorName = parameter.authorName,
                        authorAvatar = parameter.authorAvatar,
                    )
                    Spacer(modifier = Modifier.height(getS(22)))
                    ShareScoreButton(onClick = onShare)
                    Spacer(modifier = Modifier.weight(1f))
                }
            }
        }
    }
}

/**
 * The corner argument 28 is half the height argument 56, which rounds both ends of the button.
 */
@Composable
private fun ShareScoreButton(onClick: () -> Unit) {
    Row(
        modifier =
            Modifier
                .width(getS(300))
                .height(getS(56))
                .clip(RoundedCornerShape(getS(28)))
                .background(Color(0xFF7030D0))
                .clickable(onClick = onClick),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(R.drawable.ntrp_share_btn_icon),
            contentDescription = null,
            modifier = Modifier.size(getS(24)),
        )
        Spacer(modifier = Modifier.width(getS(10)))
        Text(
            text = stringResource(R.string.ntrp_share_button),
            style = sansCNStyle(fontSize = getFsp(16), fontWeight = FontWeight.Medium, color = Color.White),
        )
    }
}
