/*
 * Draws a compact overlay that maps a predicted tennis ball landing point onto a square half-court
 * diagram and shows the estimated speed below it. The public composable stacks the court view and
 * a speed label in a translucent column, multiplying every size by one scale factor. The court
 * view layers three canvases in order: a zone tint chosen from the estimate, then the court lines,
 * then the ball marker on top. Court coordinates are converted to pixels with separate horizontal
 * and vertical factors, so the real court proportions are stretched to fill a square.
 */
package com.tordenix.netcasttennis.components.space

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp

import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.core.model.space.TennisBallEstimate
import com.tordenix.netcasttennis.ui.theme.urbanistStyle

/**
 * Each padding, corner radius and font size is multiplied by scale, so changing scale resizes the
 * whole panel. The outer padding comes before background, so it leaves a transparent margin
 * outside the dark panel.
 */
@Composable
fun TennisBallEstimateView(
    modifier: Modifier = Modifier,
    estimate: TennisBallEstimate,
    scale: Float =0.65f
) {
    Column(
        modifier = modifier
            .padding(getS(8) *scale)
            .background(
                color = Color.Black.copy(alpha = 0.4f),
                shape = RoundedCornerShape(getS(8)*scale)
            ),
        verticalArrangement = Arrangement.spacedBy(getS(8)*scale),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The court is always square with side getS(120) times scale, and the constants below give
        // its dimensions in court units.
        TennisCourtView(
           estimate, COURT_WIDTH, NET_Y, SERVICE_LINE_Y, BASELINE_Y, getS(120)*scale
        )

        // The first padding spaces the dark label box away from the court, and the second insets
        // the text inside that box.
        Box(
            modifier = Modifier
                .padding(horizontal = getS(8) *scale, vertical = getS(4) *scale)
                .background(Color.Black.copy(alpha = 0.6f), shape = RoundedCornerShape(getS(4)*scale))
                .padding(horizontal = getS(8)*scale, vertical = getS(4)*scale)
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(getS(4)*scale),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "%.0f".format(estimate.speed),
                    style = urbanistStyle(fontSize = getFsp(14)*scale, fontWeight = FontWeight.Medium, color = Color.White)
                )
                Text(
                    text = "km/h",
                    style = urbanistStyle(fontSize = getFsp(10)*scale, color = Color.White)
                )
            }
        }
    }
}

/**
 * The net lies on the top edge and the baseline on the bottom edge. The x axis runs from 0 to
 * courtWidth across the width.
 */
