/*
 * Gives a screen two ways to get an image: the system photo picker, or a new photo taken with the
 * camera, with the chosen Uri passed to onImageSelected. For a photo, it creates a jpg file under
 * a "crop" folder in the cache dir and saves its FileProvider Uri in pendingCameraUri. It then
 * opens the camera at once if permission is held, or asks for permission first. Both the
 * permission result and the camera result read that saved Uri, so it must be set before either
 * launcher starts. It is cleared after the camera returns or when permission is refused, and a
 * refusal reports a localized message through onCameraPermissionDenied.
 */
package com.tordenix.netcasttennis.components.utils

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Log
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.tordenix.netcasttennis.R
import java.io.File

/**
 * 图片选择控制器，封装相册和拍照逻辑
 *
 * @param onImageSelected 图片选择成功后的回调
 * @param onCameraPermissionDenied 没有相机权限时的异常回调
 * @return 返回一个 ImagePickerActions 控制器，用于触发图片选择
 */
@Composable
fun imagePickerController(
    /**
     * 图片选择成功后的回调
     */
    onImageSelected: (Uri) -> Unit,
    /**
     * 没有相机权限时的异常回调
     */
    onCameraPermissionDenied: (String) -> Unit
): ImagePickerActions {
    val context = LocalContext.current
    /**
     * 暂存相机拍照图片的Uri
     */
    var pendingCameraUri by rememberSaveable { mutableStateOf<Uri?>(null) }
    /**
     * 没有拍照权限的错误信息
     */
    val cameraPermissionDeniedMessage =
        stringResource(id = R.string.publish_camera_permission_required)

    // 相册选择
    val pickMediaLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            if (uri != null) {
                // A null uri means the picker was closed without a choice, and nothing is
                // reported.
                onImageSelected(uri)
                Log.d("ImagePickerController", "图片已选择：${uri}")
            }
        }

    // 拍照
    val takePictureLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { success ->
            if (success && pendingCameraUri != null) {
                // success is false when the camera is cancelled, and then no image is reported.
                onImageSelected(pendingCameraUri!!)
                Log.d("ImagePickerController", "图片已选择：${pendingCameraUri}")
            }
            // Cleared on every camera result, so a later result never reuses an old file's Uri.
            pendingCameraUri = null
        }

    // 相机权限请求
    val requestCameraPermissionLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted && pendingCameraUri != null) {
                // Continues the flow that launchCamera began, using the Uri it saved before
                // asking.
                takePictureLauncher.launch(pendingCameraUri!!)
            } else if (!isGranted) {
                pendingCameraUri = null
                onCameraPermissionDenied(cameraPermissionDeniedMessage)
            }
        }

    // Built once and kept across recompositions; the lambdas set pendingCameraUri through the
    // state delegate, so the callbacks above read the new value.
    return remember {
        ImagePickerActions(
            launchGallery = {
                pickMediaLauncher.launch(
                    PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
                )
            },
            launchCamera = {
                val image = File(context.cacheDir, "crop").apply { mkdirs() }
                val imageFile = File(image, "img_${System.currentTimeMillis()}.jpg")
                val imageUri = FileProvider.getUriForFile(
                    context,
                    "${context.packageName}.fileprovider",
                    imageFile
                )
                pendingCameraUri = imageUri
                Log.d("ImagePickerController", "图片Uri已生成：${pendingCameraUri}")
                if (ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.CAMERA
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    // Permission is already held, so no prompt is shown.
                    takePictureLauncher.launch(imageUri)
                } else {
                    // The requestCameraPermissionLauncher callback opens the camera once
                    // permission is granted.
                    requestCameraPermissionLauncher.launch(Manifest.permission.CAMERA)
                }
            }
        )
    }
}
