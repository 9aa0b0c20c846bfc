/*
 * Shows a full-screen QR scanner. ScannerActivity hosts ScannerScreen, which asks for camera
 * permission on entry, feeds decoded codes from CameraPreview into remembered state and validates
 * them in a LaunchedEffect. Codes starting with "CAM_" open the camera status page and close the
 * scanner, while any other code shows a toast and re-arms scanning. Four remembered flags
 * (scanning, accepted code, consuming, navigated) gate the scan callback so a code is handled
 * once. The viewfinder draws four L-shaped corner marks and a scan line that sweeps up and down
 * while scanning.
 */
package com.tordenix.netcasttennis.activities.publishpost.scanner

import android.os.Bundle

import androidx.activity.compose.setContent

import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme

import dagger.hilt.android.AndroidEntryPoint
import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.activities.publishpost.camera.CameraStatusActivityParameter
import com.tordenix.netcasttennis.activities.publishpost.camera.launchCameraStatusActivity
import com.tordenix.netcasttennis.components.common.AppTextBar
import com.tordenix.netcasttennis.components.common.rememberExplainedPermissionRequest
import com.tordenix.netcasttennis.components.utils.CameraPreview
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.components.utils.showToast

/**
 * Only sets the themed Compose content. finish is passed as onFinish so the screen can close the
 * activity after a valid scan, on a back tap, or when the permission explanation is cancelled.
 */
@AndroidEntryPoint
class ScannerActivity : Hilt_ScannerActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.setContent {
            NetcastTennisTheme {
                ScannerScreen(
                    onFinish = this::finish,
                )
            }
        }
    }
}

fun launchScannerActivity(context: Context) {
    context.startActivity(createScannerActivityIntent(context))
}

fun createScannerActivityIntent(context: Context): Intent {
    return Intent(context, ScannerActivity::class.java)
}

/**
 * A decoded code is stored in scannedCode by the preview callback, the effect below validates it,
 * and the flags keep later frames from replacing it while it is handled.
 */
