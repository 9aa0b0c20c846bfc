/*
 * Shows one or more images full-screen on black, lets the user swipe between them, and can save
 * the current remote image to device storage. The activity reads an ImageDetailActivityParameter
 * from the "PAGE_PARAMETER" extra, finishes at once when there is nothing to show, and otherwise
 * hosts ImageDetailScreen. The screen takes its pages either from local URIs or from remote URLs.
 * The save dialog only works in URL mode: it downloads the current page's URL off the main thread,
 * decodes it to a bitmap, hands it to MediaStorageManager, and reports the outcome with a toast.
 */
package com.tordenix.netcasttennis.activities.space

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.core.content.IntentCompat
import com.tordenix.netcasttennis.activities.BaseActivity
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import coil3.compose.AsyncImage
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.common.CustomAlertDialog
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.components.utils.showToast
import com.tordenix.netcasttennis.ui.theme.appTextBarHeight
import com.tordenix.netcasttennis.ui.theme.getTopBarHeight
import com.tordenix.netcasttennis.ui.theme.sectionMargin
import com.tordenix.netcasttennis.utils.MediaStorageManager
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 图片放大查看页。
 */
class ImageDetailActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val param = IntentCompat.getParcelableExtra(
            getIntent(), "PAGE_PARAMETER", ImageDetailActivityParameter::class.java
        )
        // Closes the page when there is no parameter, or when there are no URLs and local mode
        // will not be used, so the screen always gets at least one page. For example, empty imgs
        // with useUIimage true and one local URI stays open, while empty imgs with useUIimage
        // false finishes.
        if (param == null || (param.imgs.isEmpty() && !(param.useUIimage && param.localImageUris.isNotEmpty()))) {
            finish()
            return
        }
        enableEdgeToEdge()
        setContent {
            NetcastTennisTheme {
                ImageDetailScreen(
                    param = param,
                    onFinish = { finish() },
                )
            }
        }
    }
}

/**
 * Starts the viewer from any Context, using the same intent that createImageDetailActivityIntent
 * builds.
 */
fun launchImageDetailActivity(context: Context, param: ImageDetailActivityParameter) {
    context.startActivity(createImageDetailActivityIntent(context, param))
}

/**
 * The receiver of an extension becomes the first JVM parameter, so without a different JVM name
 * this would clash with the top-level function above, which has the same (Context, parameter)
 * signature.
 */
@JvmName("launchImageDetailActivityFrom")
fun Context.launchImageDetailActivity(parameter: ImageDetailActivityParameter) =
    launchImageDetailActivity(this, parameter)

fun createImageDetailActivityIntent(context: Context, param: ImageDetailActivityParameter): Intent {
    return Intent(context, ImageDetailActivity::class.java).apply {
        // The key must match the one onCreate reads, or the activity finishes immediately.
        putExtra("PAGE_PARAMETER", param)
    }
}

/**
 * 图片详情：左侧返回（白），右侧“…”（白）；中间 HorizontalPager 纯图浏览；“…”弹出保存到相册。
 */
