/*
 * Builds a comparison cover image: it loads every player's cover photo in parallel, then draws
 * onto a fixed 1014×1116 bitmap. It draws avatar circles, names and NTRP values, then adds extras
 * chosen by data.mode: past/present pills, a VS badge, a win score and a per-set games bar.
 * Drawing happens on Dispatchers.Default in logical units through a scaled canvas. One Paint is
 * shared and mutated by each step, so every step sets its own color, style and stroke first.
 * drawText and drawAsset are the helpers for centered text and images.
 */
package com.tordenix.netcasttennis.activities.publishpost

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.text.TextPaint
import android.text.TextUtils
import androidx.core.content.res.ResourcesCompat
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import coil3.request.allowHardware
import coil3.toBitmap
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.core.model.aireport.ComparisonCoverData
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

object ComparisonCoverRenderer {

    suspend fun render(context: Context, data: ComparisonCoverData): Bitmap = withContext(Dispatchers.Default) {
        // awaitAll returns results in the same order as data.players, so images[index] matches
        // players[index].
        val images = coroutineScope {
            data.players.map { player ->
                async {
                    // A blank URL skips the request and yields null, which leaves the circle
                    // showing only its placeholder fill.
                    if (player.videoCoverUrl.isBlank()) return@async null
                    // Each load is capped at 15 seconds; a timeout gives null, so it is handled
                    // like a failed load and does not throw.
                    withTimeoutOrNull(15_000) {
                        val loader = SingletonImageLoader.get(context)
                        // Hardware bitmaps can't be drawn into a software Canvas, which is why
                        // hardware is disabled here.
                        val request = ImageRequest.Builder(context)
                            .data(player.videoCoverUrl)
                            .size(480, 480)
                            .allowHardware(false)
                            .build()
                        (loader.execute(request) as? SuccessResult)?.image?.toBitmap()
                    }
                }
            }.awaitAll()
        }
        val out = Bitmap.createBitmap(1014, 1116, Bitmap.Config.ARGB_8888)
        out.eraseColor(android.graphics.Color.TRANSPARENT)
        val canvas = Canvas(out)
        // Layout below uses logical units scaled up to the output pixel size
        canvas.scale(2.8088644f, 2.8088644f)
        val accent = android.graphics.Color.rgb(129, 72, 222)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        val medium = ResourcesCompat.getFont(context, R.font.pingfang_sc_medium)

        for (index in data.players.indices) {
            val player = data.players[index]
            // Spreads circles across 4..253: with two players left is 4 and 253; with three it is
            // 4, 128.5 and 253.
            val left = 4f + 249f * index / (data.players.size - 1)
            val circle = RectF(left, 55f, left + 104, 159f)
            canvas.save()
            canvas.clipPath(Path().apply { addOval(circle, Path.Direction.CW) })
            canvas.drawColor(android.graphics.Color.rgb(233, 226, 244))
            images[index]?.let { bitmap ->
                val scale = maxOf(104f / bitmap.width, 104f / bitmap.height)
                val drawW = bitmap.width * scale
                val drawH = bitmap.height * scale
                canvas.drawBitmap(
                    bitmap,
                    null,
                    RectF(circle.centerX() - drawW / 2, circle.centerY() - drawH / 2,
                        circle.centerX() + drawW / 2, circle.centerY() + drawH / 2),
                    paint
                )
            }
            canvas.restore()
            paint.color = accent
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = 1f
            // The outline is drawn after restore so the stroke is not cut in half by the clip.
            canvas.drawOval(circle, paint)
            paint.style = Paint.Style.FILL

            drawText(canvas, medium, player.name, left + 52, 173f, 20f, android.graphics.Color.rgb(66, 66, 66), 106f)
            drawAsset(context, canvas, paint, R.drawable.ai_report_ntrp_label, RectF(left - 4, 220f, left + 108, 264.8f))
            // Values outside 1.0..7.0 show an em dash; Locale.US keeps the dot separator, e.g. 3.5
            // → "3.5".
            val ntrp = player.ntrp.takeIf { it in 1.0..7.0 }?.let { String.format(Locale.US, "%.1f", it) } ?: "\u2014"
            drawText(canvas, medium, ntrp, left + 52, 285f, 30f, accent, 104f)

            if (data.mode == "self_timeline") {
                // The first player is labelled past and every later one present.
                val label = context.getString(if (index == 0) R.string.comparison_result_past else R.string.comparison_result_present)
                val pillRect = RectF(left + 16, 337f, left + 88, 373f)
                // Semi-transparent black fill, then a white 2-unit border; style goes back to FILL
                // for later steps.
                paint.color = android.graphics.Color.argb(77, 0, 0, 0)
                canvas.drawRoundRect(pillRect, 14f, 14f, paint)
                paint.color = android.graphics.Color.WHITE
                paint.style = Paint.Style.STROKE
                paint.strokeWidth = 2f
                canvas.drawRoundRect(pillRect, 14f, 14f, paint)
                paint.style = Paint.Style.FILL
                drawText(canvas, medium, label, left + 52, 343f, 18f, android.graphics.Color.WHITE, 64f)
            }
        }
        // Every mode except multi_custom gets the VS badge between the circles.
        if (data.mode != "multi_custom") {
            drawAsset(context, canvas, paint, R.drawable.comparison_cover_vs, RectF(95.5f, 191f, 265.5f, 247.1f))
        }
        if (data.mode == "self_vs_other") {
            drawText(canvas, medium, "${data.selfWins} : ${data.opponentWins}", 180.5f, 80f, 54f, accent, 136f)
        }
        if (data.mode == "self_vs_other" && data.sets.isNotEmpty()) {
            val barWidth = 164f
            val left = 180.5f - barWidth / 2
            paint.color = android.graphics.Color.rgb(62, 55, 108)
            canvas.drawRoundRect(RectF(left, 282f, left + barWidth, 382f), 18f, 18f, paint)
            // Each set gets an equal cell, e.g. three sets → 54.67 units each, text centered at
            // 98.5 + cellWidth × (index + 0.5).
            val cellWidth = barWidth / data.sets.size
            data.sets.forEachIndexed { index, set ->
                val x = left + cellWidth * (index + 0.5f)
                // The lower games count is drawn in accent; the higher one and ties are drawn in
                // white.
                drawText(canvas, medium, set.selfGames.toString(), x, 294f, 26f,
                    if (set.selfGames < set.opponentGames) accent else android.graphics.Color.WHITE, cellWidth)
                drawText(canvas, medium, set.opponentGames.toString(), x, 335f, 26f,
                    if (set.opponentGames < set.selfGames) accent else android.graphics.Color.WHITE, cellWidth)
                if (index > 0) {
                    paint.color = android.graphics.Color.rgb(97, 89, 137)
                    paint.strokeWidth = 0.5f
                    // Dividers sit on the boundaries between cells, so none is drawn before the
                    // first cell.
                    val lineX = left + cellWidth * index
                    canvas.drawLine(lineX, 312f, lineX, 351f, paint)
                }
            }
        }
        out
    }

