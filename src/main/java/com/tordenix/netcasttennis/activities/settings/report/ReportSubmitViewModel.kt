/*
 * Validates the report text, then on a coroutine uploads each picked image through OssUtil and
 * sends the resulting URLs with the content to SystemDataSource.submitReport. _submitStatus guards
 * against double submission. It moves from WAITING to SUBMITTING before the coroutine starts, to
 * SUCCESS after the backend call, and back to WAITING on any failure. After success it pauses and
 * then runs the caller's callback, which the screen uses to close itself.
 */
package com.tordenix.netcasttennis.activities.settings.report

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.showToast
import com.tordenix.netcasttennis.core.net.datasource.SystemDataSource
import com.tordenix.netcasttennis.utils.OssUtil
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 日志标签常量
 */
private const val TAG = "ReportSubmitViewModel"

/**
 * 举报/投诉提交 ViewModel
 *
 * 职责：
 * 1. 管理提交状态（等待输入、提交中、成功）
 * 2. 处理图片上传到 OSS
 * 3. 调用后端 API 提交举报/投诉
 * 4. 错误处理和成功提示
 *
 * 状态流转：
 * WAITING → SUBMITTING → SUCCESS → (退出页面)
 *    ↑                       ↓
 *    └────── 失败 ←──────────┘
 */
class ReportSubmitViewModel @Inject constructor(
    private val systemDataSource: SystemDataSource,
    @ApplicationContext private val context: Context
): ViewModel() {

    // 私有可变状态流：提交状态
    private val _submitStatus = MutableStateFlow<SubmitStatus>(
        SubmitStatus.WAITING
    )

    // 对外暴露只读状态流：UI 观察提交状态
    val submitStatus: StateFlow<SubmitStatus> = _submitStatus.asStateFlow()

    /**
     * 提交举报/投诉
     *
     * 执行流程：
     * 1. 校验内容非空
     * 2. 防止重复提交
     * 3. 异步上传图片到 OSS
     * 4. 调用后端 API 提交举报/投诉
     * 5. 更新状态并显示提示
     * 6. 延迟后调用回调（退出页面）
     *
     * @param entityId 实体ID
     * @param entityType 实体类型（为 4 时按投诉处理）
     * @param authorUserId 被举报/投诉的用户ID
     * @param content 举报/投诉内容
     * @param images 待上传的图片URI列表
     * @param onSuccess 成功后的回调（通常用于退出页面）
     */
    fun submitReport(
        entityId: String,
        entityType: Int,
        authorUserId: String,
        content: String,
        images: List<Uri>,
        onSuccess: () -> Unit
    ) {
        // 1. 参数校验
        if (content.isBlank()) {
            // Blank also covers whitespace-only text, which the screen's non-empty check lets
            // through. entityType 4 picks the complaint message and any other value picks the
            // report message.
            val errorMessage = if (entityType == 4) {
                context.getString(R.string.settings_complaint_content_required)
            } else {
                context.getString(R.string.settings_report_content_required)
            }
            showToast(context, errorMessage)
            return
        }

        // 2. 防止重复提交
        if (_submitStatus.value != SubmitStatus.WAITING) return

        // 3. 更新状态为提交中
        _submitStatus.value = SubmitStatus.SUBMITTING

        // 4. 异步执行提交流程
        viewModelScope.launch {
            try {
                // 4.1 延迟 500ms
                delay(500)

                // 4.2 上传所有图片到 OSS
                val uploadedImageUrls = images.map { imageUri ->
                    OssUtil.uploadImageFromUri(context, imageUri)?.takeIf { it.isNotBlank() }
                        ?: throw Exception(
                            context.getString(R.string.error_image_upload_failed)
                        )
                }
                Log.d(TAG, "图片上传成功，共${uploadedImageUrls.size}张")

                // 4.3 调用后端 API 提交举报/投诉
                systemDataSource.submitReport(
                    entityId = entityId,
                    entityType = entityType,
                    authorUserId = authorUserId,
                    content = content,
                    images = uploadedImageUrls,
                    contact = ""
                ).getOrThrow()

                // 5. 提交成功：更新状态，显示成功提示
                _submitStatus.value = SubmitStatus.SUCCESS
                showToast(
                    context, context.getString(R.string.settings_submit_success)
                )
                // Keeps the screen open so the success toast and button text are seen before the
                // callback closes it. If the ViewModel is cleared first, the coroutine is
                // cancelled and onSuccess never runs.
                delay(1200)
                // 6. 调用成功回调（通常退出页面）
                onSuccess()
            } catch (ex: CancellationException) {
                // Rethrown so that cancellation, such as when the ViewModel is cleared, ends the
                // coroutine instead of being handled as a failure below.
                throw ex
            } catch (ex: Exception) {
                // 7. 提交失败：重置状态，显示错误提示
                _submitStatus.value = SubmitStatus.WAITING
                // The status was reset to WAITING just above, which re-enables the button so the
                // user can retry.
                showToast(context, context.getString(R.string.settings_submit_failure_retry))
                Log.e(TAG, "举报提交异常: ${ex.message}", ex)
            }
        }
    }
}
