package com.tordenix.netcasttennis.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URI
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object OssUtil {
    private const val BUCKET_NAME = "netcast-tennis"
    private const val ENDPOINT = "https://oss-cn-shenzhen.aliyuncs.com"
    /**
     * Must name the same bucket and region as BUCKET_NAME and ENDPOINT, since upload URLs are this
     * prefix plus the object key.
     */
    private const val UPLOAD_PREFIX = "https://$BUCKET_NAME.oss-cn-shenzhen.aliyuncs.com/"
    private const val TAG = "OssUtil"
    
    // 持有 OSS 客户端实例，避免重复创建
    internal var ossClient: OSS? = null

    /**
     * 初始化 OSS 客户端
     */
    fun setUp(context: Context) {
        // Only the first call builds the client; later contexts are ignored.
        if (ossClient == null) {
            setupClient(context)
            Log.d(TAG, "OSS客户端初始化")
        }
    }
    
    /**
     * 配置 OSS 客户端
     */
    private fun setupClient(context: Context) {
        // 凭证提供者
        val credentialProvider = OSSAuthCredentialsProvider("https://api.tennis-service.example/tennisApi/v1/system/getOssToken")
        
        // 客户端配置
        val conf = ClientConfiguration().apply {
            // Values are in milliseconds: 15 * 1000 is 15 seconds.
            connectionTimeout = 15 * 1000 // 连接超时
            socketTimeout = 15 * 1000 // socket超时
            maxConcurrentRequest = 5 // 最大并发请求数
            maxErrorRetry = 2 // 失败后最大重试次数
        }
        
        // 创建 OSS 客户端
        ossClient = OSSClient(context.applicationContext, ENDPOINT, credentialProvider, conf)
    }

    /**
     * 上传来自 Uri 的图片到 OSS（异步）
     * @return 上传成功返回图片 URL，失败返回空字符串
     */
    suspend fun uploadImageFromUri(
        context: Context,
        uri: Uri,
        compressionQuality: Float = 0.8f
    ): String {
        // A Uri that cannot be decoded returns "" without contacting OSS.
        val bitmap = uriToBitmap(context, uri) ?: return ""
        return uploadImage(bitmap, compressionQuality)
    }

    /**
     * 上传 Bitmap 到 OSS（异步）
     * @return 上传成功返回图片 URL，失败返回空字符串
     */
    suspend fun uploadBitmap(
        bitmap: Bitmap,
        compressionQuality: Float = 0.8f
    ): String {
        return uploadImage(bitmap, compressionQuality)
    }

    /**
     * 上传 Bitmap 到 OSS（异步）
     * @return 上传成功返回图片 URL，失败返回空字符串
     */
    suspend fun uploadPngBitmap(
        bitmap: Bitmap
    ): String {
        // Unlike the JPEG path, a PNG encoding failure here propagates to the caller as an
        // exception instead of returning "".
        return withContext(Dispatchers.IO) {
            val imageData = ByteArrayOutputStream().use { byteArrayOutputStream ->
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)) {
                    throw IllegalStateException("PNG encoding failed")
                }
                byteArrayOutputStream.toByteArray()
            }
            val objectKey = generateOSSFileName("png")
            uploadData(objectKey, imageData)
        }
    }

    /**
     * 上传 Bitmap 到 OSS（异步）
     * @return 上传成功返回图片 URL，失败返回空字符串
     */
    private suspend fun uploadImage(
        bitmap: Bitmap,
        compressionQuality: Float = 0.8f
    ): String = withContext(Dispatchers.IO) {
        try {
            // 1. 转换为 JPEG 字节数据
            val imageData = convertBitmapToJPEG(bitmap, compressionQuality)
            if (imageData == null || imageData.isEmpty()) {
                Log.e(TAG, "图片转换失败")
                return@withContext ""
            }

            // 2. 生成文件名
            val objectKey = generateOSSFileName("jpeg")

            // 3. 上传到 OSS
            return@withContext uploadData(objectKey, imageData)
        } catch (e: Exception) {
            Log.e(TAG, "上传图片失败", e)
            ""
        }
    }

    /**
     * 将 Bitmap 转换为 JPEG 字节数组
     */
    internal fun convertBitmapToJPEG(bitmap: Bitmap, quality: Float): ByteArray? {
        return try {
            val baos = ByteArrayOutputStream()
            // Quality 0.0 to 1.0 is scaled to compress's 0 to 100 range, truncating: 0.8f gives
            // 80.
            bitmap.compress(Bitmap.CompressFormat.JPEG, (quality * 100).toInt(), baos)
            baos.toByteArray()
        } catch (e: Exception) {
            Log.e(TAG, "Bitmap 转换失败", e)
            null
        }
    }

    /**
     * 将 Uri 转换为 Bitmap
     */
    private fun uriToBitmap(context: Context, uri: Uri): Bitmap? {
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val source = ImageDecoder.createSource(context.contentResolver, uri)
                // Requesting a mutable bitmap lets callers draw on or modify the decoded result,
                // which the default decoder output does not allow.
                ImageDecoder.decodeBitmap(source) { decoder, _, _ ->
                    decoder.isMutableRequired = true
                }
            } else {
                @Suppress("DEPRECATION")
                MediaStore.Images.Media.getBitmap(context.contentResolver, uri)
            }
        } catch (e: Exception) {
            Log.e(TAG, "Uri 转 Bitmap 失败", e)
            null
        }
    }

    /**
     * 生成 OSS 文件名
     * 格式: userId-android-uuid.jpeg
     */
    internal fun generateOSSFileName(type: String): String {
        val userId = AccountUtil.getUser().id
        val uuid = UUID.randomUUID().toString()
        // The random UUID keeps keys unique per call, e.g. "42-android-<uuid>.jpeg" for user id
        // 42.
        return "$userId-android-$uuid.$type"
    }

    /**
     * Names are unique only to the second, so two uploads of the same original name within one
     * second get the same key.
     */
    fun generateOSSVideoFileName(originalFileName: String) : String {
        // 生成当前时间戳，格式如 2024-06-10_15-30-27
        val timestamp = SimpleDateFormat(
            "yyyy-MM-dd_HH-mm-ss",
            Locale.getDefault()
        ).format(Date())

        Log.d(TAG, "生成视频文件名：$originalFileName")
        // 保持原扩展名（视频特征）
        return "android_video_${timestamp}_${originalFileName}"
    }

    /**
     * 从 OSS URL 中提取文件名
     */
    fun fetchFileNameFromUrl(url: String): String {
        return try {
            val uri = URI(url)
            // An opaque URI such as "mailto:x" has no path; the resulting exception is caught
            // below and yields "".
            val path = uri.path!!
            val pathSegments = if (path.isNotEmpty()) path.split("/") else emptyList()
            pathSegments.lastOrNull() ?: ""
        } catch (e: Exception) {
            Log.e(TAG, "从 URL 提取文件名失败", e)
            ""
        }
    }

    /**
     * 将 Uri 转换为 File（供 OSS SDK 使用）
     * @param context Context
     * @param uri 视频文件的 Uri（content:// 或 file://）
     * @return 转换后的 File 对象，失败返回 null
     */
    suspend fun uriToFile(context: Context, uri: Uri): File? = withContext(Dispatchers.IO) {
        try {
            // No temp file is created when the resolver cannot open the Uri.
            val inputStream = context.contentResolver.openInputStream(uri) ?: return@withContext null
            // Every copy is named .mp4 regardless of content, and it stays in cacheDir; deleting
            // it after upload is up to the caller.
            val file = File(context.cacheDir, "temp_upload_${System.currentTimeMillis()}.mp4")
            inputStream.use { input ->
                file.outputStream().use { output ->
                    input.copyTo(output)
                }
            }
            file
        } catch (e: Exception) {
            Log.e(TAG, "Uri转File失败: ${e.message}", e)
            null
        }
    }

    /**
     * 上传数据到 OSS（异步）
     * @param onProgress 进度回调，参数为 (currentSize, totalSize)
     * @return 上传成功返回图片 URL，失败返回空字符串
     */
    suspend fun uploadData(
        fileName: String,
        data: ByteArray,
        onProgress: ((Long, Long) -> Unit)? = null
    ): String {
        return withContext(Dispatchers.IO) {
            try {
                // 直接使用类字段，避免重复创建客户端
                val client = ossClient ?: run {
                    Log.e(TAG, "OSS 客户端未初始化")
                    return@withContext ""
                }

                // 创建上传请求
                val put = PutObjectRequest(BUCKET_NAME, fileName, data).apply {
                    if (onProgress != null) {
                        // The callback fires during putObject on the IO thread, so UI updates must
                        // be posted to the main thread.
                        setProgressCallback { _, currentSize, totalSize ->
                            Log.d(TAG, "File: [$fileName] currentSize: $currentSize, totalSize: $totalSize")
                            onProgress(currentSize, totalSize)
                        }
                    }
                }
                
                // putObject blocks until the upload finishes, which is why this runs on
                // Dispatchers.IO; service errors throw and end in the catch below.
                client.putObject(put)
                "$UPLOAD_PREFIX$fileName".also {
                    Log.d(TAG, "上传成功: $it")
                }
            } catch (e: Exception) {
                Log.e(TAG, "上传数据失败: ${e.message}", e)
                ""
            }
        }
    }

    /**
     * 上传文件到 OSS（异步）
     * 注意：需要先调用 setUp() 初始化
     * @param fileName OSS上的对象key（文件路径）
     * @param file 要上传的文件
     * @param onProgress 进度回调，参数为 (currentSize, totalSize)
     * @return 上传成功返回文件 URL，失败返回空字符串
     */
    suspend fun uploadFile(
        fileName: String,
        file: File,
        onProgress: ((Long, Long) -> Unit)? = null
    ): String {
        return withContext(Dispatchers.IO) {
            try {
                // 直接使用类字段，避免重复创建客户端
                val client = ossClient ?: run {
                    Log.e(TAG, "OSS 客户端未初始化")
                    return@withContext ""
                }

                // 使用文件路径创建上传请求
                val put = PutObjectRequest(BUCKET_NAME, fileName, file.absolutePath).apply {
                    if (onProgress != null) {
                        setProgressCallback { _, currentSize, totalSize ->
                            if (totalSize > 0) {
                                Log.d(TAG, "File: [$fileName] currentSize: $currentSize, totalSize: $totalSize")
                                onProgress(currentSize, totalSize)
                            }
                        }
                    }
                }
                
                client.putObject(put)
                "$UPLOAD_PREFIX$fileName".also {
                    Log.d(TAG, "上传成功: $it")
                }
            } catch (e: Exception) {
                Log.e(TAG, "上传文件失败: ${e.message}", e)
                ""
            }
        }
    }
}
