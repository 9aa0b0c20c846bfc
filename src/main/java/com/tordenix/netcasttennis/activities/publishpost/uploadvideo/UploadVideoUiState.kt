/*
 * Holds an immutable snapshot of the upload-video screen. Its defaults describe the idle screen:
 * the upload button is shown, the action buttons are hidden, progress is zero and no video is
 * selected. Because every property is a val, any update means copying with new values.
 */
package com.tordenix.netcasttennis.activities.publishpost.uploadvideo

import android.net.Uri

/**
 * Only selectedVideoUri and currentCameraVideoId are nullable, and every other field always holds
 * a value.
 */
data class UploadVideoUiState(
    val pageTitle: String = "",                          //页面标题
    val showExitConfirm: Boolean = false,                //是否显示退出确认弹框
    val videoOssUrl: String = "",                        //上传后的视频地址
    val videoCoverOssUrl: String = "",                   //上传后的视频封面地址
    val selectedVideoUri: Uri? = null,                   //待上传的视频地址
    val uploadProgress: Int = 0,                         //上传进度
    val buttonText: String = "",                         //按钮文本
    val showUploadButton: Boolean = true,                //是否显示上传按钮
    val showActionButtons: Boolean = false,              //是否显示底部按钮
    val startUploading: Boolean = false,                 //是否开始上传
    val currentCameraVideoId: String? = null,            //当前上传的视频id
    val materialReady: Boolean = false,                  //是否可以显示删除按钮
    val deletingMaterial: Boolean = false,                //是否正在删除素材
    val materialDeleted: Boolean = false,                 //是否删除了素材
    val showVideoTooLargeDialog: Boolean = false           // 是否显示视频过大弹框
)