@Composable
private fun TennisCourtView(
    estimate: TennisBallEstimate,
    courtWidth: Double,
    netY: Double,
    serviceLineY: Double,
    baselineY: Double,
    size: Dp
) {
    val density = LocalDensity.current

    Box(
        modifier = Modifier
            .size(size)
            .background(Color(0xFFFF1A1A))
    ) {
        val sizePx = with(density) { size.toPx() }
        // Example with sizePx 240: scaleX = 240 / 8.23 ≈ 29.16 and scaleY = 240 / 11.89 ≈ 20.19,
        // so the service line lands near 129.2 px.
        val scaleX = sizePx / courtWidth.toFloat()
        val scaleY = sizePx / baselineY.toFloat()

        Canvas(modifier = Modifier.matchParentSize()) {
            // An out ball tints the whole square, and the in-court zone checks are skipped.
            if (estimate.isOut) {
                drawRect(
                    color = Color(0xFFFF4D1E).copy(alpha = 0.15f),
                    topLeft = Offset(0f, 0f),
                    size = Size(sizePx, sizePx)
                )
            } else {
                val fallY = estimate.fallPointY
                val fallX = estimate.fallPointX

                // A landing point before the service line picks the left or right service box by
                // comparing x with half the court width. For example, (2.0, 3.0) tints the left
                // box, 120 by 129.2 px at the sizes above. A y below netY, or an x outside
                // 0..courtWidth in this band, draws no tint.
                if (fallY >= netY && fallY <= serviceLineY) {
                    if (fallX >= 0 && fallX < courtWidth / 2) {
                        drawRect(
                            color = Color(0xFF057146).copy(alpha = 0.25f),
                            topLeft = Offset(0f, 0f),
                            size = Size(sizePx / 2, (serviceLineY * scaleY).toFloat())
                        )
                    } else if (fallX >= courtWidth / 2 && fallX <= courtWidth) {
                        drawRect(
                            color = Color(0xFF2E85FF).copy(alpha = 0.25f),
                            topLeft = Offset(sizePx / 2, 0f),
                            size = Size(sizePx / 2, (serviceLineY * scaleY).toFloat())
                        )
                    }
                } else if (fallY > serviceLineY && fallY <= baselineY) {
                    // Tints the backcourt from the service line to the bottom edge. A y beyond
                    // baselineY draws nothing.
                    drawRect(
                        color = Color(0xFFB8E62D).copy(alpha = 0.25f),
                        topLeft = Offset(0f, (serviceLineY * scaleY).toFloat()),
                        size = Size(sizePx, sizePx - (serviceLineY * scaleY).toFloat())
                    )
                }
            }
        }

        Canvas(modifier = Modifier.matchParentSize()) {
            // The lines are drawn after the tint so they stay visible over it.
            drawCourtLines(serviceLineY, scaleY, sizePx,this)
        }

        // 落点
        val ballX = (estimate.fallPointX * scaleX).toFloat().coerceIn(0f, sizePx)
        // Clamping keeps the marker on the square even for out balls. Without it, a point beyond
        // the baseline would be drawn outside the view.
        val ballY = (estimate.fallPointY * scaleY).toFloat().coerceIn(0f, sizePx)

        // The filled dot is drawn first, and then a white ring of the same radius outlines it.
        Canvas(modifier = Modifier.matchParentSize()) {
            drawCircle(
                color = if (estimate.isOut) Color(0xFFFF4D1E) else Color(0xFFFFD700),
                radius = 3.0f,
                center = Offset(ballX, ballY)
            )
            drawCircle(
                color = Color.White,
                radius = 3.0f,
                center = Offset(ballX, ballY),
                style = Stroke(width = 1f)
            )
        }
    }
}

/**
 * Draws the net, service line and baseline across the square, both sidelines, and a centre line
 * that stops at the service line.
 */
private fun drawCourtLines(
    serviceLineY: Double,
    scaleY: Float,
    sizePx: Float,
    drawScope: DrawScope
) {
    val lineColor = Color.White.copy(alpha = 0.6f)
    val serviceLineYPx = (serviceLineY * scaleY).toFloat()
    val midX = sizePx / 2

    // 球网
    drawScope.drawLine(
        color = lineColor,
        start = Offset(0f, 0f),
        end = Offset(sizePx, 0f),
        strokeWidth = 1f
    )

    // 发球线
    drawScope.drawLine(
        color = lineColor,
        start = Offset(0f, serviceLineYPx),
        end = Offset(sizePx, serviceLineYPx),
        strokeWidth = 1f
    )

    // 底线
    val baselineYPx = sizePx  // 底线在底部
    // The baseline sits at the full height because scaleY maps baselineY to sizePx.
    drawScope.drawLine(
        color = lineColor,
        start = Offset(0f, baselineYPx),
        end = Offset(sizePx, baselineYPx),
        strokeWidth = 1f
    )

    // 边线 左
    drawScope.drawLine(
        color = lineColor,
        start = Offset(0f, 0f),
        end = Offset(0f, sizePx),
        strokeWidth = 1f
    )

    // 边线 右
    drawScope.drawLine(
        color = lineColor,
        start = Offset(sizePx, 0f),
        end = Offset(sizePx, sizePx),
        strokeWidth = 1f
    )

    // 中线
    drawScope.drawLine(
        color = lineColor,
        start = Offset(midX, 0f),
        end = Offset(midX, serviceLineYPx),
        strokeWidth = 1f
    )
}

/**
 * These values match the singles court dimensions in metres: the court width and the distances
 * from the net to the service line and to the baseline.
 */
private const val COURT_WIDTH = 8.23
private const val NET_Y = 0.0
private const val SERVICE_LINE_Y = 6.4
private const val BASELINE_Y = 11.89
