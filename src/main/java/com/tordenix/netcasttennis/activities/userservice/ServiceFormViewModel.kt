/*
 * Validates and submits the service form. It uploads the identity photos and the service photos,
 * sends one create-or-update request for the chosen service type, then refreshes the stored user
 * and calls back. Callers observe submitStatus, which moves from WAITING to SUBMITTING, then
 * either to SUCCESS or back to WAITING on any failure. They also observe progress, the percentage
 * of images uploaded so far. submitServiceForm returns early while a submission is under way, so
 * repeated taps start only one upload.
 */
package com.tordenix.netcasttennis.activities.userservice

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.showToast
import com.tordenix.netcasttennis.core.model.user.UserIdentity
import com.tordenix.netcasttennis.core.model.user.UserIdentityType
import com.tordenix.netcasttennis.core.net.datasource.ApplicationDataSource
import com.tordenix.netcasttennis.core.net.datasource.UserDataSource
import com.tordenix.netcasttennis.core.net.req.application.CreateOrUpdateCaddiesServiceReq
import com.tordenix.netcasttennis.core.net.req.application.CreateOrUpdateClubServiceReq
import com.tordenix.netcasttennis.core.net.req.application.CreateOrUpdateCoachServiceReq
import com.tordenix.netcasttennis.core.net.req.application.CreateOrUpdateInstructorServiceReq
import com.tordenix.netcasttennis.utils.AccountUtil
import com.tordenix.netcasttennis.utils.OssUtil
import dagger.hilt.android.qualifiers.ApplicationContext
import java.net.URL
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private const val TAG = "ServiceFormViewModel"

