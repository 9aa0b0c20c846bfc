/*
 * Renders a composable into a Bitmap by attaching a temporary ComposeView to a host layout,
 * shifted off screen by the host's width. The work runs as a chain of queued callbacks:
 * renderComposeBitmap adds the view and posts measureView, which finds the natural height and
 * schedules renderView after imageWaitMs. renderView lays the view out, scales it to fit the pixel
 * limits and draws it into an ARGB_8888 bitmap. Every path after the view is added ends in
 * finishRender, which disposes the composition, removes the view and passes the bitmap, or null on
 * failure, to onRendered.
 */
package com.tordenix.netcasttennis.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import kotlin.math.roundToInt

private const val TAG = "ComposeBitmapExport"

private const val DEFAULT_MAX_WIDTH_PX = 1080
private const val DEFAULT_MAX_HEIGHT_PX = 1920
private const val DEFAULT_IMAGE_WAIT_MS = 400L

fun renderComposeBitmap(
    context: Context,
    host: ViewGroup?,
    content: @Composable () -> Unit,
    widthFraction: Float = 1f,
    maxWidthPx: Int = DEFAULT_MAX_WIDTH_PX,
    maxHeightPx: Int = DEFAULT_MAX_HEIGHT_PX,
    imageWaitMs: Long = DEFAULT_IMAGE_WAIT_MS,
    backgroundColor: Int? = null,
    onRendered: (Bitmap?) -> Unit
) {
    // A missing host, or one with no width yet, reports null at once, before any view is added, so
    // there is nothing to clean up.
    host ?: return onRendered(null)
    val hostWidth = host.width
    if (hostWidth <= 0) return onRendered(null)

    // For example, a 1000 px host with widthFraction 0.5 gives 500; the lower bound of 1 keeps a
    // zero fraction from producing a zero-width spec.
    val targetWidth = (hostWidth * widthFraction).roundToInt().coerceAtLeast(1)

    val captureContainer = ComposeView(context).apply {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        // Shifted past the host's right edge so it stays attached but off screen.
        translationX = hostWidth.toFloat()
        setContent {
            NetcastTennisTheme {
                content()
            }
        }
    }

    // Height starts as WRAP_CONTENT and is replaced with the measured height in measureView.
    host.addView(
        captureContainer,
        ViewGroup.LayoutParams(targetWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
    )

    // Measuring runs in a posted runnable, after addView and setContent have been queued on the
    // view's thread.
    captureContainer.post {
        measureView(
            targetWidth, captureContainer, imageWaitMs, onRendered, host,
            maxWidthPx, maxHeightPx, backgroundColor
        )
    }
}

/**
 * Disposal and removal run inside runCatching so a failure there still lets onRendered receive the
 * result.
 */
private fun finishRender(
    onRendered: (Bitmap?) -> Unit,
    view: ComposeView,
    group: ViewGroup,
    bitmap: Bitmap?
) {
    runCatching {
        view.disposeComposition()
        group.removeView(view)
    }
    onRendered(bitmap)
}

private fun measureView(
    targetWidth: Int,
    captureContainer: ComposeView,
    imageWaitMs: Long,
    onRendered: (Bitmap?) -> Unit,
    host: ViewGroup,
    maxWidthPx: Int,
    maxHeightPx: Int,
    backgroundColor: Int?
) {
    val widthSpec = View.MeasureSpec.makeMeasureSpec(targetWidth, View.MeasureSpec.EXACTLY)
    // An UNSPECIFIED height lets the content report its full height at the fixed width instead of
    // being limited by the host.
    val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)

    val intrinsicHeight = runCatching {
        captureContainer.measure(widthSpec, heightSpec)
        captureContainer.measuredHeight
    }.onFailure { e ->
        Log.e(TAG, "measure failed", e)
    }.getOrDefault(0)

    // Zero height from empty content, or from a measure failure mapped to 0 by getOrDefault, ends
    // with null.
    if (intrinsicHeight <= 0) {
        finishRender(onRendered, captureContainer, host, null)
        return
    }

    // The measured height is written into the layout params so later layout passes keep the
    // container at that size.
    val layoutParams = captureContainer.layoutParams
    layoutParams.width = targetWidth
    layoutParams.height = intrinsicHeight
    captureContainer.layoutParams = layoutParams

    // Drawing waits imageWaitMs, so anything the content shows after its first composition is
    // included.
    captureContainer.postDelayed({
        renderView(
            captureContainer, widthSpec, intrinsicHeight, targetWidth,
            maxWidthPx, maxHeightPx, backgroundColor, onRendered, host
        )
    }, imageWaitMs)
}

private fun renderView(
    captureContainer: ComposeView,
    widthSpec: Int,
    intrinsicHeight: Int,
    targetWidth: Int,
    maxWidthPx: Int,
    maxHeightPx: Int,
    backgroundColor: Int?,
    onRendered: (Bitmap?) -> Unit,
    host: ViewGroup
) {
    val bitmap = runCatching {
        captureContainer.measure(
            widthSpec,
            View.MeasureSpec.makeMeasureSpec(intrinsicHeight, View.MeasureSpec.EXACTLY)
        )
        captureContainer.layout(0, 0, targetWidth, intrinsicHeight)

        // Scale down to fit maxWidthPx, then shrink further if the height is clamped.
        var scale = minOf(targetWidth, maxWidthPx).toFloat() / targetWidth
        val scaledHeight = intrinsicHeight * scale
        val finalHeight = scaledHeight.roundToInt().coerceAtLeast(1).coerceAtMost(maxHeightPx)
        // Scale is recomputed only when the height limit clipped the result, keeping width and
        // height in proportion.
        if (finalHeight < scaledHeight) {
            scale = finalHeight.toFloat() / intrinsicHeight
        }
        val finalWidth = (targetWidth * scale).roundToInt().coerceAtLeast(1)

        val exported = Bitmap.createBitmap(
            finalWidth,
            finalHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(exported)
        // The fill runs before scaling and covers the whole bitmap; with no color, uncovered
        // pixels stay transparent.
        backgroundColor?.let(canvas::drawColor)
        // The canvas is scaled, not the view, so the full-size layout draws into the smaller
        // bitmap.
        canvas.scale(scale, scale)
        captureContainer.draw(canvas)
        exported
    }.onFailure { e ->
        Log.e(TAG, "render failed", e)
    }.getOrNull()

    // bitmap is null if any step above threw.
    finishRender(onRendered, captureContainer, host, bitmap)
}
