package com.tordenix.netcasttennis.components.utils

/**
 * 图片选择操作封装
 */
data class ImagePickerActions(
    val launchGallery: () -> Unit,
    val launchCamera: () -> Unit
)