class ServiceFormViewModel @Inject constructor(
    private val applicationDataSource: ApplicationDataSource,
    private val userDataSource: UserDataSource,
    @ApplicationContext private val context: Context,
) : ViewModel() {

    /**
     * WAITING accepts a new submission. SUBMITTING covers the uploads and the request. SUCCESS
     * holds while the success toast shows and the callbacks are pending.
     */
    enum class SubmitStatus {
        WAITING,
        SUBMITTING,
        SUCCESS
    }

    private val _submitStatus = MutableStateFlow(SubmitStatus.WAITING)
    val submitStatus: StateFlow<SubmitStatus> = _submitStatus.asStateFlow()
    private val _progress = MutableStateFlow(0)
    val progress: StateFlow<Int> = _progress.asStateFlow()

    /**
     * Checks run in a fixed order and stop at the first failure with a toast, before any state
     * changes, so an invalid call leaves the state at WAITING. The club checks apply when
     * isClubRegister is set. Otherwise the call needs a service type other than NORMAL, a name,
     * keyword and intro, a price above 0 and at least 3 photos.
     */
    fun submitServiceForm(
        isFromEdit: Boolean,
        isClubRegister: Boolean,
        serviceIdentityType: UserIdentityType,
        serviceName: String,
        keyword: String,
        briefIntro: String,
        slogan: String,
        clubRegion: String,
        clubAddress: String,
        clubActivityIntro: String,
        price: Long,
        duration: Int,
        weight: Double,
        height: Double,
        identity: UserIdentity,
        identityImages: List<Uri>?,
        servicePhotoUris: List<Uri>,
        onEditSuccess: () -> Unit,
        onApplySuccess: () -> Unit,
    ) {
        if (isClubRegister) {
            if (serviceName.isEmpty()) {
                showToast(context, context.getString(R.string.user_service_club_name_required))
                return
            }
            if (keyword.isEmpty()) {
                showToast(context, context.getString(R.string.user_service_club_keyword_required))
                return
            }
            if (slogan.isEmpty()) {
                showToast(context, context.getString(R.string.user_service_club_slogan_required))
                return
            }
            if (briefIntro.isEmpty()) {
                showToast(context, context.getString(R.string.user_service_club_intro_required))
                return
            }
            if (clubAddress.isEmpty()) {
                showToast(context, context.getString(R.string.user_service_club_address_required))
                return
            }
            if (clubActivityIntro.isEmpty()) {
                showToast(
                    context,
                    context.getString(R.string.user_service_club_activity_intro_required)
                )
                return
            }
            if (servicePhotoUris.size < 3) {
                showToast(context, context.getString(R.string.user_service_photos_required))
                return
            }
        } else {
            if (serviceIdentityType == UserIdentityType.NORMAL) {
                showToast(context, context.getString(R.string.user_service_type_required))
                return
            }
            if (serviceName.isEmpty()) {
                showToast(context, context.getString(R.string.user_service_name_required))
                return
            }
            if (keyword.isEmpty()) {
                showToast(context, context.getString(R.string.user_service_keyword_required))
                return
            }
            if (briefIntro.isEmpty()) {
                showToast(context, context.getString(R.string.user_service_intro_required))
                return
            }
            if (price <= 0) {
                showToast(context, context.getString(R.string.user_service_price_required))
                return
            }
            if (servicePhotoUris.size < 3) {
                showToast(context, context.getString(R.string.user_service_photos_required))
                return
            }
        }
        // A call made while the state is SUBMITTING or SUCCESS stops here after validation, so
        // only one upload runs at a time.
        if (_submitStatus.value != SubmitStatus.WAITING) return
        _submitStatus.value = SubmitStatus.SUBMITTING
        _progress.value = 0
        viewModelScope.launch {
            try {
                // Three identity images are counted for a new application and none for an edit.
                // With 3 service photos in a new application, totalImages is 6, so progress moves
                // through 16, 33, 50, 66, 83 and 100 as each upload finishes.
                val totalImages =
                    servicePhotoUris.size + if (isFromEdit) 0 else 3
                var imageProcessed = 0
                var currentIdentity = identity
                // Uploads run one at a time in list order. The first blank URL aborts the whole
                // submission and resets to WAITING, and a retry uploads every image again.
                identityImages?.forEachIndexed { index, uri ->
                    val url = OssUtil.uploadImageFromUri(context, uri)
                    if (url.isBlank()) {
                        _submitStatus.value = SubmitStatus.WAITING
                        _progress.value = 0
                        showToast(
                            context,
                            context.getString(R.string.user_service_photo_upload_failed)
                        )
                        return@launch
                    }
                    // Index 0 is the person side, 1 the nation side and 2 the selfie, the order
                    // built by the identity and selfie screens. A fourth image would be uploaded
                    // and counted but not stored.
                    currentIdentity = when (index) {
                        0 -> currentIdentity.copy(identityCardPersonImg = url)
                        1 -> currentIdentity.copy(identityCardNationImg = url)
                        2 -> currentIdentity.copy(facePhoto = url)
                        else -> currentIdentity
                    }
                    imageProcessed += 1
                    _progress.value = (imageProcessed.toDouble() / totalImages * 100).toInt()
                }
                val uploadedServicePhotoUrls = mutableListOf<String>()
                // Service photos keep their order in uploadedServicePhotoUrls, which becomes the
                // request's photos list.
                servicePhotoUris.forEach { uri ->
                    val url = uploadServicePhotoUri(uri)
                    if (url.isBlank()) {
                        _submitStatus.value = SubmitStatus.WAITING
                        _progress.value = 0
                        showToast(
                            context,
                            context.getString(R.string.user_service_photo_upload_failed)
                        )
                        return@launch
                    }
                    uploadedServicePhotoUrls.add(url)
                    imageProcessed += 1
                    _progress.value = (imageProcessed.toDouble() / totalImages * 100).toInt()
                }
                // The club request is chosen whenever isClubRegister is set, even if
                // serviceIdentityType names another type. Otherwise the type picks the request,
                // and NORMAL or any other type resets the state to WAITING.
                val applyResult = when {
                    isClubRegister || serviceIdentityType == UserIdentityType.CLUB -> applicationDataSource.createOrUpdateClubService(
                        CreateOrUpdateClubServiceReq(
                            serviceName = serviceName,
                            keyword = keyword,
                            briefIntro = briefIntro,
                            slogan = slogan,
                            region = clubRegion,
                            address = clubAddress,
                            activityIntro = clubActivityIntro,
                            photos = uploadedServicePhotoUrls,
                            identity = currentIdentity
                        )
                    )

                    serviceIdentityType == UserIdentityType.COACH -> applicationDataSource.createOrUpdateCoachService(
                        CreateOrUpdateCoachServiceReq(
                            serviceName = serviceName,
                            briefIntro = briefIntro,
                            keyword = keyword,
                            price = price,
                            duration = duration,
                            weight = weight,
                            height = height,
                            photos = uploadedServicePhotoUrls,
                            identity = currentIdentity
                        )
                    )

                    serviceIdentityType == UserIdentityType.INSTRUCTOR -> applicationDataSource.createOrUpdateInstructorService(
                        CreateOrUpdateInstructorServiceReq(
                            serviceName = serviceName,
                            briefIntro = briefIntro,
                            keyword = keyword,
                            price = price,
                            duration = duration,
                            weight = weight,
                            height = height,
                            photos = uploadedServicePhotoUrls,
                            identity = currentIdentity
                        )
                    )

                    serviceIdentityType == UserIdentityType.CADDIES -> applicationDataSource.createOrUpdateCaddiesService(
                        CreateOrUpdateCaddiesServiceReq(
                            serviceName = serviceName,
                            briefIntro = briefIntro,
                            keyword = keyword,
                            price = price,
                            duration = duration,
                            weight = weight,
                            height = height,
                            photos = uploadedServicePhotoUrls,
                            identity = currentIdentity
                        )
                    )

                    else -> {
                        _submitStatus.value = SubmitStatus.WAITING
                        _progress.value = 0
                        showToast(
                            context,
                            context.getString(R.string.user_service_type_unsupported)
                        )
                        return@launch
                    }
                }
                // applyResult is a Result. A CancellationException inside it is rethrown, so a
                // cancelled scope is not reported as a failed submission.
                val applyError = applyResult.exceptionOrNull()
                if (applyError is CancellationException) throw applyError
                if (applyError != null) {
                    _submitStatus.value = SubmitStatus.WAITING
                    _progress.value = 0
                    Log.e("ServiceFormViewModel", applyError.message.toString())
                    showToast(context, context.getString(R.string.settings_submit_failure_retry))
                    return@launch
                }
                _submitStatus.value = SubmitStatus.SUCCESS
                _progress.value = 100
                if (isFromEdit) {
                    showToast(context, context.getString(R.string.user_service_update_success))
                } else {
                    showToast(context, context.getString(R.string.settings_submit_success))
                }
                // Callbacks run 1.2 s after the success toast, once the refreshed user is saved.
                delay(1200)
                refreshUserInfo()
                if (isFromEdit) {
                    onEditSuccess()
                } else {
                    onApplySuccess()
                }
            } catch (e: CancellationException) {
                // Rethrown so that cancellation, for example when the view model is cleared during
                // the 1.2 s wait, stops the coroutine without a failure toast.
                throw e
            } catch (e: Exception) {
                // Any other exception, including one from the upload helpers or the success
                // callbacks, returns the form to WAITING with a retry toast.
                Log.e("ServiceFormViewModel", "submitServiceForm exception", e)
                _submitStatus.value = SubmitStatus.WAITING
                _progress.value = 0
                showToast(context, context.getString(R.string.settings_submit_failure_retry))
            }
        }
    }

    /**
     * Remote photos, such as those edit mode parses from stored URLs, are downloaded and
     * re-uploaded as bitmaps; local URIs go straight to OssUtil. The scheme is lowercased, so
     * "HTTPS" matches too. An empty string signals failure to the caller.
     */
    private suspend fun uploadServicePhotoUri(uri: Uri): String {
        val scheme = uri.scheme?.lowercase(Locale.ROOT)
        return if (scheme == "http" || scheme == "https") {
            val bitmap = downloadBitmap(uri.toString()) ?: return ""
            OssUtil.uploadBitmap(bitmap).ifBlank { "" }
        } else {
            OssUtil.uploadImageFromUri(context, uri).ifBlank { "" }
        }
    }

    private suspend fun downloadBitmap(url: String): Bitmap? {
        // Runs on the IO dispatcher because the connection and decoding block. decodeStream
        // returns null for data it cannot decode, and any exception is logged and also yields
        // null.
        return withContext(Dispatchers.IO) {
            try {
                val connection = URL(url).openConnection()
                connection.connect()
                connection.getInputStream().use { inputStream ->
                    BitmapFactory.decodeStream(inputStream)
                }
            } catch (e: Exception) {
                Log.e("ServiceFormViewModel", "downloadBitmap failed: $url", e)
                null
            }
        }
    }

    /**
     * Awaited by the submit coroutine; a failed query is ignored and the stored user is left as
     * is.
     */
    private suspend fun refreshUserInfo() {
        val result = userDataSource.queryUserInfo("0")
        val error = result.exceptionOrNull()
        // A cancellation inside the Result is rethrown instead of being ignored like other errors.
        if (error is CancellationException) throw error
        if (error == null) {
            result.getOrThrow().let { AccountUtil.saveUser(it) }
        }
    }
}