    private fun drawText(
        canvas: Canvas,
        typeface: android.graphics.Typeface?,
        text: String,
        centerX: Float,
        topY: Float,
        textSizeSp: Float,
        color: Int,
        maxWidth: Float = 100f
    ) {
        // A fresh TextPaint per call keeps text settings from leaking into the shared paint.
        val paint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = textSizeSp
            this.typeface = typeface
            this.color = color
            textAlign = Paint.Align.CENTER
        }
        val fitted = TextUtils.ellipsize(text, paint, maxWidth, TextUtils.TruncateAt.END)
        // fontMetrics.top is negative, so subtracting it moves the baseline down and makes topY
        // the top edge of the text.
        canvas.drawText(fitted.toString(), centerX, topY - paint.fontMetrics.top, paint)
    }

    private fun drawAsset(
        context: Context,
        canvas: Canvas,
        paint: Paint,
        resId: Int,
        rect: RectF
    ) {
        val bitmap = BitmapFactory.decodeResource(context.resources, resId)
        // Fit-inside scaling keeps the whole asset visible and centered in rect. This differs from
        // the avatar crop above.
        val scale = minOf(rect.width() / bitmap.width, rect.height() / bitmap.height)
        val drawW = bitmap.width * scale
        val drawH = bitmap.height * scale
        canvas.drawBitmap(
            bitmap,
            null,
            RectF(rect.centerX() - drawW / 2, rect.centerY() - drawH / 2,
                rect.centerX() + drawW / 2, rect.centerY() + drawH / 2),
            paint
        )
    }
}