@Composable
fun ImageDetailScreen(param: ImageDetailActivityParameter, onFinish: () -> Unit) {
    val context = LocalContext.current
    val statusBar = getTopBarHeight(context)
    val barHeight = appTextBarHeight + statusBar
    val iconSize = getS(25.15)

    val urls = param.imgs
    val localUris = param.localImageUris
    // Local mode needs both the flag and a non-empty URI list; if the flag is set but the list is
    // empty, the screen falls back to the remote URLs.
    val useLocal = param.useUIimage && localUris.isNotEmpty()
    val pageCount = if (useLocal) localUris.size else urls.size

    // Clamps the start page into range: initIndex 5 with 3 pages starts on page 2, and -1 starts
    // on 0. coerceAtLeast(0) keeps the upper bound from dropping below the lower one when
    // pageCount is 0, because coerceIn throws in that case.
    val pagerState = androidx.compose.foundation.pager.rememberPagerState(
        initialPage = param.initIndex.coerceIn(0, (pageCount - 1).coerceAtLeast(0)),
        initialPageOffsetFraction = 0f,
        pageCount = { pageCount }
    )
    // Runs again only if initIndex changes, and scrolls only when the pager is not already on the
    // clamped target, so it does not jump after the user has swiped.
    LaunchedEffect(param.initIndex) {
        val target = param.initIndex.coerceIn(0, (pageCount - 1).coerceAtLeast(0))
        if (pagerState.currentPage != target) pagerState.scrollToPage(target)
    }
    // Remembered across recompositions; it is set by the "more" icon and cleared by both dialog
    // buttons.
    var showSaveDialog by remember { mutableStateOf(false) }
    // Coroutines launched here are cancelled when the screen leaves composition, which also
    // cancels a save that is still running.
    val scope = rememberCoroutineScope()

    // 预取本地化文本
    val saveTitle = stringResource(R.string.image_save_to_gallery_title)
    val confirmText = stringResource(R.string.image_save_confirm)
    val cancelText = stringResource(R.string.settings_cancel)
    val successToast = stringResource(R.string.image_save_success)
    val failedToast = stringResource(R.string.image_save_failed)

    Column(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        // 顶部栏：固定 barHeight
        Box(modifier = Modifier.fillMaxWidth().height(barHeight).padding(top = statusBar)) {
            Image(
                painter = painterResource(R.drawable.left_arrow_white_icon),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = sectionMargin)
                    .size(iconSize)
                    .clickable(onClick = onFinish)
            )
            // The save entry only appears in URL mode with at least one URL, so the confirm
            // handler can always index urls by the current page.
            if (!param.useUIimage && urls.isNotEmpty()) {
                Image(
                    painter = painterResource(R.drawable.more_dot_white_icon),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(end = sectionMargin)
                        .size(iconSize)
                        .clickable { showSaveDialog = true }
                )
            }
        }

        // 中间：横滑浏览（不缩放/不拖拽）
        HorizontalPager(state = pagerState, modifier = Modifier.fillMaxWidth().weight(1f)) { page ->
            val model = if (useLocal) {
                // getOrNull gives a null model instead of throwing if the page index falls outside
                // the chosen list.
                localUris.getOrNull(page)
            } else {
                urls.getOrNull(page)
            }
            AsyncImage(
                model = model,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Fit
            )
        }

        // 底部占位（getS(64)）
        Spacer(modifier = Modifier.height(getS(64)))
    }

    // 保存确认弹窗
    if (showSaveDialog) {
        // On confirm, the dialog is hidden first and then the URL of the page shown at that moment
        // is saved; a missing URL goes straight to the failure toast.
        CustomAlertDialog(
            saveTitle,
            confirmText = confirmText,
            cancelText = cancelText,
            onConfirm = {
                showSaveDialog = false
                val currentUrl = urls.getOrNull(pagerState.currentPage)
                if (currentUrl != null) {
                    scope.launch {
                        // The result callback is called on the main thread, so the toast is shown
                        // from there.
                        saveImageFromUrl(context, currentUrl) { ok ->
                            showToast(context, if (ok) successToast else failedToast)
                        }
                    }
                } else showToast(context, failedToast)
            },
            onDismiss = { showSaveDialog = false }
        )
    }
}

/** 后台 IO 保存：以 Bitmap 方式保存。 */
private suspend fun saveImageFromUrl(
    context: android.content.Context,
    urlString: String,
    onResult: (Boolean) -> Unit
) = withContext(Dispatchers.IO) {
    // Any exception, whether from a malformed URL, a failed connection, decoding or saving, ends
    // in onResult(false) rather than propagating.
    try {
        val url = URL(urlString)
        val input = url.openConnection().apply { connect() }.getInputStream()
        // Gives null when the stream is not a decodable image, which is reported as failure.
        val bitmap = BitmapFactory.decodeStream(input)
        input.close()
        if (bitmap != null) {
            // Success means only that the storage manager returned a non-null URI.
            val uri = MediaStorageManager.saveMediaToStorage(context, bitmap)
            withContext(Dispatchers.Main) { onResult(uri != null) }
        } else withContext(Dispatchers.Main) { onResult(false) }
    } catch (_: Exception) {
        withContext(Dispatchers.Main) { onResult(false) }
    }
}