@Composable
fun ScannerScreen(onFinish: () -> Unit) {
    val context = LocalContext.current
    var isScanning by remember { mutableStateOf(true) }
    // Null means no code is pending. A non-null value both triggers the validation effect and
    // blocks the callback from accepting another code.
    var scannedCode by remember { mutableStateOf<String?>(null) }
    var inConsuming by remember { mutableStateOf(false) }
    // Set once a valid code has led to navigation and never cleared, so frames decoded before the
    // activity finishes are ignored.
    var hasNavigated by remember { mutableStateOf(false) }

    // Read once on first composition and kept by remember, so afterwards it changes only through
    // the onGranted callback below.
    var hasCameraPermission by remember {
        mutableStateOf(
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        )
    }

    // 预捕获字符串资源（避免在回调作用域调用 @Composable）
    val invalidCodeMsg = stringResource(R.string.scanner_invalid_code)
    val permissionDeniedMsg = stringResource(R.string.scanner_permission_denied)

    // Restarts each time scannedCode changes. For example, "CAM_42" opens the camera status page
    // with the full string "CAM_42" and finishes. "ABC" shows the invalid-code toast and resets
    // all three flags; the reset to null restarts this effect, which then returns at the null
    // check.
    LaunchedEffect(scannedCode) {
        val code = scannedCode ?: return@LaunchedEffect
        if (code.startsWith("CAM_")) {
            // The guards are raised before launching so any frame decoded while the activity is
            // closing is dropped.
            hasNavigated = true
            isScanning = false
            inConsuming = true
            launchCameraStatusActivity(context, CameraStatusActivityParameter(code))
            onFinish()
        } else {
            showToast(context, invalidCodeMsg)
            scannedCode = null
            isScanning = true
            inConsuming = false
        }
    }

    // ------ 权限请求 ------
    val permissionTitle = stringResource(R.string.permission_camera_title)
    val permissionDesc = stringResource(R.string.permission_camera_scanner_purpose)

    // Denial only shows a toast and leaves the screen open without a preview. Cancelling the
    // explanation closes the screen through onFinish.
    val requestCameraPermission = rememberExplainedPermissionRequest(
        permission = Manifest.permission.CAMERA,
        purposeTitle = permissionTitle,
        purposeMessage = permissionDesc,
        onGranted = { hasCameraPermission = true },
        onDenied = { showToast(context, permissionDeniedMsg) },
        onCancelled = onFinish
    )

    // 首次进入时若无相机权限则发起请求
    LaunchedEffect(Unit) {
        // LaunchedEffect(Unit) runs once when the screen enters composition, so the request is
        // made at most once per entry and is skipped when permission was already granted.
        if (!hasCameraPermission) requestCameraPermission()
    }

    // ------ UI ------
    val scanAreaSize = 240.getS()
    val scanAreaOffsetY = (-36).getS()
    val scanAccentColor = Color(0xFF0EE3CA)

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            AppTextBar(
                text = stringResource(R.string.scanner_title),
                showLeftIcon = true,
                onLeftClick = onFinish,
            )
            // Together with the spacer after the scan area, this splits the leftover height
            // evenly, so the area is centred below the top bar before its upward offset is
            // applied.
            Spacer(Modifier.weight(1f))
            // ── 扫描区域 ──
            Box(
                modifier = Modifier
                    .size(scanAreaSize)
                    .align(Alignment.CenterHorizontally)
                    .offset(y = scanAreaOffsetY),
                contentAlignment = Alignment.Center
            ) {
                // 摄像头预览（裁剪避免超出框）
                if (hasCameraPermission) {
                    // Composed only once permission is held, so the camera is not opened before
                    // the grant. It is clipped to rounded corners and scaled to 97% so the preview
                    // sits slightly inside the corner marks.
                    CameraPreview(
                        modifier = Modifier
                            .fillMaxSize()
                            .clip(RoundedCornerShape(4.getS()))
                            .scale(0.97f),
                        onQrCodeScanned = { rawQR ->
                            if (!hasNavigated && scannedCode == null && !inConsuming) {
                                scannedCode = rawQR
                                isScanning = false
                                inConsuming = true
                            }
                        }
                    )
                }

                // 描边取景框的四个角落 L 形标记
                Canvas(modifier = Modifier.fillMaxSize()) {
                    // Each corner is an open two-segment path with 30 dp arms, stroked 5 dp wide
                    // with round caps. The top-left one starts 30 dp down the left edge, rises to
                    // the corner and runs 30 dp along the top; the other three mirror it using w
                    // and h.
                    val cornerLen = 30.dp.toPx()
                    val cornerWidth = 5.dp.toPx()
                    val w = size.width
                    val h = size.height

                    // 左上
                    val topLeft = Path().apply {
                        moveTo(0f, cornerLen)
                        lineTo(0f, 0f)
                        lineTo(cornerLen, 0f)
                    }
                    drawPath(
                        topLeft,
                        scanAccentColor,
                        style = Stroke(width = cornerWidth, cap = StrokeCap.Round)
                    )

                    // 右上
                    val topRight = Path().apply {
                        moveTo(w - cornerLen, 0f)
                        lineTo(w, 0f)
                        lineTo(w, cornerLen)
                    }
                    drawPath(
                        topRight,
                        scanAccentColor,
                        style = Stroke(width = cornerWidth, cap = StrokeCap.Round)
                    )

                    // 左下
                    val bottomLeft = Path().apply {
                        moveTo(0f, h - cornerLen)
                        lineTo(0f, h)
                        lineTo(cornerLen, h)
                    }
                    drawPath(
                        bottomLeft,
                        scanAccentColor,
                        style = Stroke(width = cornerWidth, cap = StrokeCap.Round)
                    )

                    // 右下
                    val bottomRight = Path().apply {
                        moveTo(w - cornerLen, h)
                        lineTo(w, h)
                        lineTo(w, h - cornerLen)
                    }
                    drawPath(
                        bottomRight,
                        scanAccentColor,
                        style = Stroke(width = cornerWidth, cap = StrokeCap.Round)
                    )
                }

                // ── 扫描线光条 ──
                // 扫描线上下移动
                val infiniteTransition = rememberInfiniteTransition(label = "scanner")
                // Animates from minus half to plus half the numeric dp value of the scan area and
                // back (Reverse), 850 ms each way. The value is applied below as a dp offset from
                // the line's centered position.
                val lineOffset by infiniteTransition.animateFloat(
                    initialValue = -scanAreaSize.value / 2f,
                    targetValue = scanAreaSize.value / 2f,
                    animationSpec = infiniteRepeatable(
                        animation = tween(
                            durationMillis = 850,
                            easing = FastOutSlowInEasing
                        ),
                        repeatMode = RepeatMode.Reverse
                    ),
                    label = "scanLine"
                )
                // The transition keeps animating even while the line is hidden; only the line
                // itself is left out once a code is being handled.
                if (isScanning) {
                    // A full-width 2.5 dp bar that the parent Box centres vertically. It is moved
                    // by lineOffset dp, so it sweeps between the top and bottom edges of the scan
                    // area.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(2.5.dp)
                            .offset(y = lineOffset.dp)
                            .background(scanAccentColor)
                            .shadow(8.dp, spotColor = Color.Black.copy(0.8f))
                    )
                }
            }
            Spacer(Modifier.weight(1f))
        }
    }

}
