/*
 * Shows a camera preview in a SurfaceView and decodes QR codes from its frames on a background
 * thread. The surface callback opens the camera when the surface is created and passes one frame
 * at a time through an AtomicBoolean gate to a single-thread executor. It releases the camera when
 * the surface is destroyed, and decoded text reaches onQrCodeScanned on the main thread.
 */
package com.tordenix.netcasttennis.components.utils

import android.hardware.Camera
import android.os.Handler
import android.os.Looper
import android.view.SurfaceHolder
import android.view.SurfaceView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.google.zxing.BinaryBitmap
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Live back-camera preview that reports the text of each QR code it reads. The caller holds the
 * CAMERA permission; without a camera the view stays blank.
 */
@Suppress("DEPRECATION")
@Composable
fun CameraPreview(
    modifier: Modifier = Modifier,
    onQrCodeScanned: (String) -> Unit,
) {
    // The camera callback outlives recompositions, so it reads the newest lambda through this
    // state instead of the one captured at creation.
    val onScanned by rememberUpdatedState(onQrCodeScanned)
    val decodeExecutor = remember { Executors.newSingleThreadExecutor() }
    DisposableEffect(Unit) {
        onDispose { decodeExecutor.shutdown() }
    }
    AndroidView(
        modifier = modifier,
        factory = { context ->
            SurfaceView(context).apply {
                holder.addCallback(object : SurfaceHolder.Callback {
                    private var camera: Camera? = null

                    override fun surfaceCreated(holder: SurfaceHolder) {
                        // Camera.open throws when the camera is busy or unavailable, and returns
                        // null when there is no back camera; in either case nothing opens.
                        val cam = runCatching { Camera.open() }.getOrNull() ?: return
                        camera = cam
                        // Rotates only what is displayed; the frame bytes that reach the callback
                        // keep the sensor's orientation, and the decoder works on those.
                        cam.setDisplayOrientation(90)
                        cam.setPreviewDisplay(holder)
                        val size = cam.parameters.previewSize
                        val reader = QRCodeReader()
                        val decoding = AtomicBoolean(false)
                        val mainHandler = Handler(Looper.getMainLooper())
                        // Frames arriving while one is being decoded are skipped.
                        cam.setPreviewCallback { data, _ ->
                            if (!decoding.compareAndSet(false, true)) return@setPreviewCallback
                            decodeExecutor.execute {
                                // Reads only the leading width*height luminance bytes of the
                                // default NV21 frame, with no crop and no mirroring; a 640x480
                                // preview gives 307200 bytes.
                                val source = PlanarYUVLuminanceSource(
                                    data, size.width, size.height, 0, 0, size.width, size.height, false,
                                )
                                val text = runCatching { reader.decode(BinaryBitmap(HybridBinarizer(source))).text }
                                    .getOrNull()
                                reader.reset()
                                // Cleared before the result is posted, so the next frame can
                                // decode at once; a code kept in view is reported again for each
                                // frame that reads.
                                decoding.set(false)
                                if (text != null) mainHandler.post { onScanned(text) }
                            }
                        }
                        cam.startPreview()
                    }

                    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) = Unit

                    override fun surfaceDestroyed(holder: SurfaceHolder) {
                        camera?.apply {
                            // The callback is removed before stopping, so no frame arrives during
                            // release.
                            setPreviewCallback(null)
                            stopPreview()
                            release()
                        }
                        camera = null
                    }
                })
            }
        },
    )
}
