/*
 * Shows the form for applying for a service role (coach, instructor, caddie or club) or for
 * editing an existing one, and submits it through ServiceFormViewModel. The activity unpacks a
 * ServiceFormActivityParameter and renders ServiceFormScreen, which keeps every field in Compose
 * state. In edit mode, a LaunchedEffect fills those fields from the stored user. Text rows open
 * line or block editor activities and copy back their "result_text" extra, and the photo grid
 * edits a list of URIs. The button's label and enabled state follow the view model's submitStatus
 * and progress. runSubmit hands every field, plus the caller's identity images, to the view model,
 * whose callbacks close the screen.
 */
package com.tordenix.netcasttennis.activities.userservice

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.core.content.IntentCompat
import com.tordenix.netcasttennis.activities.BaseActivity
import com.tordenix.netcasttennis.activities.settings.createSettingActivityIntent
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.activities.userinfoeditor.createCommonTextBlockEditorIntent
import com.tordenix.netcasttennis.activities.userinfoeditor.createCommonTextLineEditorIntent
import com.tordenix.netcasttennis.components.common.AppTextBar
import com.tordenix.netcasttennis.components.common.BottomButton
import com.tordenix.netcasttennis.components.utils.MultipleImageSelector
import com.tordenix.netcasttennis.components.utils.fsp
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.core.model.user.UserIdentity
import com.tordenix.netcasttennis.core.model.user.UserIdentityType
import com.tordenix.netcasttennis.ui.theme.bottomNavBarHeight
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.ui.theme.sectionMargin
import com.tordenix.netcasttennis.ui.theme.sectionWidth
import com.tordenix.netcasttennis.utils.AccountUtil
import java.util.Locale

@AndroidEntryPoint
class ServiceFormActivity : Hilt_ServiceFormActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val parameter: ServiceFormActivityParameter =
            IntentCompat.getParcelableExtra(
                intent,
                "PAGE_PARAMETER",
                ServiceFormActivityParameter::class.java,
            ) ?: return
        setContent {
            NetcastTennisTheme {
                // onFinish finishes this activity. It serves both the back arrow and the view
                // model's success callbacks.
                ServiceFormScreen(
                    param = parameter,
                    onFinish = {
                        finish()
                    },
                )
            }
        }
    }
}

/**
 * With isFromEdit = false the form starts empty apart from the identity it carries. With true, it
 * prefills from the stored user and locks the service type.
 */
fun launchServiceFormActivity(
    context: Context,
    parameter: ServiceFormActivityParameter,
) {
    context.startActivity(createServiceFormIntent(context, parameter))
}

fun createServiceFormIntent(
    context: Context,
    serviceFormActivityParameter: ServiceFormActivityParameter,
): Intent {
    return Intent(context, ServiceFormActivity::class.java).apply {
        // Stored under PAGE_PARAMETER, the key ServiceFormActivity.onCreate reads back.
        putExtra("PAGE_PARAMETER", serviceFormActivityParameter)
    }
}

/**
 * Chooses the symbol shown before the fee from the device language only. A language code starting
 * with "zh" gives "¥"; anything else, such as "en", gives "$". The fee number itself is not
 * converted.
 */
private fun serviceCurrencySymbol(): String {
    val lang = Locale.getDefault().language
    return if (lang.startsWith("zh")) "¥" else "$"
}

/**
 * 申请 / 编辑服务资料。
 * 俱乐部申请（或俱乐部身份）提交后先跳转申请提示页，再调用 [onFinish]。
 */
@Composable
fun ServiceFormScreen(
    param: ServiceFormActivityParameter,
    model: ServiceFormViewModel = hiltViewModel(),
    onFinish: () -> Unit,
) {
    val context = LocalContext.current
    // submitStatus decides the button label and whether the button is enabled; progress feeds the
    // label shown while submitting.
    val submitStatus by model.submitStatus.collectAsStateWithLifecycle()
    val progress by model.progress.collectAsStateWithLifecycle()
    val fromEditServiceForm = param.isFromEdit
    val clubRegister = param.isClubRegister
    val submitText = if (fromEditServiceForm) {
        stringResource(R.string.user_service_submit_update)
    } else {
        stringResource(R.string.user_service_submit_apply)
    }
    val successText = stringResource(R.string.settings_submit_success)
    // Default label for SUBMITTING, the one state the when below leaves untouched. With progress
    // 50, it formats user_service_submitting_fmt with 50.
    var bottomButtonText = stringResource(R.string.user_service_submitting_fmt, progress)
    val titleText = stringResource(
        if (fromEditServiceForm) R.string.user_service_edit_title else R.string.user_service_apply,
    )
    val serviceTypeLabel = stringResource(R.string.user_service_type)
    val serviceTypeCoach = stringResource(R.string.user_service_type_coach)
    val serviceTypeInstructor = stringResource(R.string.user_service_type_instructor)
    val serviceTypeCaddie = stringResource(R.string.user_service_type_caddie)
    val nameLabel = stringResource(R.string.user_service_name)
    val nameHint = stringResource(R.string.user_service_name_placeholder)
    val serviceKeywordLabel = stringResource(R.string.user_service_keyword)
    val keywordHint = stringResource(R.string.user_service_keyword_placeholder)
    val sloganLabel = stringResource(R.string.user_service_slogan)
    val sloganTitle = stringResource(R.string.user_service_slogan_edit_title)
    val sloganHint = stringResource(R.string.user_service_slogan_placeholder)
    val introLabel = stringResource(R.string.user_service_intro)
    val introTitle = stringResource(R.string.user_service_intro)
    val introHint = stringResource(R.string.user_service_intro_placeholder)
    val feeLabel = stringResource(R.string.user_service_fee_per_hour)
    val feeTitle = stringResource(R.string.user_service_fee_edit_title)
    val feeHint = stringResource(R.string.user_service_fee_placeholder)
    val authPhotosLabel = stringResource(R.string.user_service_photos_min_three)
    val regionLabel = stringResource(R.string.user_service_region)
    val regionTitle = stringResource(R.string.user_service_region_edit_title)
    val regionHint = stringResource(R.string.user_service_region_placeholder)
    val addressLabel = stringResource(R.string.user_service_club_address)
    val addressTitle = stringResource(R.string.user_service_club_address_edit_title)
    val addressHint = stringResource(R.string.user_service_club_address_placeholder)
    val clubActivityLabel = stringResource(R.string.user_service_activity_intro)
    val clubActivityTitle = stringResource(R.string.user_service_activity_intro_edit_title)
    val clubActivityHint = stringResource(R.string.user_service_activity_intro_placeholder)

    // Read once and kept for the life of the screen. The initial values and the edit-mode prefill
    // below all come from this user.
    val user = remember { AccountUtil.getUser() }
    // Editing starts from the user's current identity type. A new application starts at NORMAL,
    // which keeps submit disabled outside club registration until a type box is chosen.
    var serviceType by remember(fromEditServiceForm, user.identity) {
        mutableStateOf(if (fromEditServiceForm) user.identity else UserIdentityType.NORMAL)
    }
    var serviceName by remember { mutableStateOf("") }
    var serviceKeyword by remember { mutableStateOf("") }
    var serviceIntro by remember { mutableStateOf("") }
    var clubSlogan by remember { mutableStateOf("") }
    // The club region starts as the user's city, so it can be submitted without opening its
    // editor.
    var clubCity by remember { mutableStateOf(user.city) }
    var clubAddress by remember { mutableStateOf("") }
    var clubActivityIntro by remember { mutableStateOf("") }
    // Fee, duration, weight and height are held as primitive state. Only the fee has an editor on
    // this screen, so a new application sends duration 60 and weight and height 100.0 unless edit
    // mode loads other values.
    val serviceFee = remember { mutableLongStateOf(0L) }
    val serviceDuration = remember { mutableIntStateOf(60) }
    val serviceWeight = remember { mutableDoubleStateOf(100.0) }
    val serviceHeight = remember { mutableDoubleStateOf(100.0) }
    // Starts from the identity built in the earlier steps, or UserIdentity.empty when the
    // parameter carries none. Edit mode replaces it with the identity stored on the user's
    // existing service.
    var identity by remember(param.userIdentity) {
        mutableStateOf(param.userIdentity ?: UserIdentity.empty)
    }
    var servicePhotos by remember {
        mutableStateOf<List<Uri>>(emptyList())
    }

    // Runs after the first composition and again only if its keys change; it loads data only in
    // edit mode. Each individual service type copies its own stored service into the fields. The
    // club branch loads slogan, city, address and activity text instead of price and body values.
    LaunchedEffect(fromEditServiceForm, user.identity) {
        if (fromEditServiceForm) {
            when (user.identity) {
                UserIdentityType.COACH -> {
                    serviceName = user.relevantCoachService.serviceName
                    serviceKeyword = user.relevantCoachService.keyword
                    serviceIntro = user.relevantCoachService.briefIntro
                    serviceFee.longValue = user.relevantCoachService.price
                    serviceDuration.intValue = user.relevantCoachService.duration
                    serviceWeight.doubleValue = user.relevantCoachService.weight
                    serviceHeight.doubleValue = user.relevantCoachService.height
                    identity = user.relevantCoachService.identity
                }
                UserIdentityType.INSTRUCTOR -> {
                    serviceName = user.relevantInstructorService.serviceName
                    serviceKeyword = user.relevantInstructorService.keyword
                    serviceIntro = user.relevantInstructorService.briefIntro
                    serviceFee.longValue = user.relevantInstructorService.price
                    serviceDuration.intValue = user.relevantInstructorService.duration
                    serviceWeight.doubleValue = user.relevantInstructorService.weight
                    serviceHeight.doubleValue = user.relevantInstructorService.height
                    identity = user.relevantInstructorService.identity
                }
                UserIdentityType.CADDIES -> {
                    serviceName = user.relevantCaddiesService.serviceName
                    serviceKeyword = user.relevantCaddiesService.keyword
                    serviceIntro = user.relevantCaddiesService.briefIntro
                    serviceFee.longValue = user.relevantCaddiesService.price
                    serviceDuration.intValue = user.relevantCaddiesService.duration
                    serviceWeight.doubleValue = user.relevantCaddiesService.weight
                    serviceHeight.doubleValue = user.relevantCaddiesService.height
                    identity = user.relevantCaddiesService.identity
                }
                UserIdentityType.CLUB -> {
                    serviceName = user.relevantClubService.serviceName
                    serviceKeyword = user.relevantClubService.keyword
                    serviceIntro = user.relevantClubService.briefIntro
                    clubSlogan = user.relevantClubService.slogan
                    clubCity = user.city
                    clubAddress = user.relevantClubService.address
                    clubActivityIntro = user.relevantClubService.activityIntro
                    identity = user.relevantClubService.identity
                }
                else -> {
                    // An identity type without a stored service resets the type to NORMAL, which
                    // keeps submit disabled unless the form is a club registration.
                    serviceType = UserIdentityType.NORMAL
                }
            }
            // take(6) runs before blank URLs are dropped, so blank entries still count toward the
            // six and fewer than six photos can load. Six matches maxCount of the selector
            // below.
            servicePhotos = user.getServicePhotos()
                .take(6)
                .mapNotNull { url -> if (url.isBlank()) null else Uri.parse(url) }
        }
    }

    // WAITING shows submitText: update when editing, apply otherwise.
    when (submitStatus) {
        ServiceFormViewModel.SubmitStatus.WAITING -> {
            bottomButtonText = submitText
        }
        // While SUCCESS lasts, the button shows this text and stays disabled, because
        // submitEnabled requires WAITING; the view model is then waiting before it calls back.
        ServiceFormViewModel.SubmitStatus.SUCCESS -> {
            bottomButtonText = successText
        }
        // SUBMITTING keeps the progress label assigned above.
        ServiceFormViewModel.SubmitStatus.SUBMITTING -> Unit
    }

    // Mirrors the view model's checks, so the button is enabled only for input the view model will
    // accept. A club registration needs the six club texts and at least 3 photos, but no type or
    // fee. Other applications need a type other than NORMAL, name, keyword, intro, at least 3
    // photos and a fee above 0. For example, two photos disable the button in both branches.
    val submitEnabled = submitStatus == ServiceFormViewModel.SubmitStatus.WAITING &&
        if (clubRegister) {
            serviceName.isNotEmpty() &&
                serviceKeyword.isNotEmpty() &&
                clubSlogan.isNotEmpty() &&
                serviceIntro.isNotEmpty() &&
                clubAddress.isNotEmpty() &&
                clubActivityIntro.isNotEmpty() &&
                servicePhotos.size >= 3
        } else {
            serviceType != UserIdentityType.NORMAL &&
                serviceName.isNotEmpty() &&
                serviceKeyword.isNotEmpty() &&
                serviceIntro.isNotEmpty() &&
                servicePhotos.size >= 3 &&
                serviceFee.longValue > 0
        }

    // The form's identity state goes in as identity, while identityImages receives
    // param.identityImages from the caller. onEditSuccess finishes the screen directly.
    // onApplySuccess returns to Settings and, for a club, opens the application hint page over it.
    fun runSubmit() {
        model.submitServiceForm(
            isFromEdit = fromEditServiceForm,
            isClubRegister = clubRegister,
            serviceIdentityType = serviceType,
            serviceName = serviceName,
            keyword = serviceKeyword,
            briefIntro = serviceIntro,
            slogan = clubSlogan,
            clubRegion = clubCity,
            clubAddress = clubAddress,
            clubActivityIntro = clubActivityIntro,
            price = serviceFee.longValue,
            duration = serviceDuration.intValue,
            weight = serviceWeight.doubleValue,
            height = serviceHeight.doubleValue,
            identity = identity,
            identityImages = param.identityImages,
            servicePhotoUris = servicePhotos,
            onEditSuccess = { onFinish() },
            onApplySuccess = {
                // Back to Settings, where the application began, without the identity and selfie
                // steps under it.
                context.startActivity(createSettingActivityIntent(context).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                if (clubRegister || serviceType == UserIdentityType.CLUB) {
                    // Launched after the Settings intent, so the hint page opens on top of
                    // Settings. A club is recognised either by the register flag or by the chosen
                    // type, the same test the view model uses to pick the club request.
                    launchApplicationHintActivity(
                        context,
                        ApplicationHintActivityParameter(
                            context.getString(R.string.settings_club_submitted_waiting),
                            context.getString(R.string.user_service_club_apply_title),
                        ),
                    )
                }
                onFinish()
            },
        )
    }

    // Name, keyword, slogan and city ignore a blank result, so their editors can change these
    // values but not clear them.
    val nameEditLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.getStringExtra("result_text")?.let {
                if (it.isNotBlank()) serviceName = it
            }
        }
    }
    val keywordEditLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.getStringExtra("result_text")?.let {
                if (it.isNotBlank()) serviceKeyword = it
            }
        }
    }
    // Intro, club address and activity intro take the result as it comes, through orEmpty, so
    // returning blank text does clear them.
    val introEditLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            serviceIntro = result.data?.getStringExtra("result_text").orEmpty()
        }
    }
    val sloganEditLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.getStringExtra("result_text")?.let {
                if (it.isNotBlank()) clubSlogan = it
            }
        }
    }
    val clubCityLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.getStringExtra("result_text")?.let {
                if (it.isNotBlank()) clubCity = it
            }
        }
    }
    val clubAddressLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            clubAddress = result.data?.getStringExtra("result_text").orEmpty()
        }
    }
    val clubActivityLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            clubActivityIntro = result.data?.getStringExtra("result_text").orEmpty()
        }
    }
    val feeEditLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.getStringExtra("result_text")?.let {
                // toLongOrNull returns null for non-numeric or overflowing text, and the old fee
                // is then kept. For example, "300" sets 300, while "abc" leaves the fee unchanged.
                serviceFee.longValue = it.toLongOrNull() ?: serviceFee.longValue
            }
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF5F4F5)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The back arrow calls onFinish directly, discarding everything entered.
        AppTextBar(
            text = titleText,
            showLeftIcon = true,
            onLeftClick = onFinish,
        )
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .fillMaxWidth()
                .padding(horizontal = sectionMargin, vertical = 0.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Spacer(Modifier.height(16.s))
            // The type choice is hidden for club registration, where the view model takes the club
            // path whatever serviceType holds.
            if (!clubRegister) {
                Text(
                    text = serviceTypeLabel,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 8.s),
                    style = sansCNStyle(color = Color(0xFF999999)),
                )
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // In edit mode the boxes are disabled, so the type loaded from the user cannot
                    // be changed.
                    ServiceTypeBox(
                        modifier = Modifier.weight(1f),
                        enabled = !fromEditServiceForm,
                        selected = serviceType == UserIdentityType.COACH,
                        text = serviceTypeCoach,
                        onClick = { serviceType = UserIdentityType.COACH },
                    )
                    ServiceTypeBox(
                        modifier = Modifier.weight(1f),
                        enabled = !fromEditServiceForm,
                        selected = serviceType == UserIdentityType.INSTRUCTOR,
                        text = serviceTypeInstructor,
                        onClick = { serviceType = UserIdentityType.INSTRUCTOR },
                    )
                    ServiceTypeBox(
                        modifier = Modifier.weight(1f),
                        enabled = !fromEditServiceForm,
                        selected = serviceType == UserIdentityType.CADDIES,
                        text = serviceTypeCaddie,
                        onClick = { serviceType = UserIdentityType.CADDIES },
                    )
                }
            }
            Spacer(Modifier.height(16.s))
            // The line editors cap name, slogan and region at 24 characters and keyword at 10; the
            // block editors for intro, address and activity allow 200.
            ServiceItem(
                leftText = nameLabel,
                rightText = serviceName,
                onClick = {
                    nameEditLauncher.launch(
                        createCommonTextLineEditorIntent(
                            context = context,
                            initText = serviceName,
                            title = nameLabel,
                            placeholder = nameHint,
                            maxLength = 24,
                            hint = "",
                            onlyDigit = false,
                        ),
                    )
                },
            )
            Spacer(Modifier.height(16.s))
            ServiceItem(
                leftText = serviceKeywordLabel,
                rightText = serviceKeyword,
                onClick = {
                    keywordEditLauncher.launch(
                        createCommonTextLineEditorIntent(
                            context = context,
                            initText = serviceKeyword,
                            title = serviceKeywordLabel,
                            placeholder = keywordHint,
                            maxLength = 10,
                            hint = "",
                            onlyDigit = false,
                        ),
                    )
                },
            )
            Spacer(Modifier.height(16.s))
            if (clubRegister) {
                ServiceItem(
                    leftText = sloganLabel,
                    rightText = clubSlogan,
                    onClick = {
                        sloganEditLauncher.launch(
                            createCommonTextLineEditorIntent(
                                context = context,
                                initText = clubSlogan,
                                title = sloganTitle,
                                placeholder = sloganHint,
                                maxLength = 24,
                                hint = "",
                                onlyDigit = false,
                            ),
                        )
                    },
                )
                Spacer(Modifier.height(16.s))
            }
            ServiceItem(
                leftText = introLabel,
                rightText = serviceIntro,
                onClick = {
                    introEditLauncher.launch(
                        createCommonTextBlockEditorIntent(
                            context = context,
                            initText = serviceIntro,
                            title = introTitle,
                            placeholder = introHint,
                            maxLength = 200,
                            hint = "",
                        ),
                    )
                },
            )
            // The fee row appears only for individual services. Clubs get the spacer alone, which
            // keeps the same gap before the photo label.
            if (!clubRegister) {
                Spacer(Modifier.height(16.s))
                // The fee editor is asked for digits only, at most 6 characters. The row shows the
                // locale symbol before the number, for example "¥300".
                ServiceItem(
                    leftText = feeLabel,
                    rightText = "${serviceCurrencySymbol()}${serviceFee.longValue}",
                    onClick = {
                        feeEditLauncher.launch(
                            createCommonTextLineEditorIntent(
                                context = context,
                                initText = serviceFee.longValue.toString(),
                                title = feeTitle,
                                placeholder = feeHint,
                                maxLength = 6,
                                hint = "",
                                onlyDigit = true,
                            ),
                        )
                    },
                )
                Spacer(Modifier.height(16.s))
            } else {
                Spacer(Modifier.height(16.s))
            }
            Text(
                text = authPhotosLabel,
                modifier = Modifier.padding(bottom = 12.s),
                style = sansCNStyle(15.fsp, color = Color(0xFF999999)),
            )
            // Width of one grid cell: the section width minus two 8-wide gaps, split across 3
            // columns. If sectionWidth were 350, each cell would be (350 - 16) / 3 ≈ 111.3 wide
            // and equally tall.
            val itemWide = (sectionWidth - 8.s * 2) / 3
            // Capped at 6 photos, the same cap applied when edit mode loads stored photos. Both
            // the button check and the view model require at least 3.
            MultipleImageSelector(
                imageUris = servicePhotos,
                maxCount = 6,
                columns = 3,
                width = sectionWidth,
                backgroundColor = Color.White,
                itemWidth = itemWide,
                itemHeight = itemWide,
                onImageSelected = { index, uri ->
                    servicePhotos = servicePhotos.toMutableList().apply {
                        // Pads the list with the new uri until the index exists, then writes it at
                        // that index. With 3 photos and index 3, one add grows the list to 4. An
                        // index already inside the list simply replaces that photo.
                        while (size <= index) {
                            add(uri)
                        }
                        set(index, uri)
                    }.toList()
                },
                onRemove = { index ->
                    servicePhotos = servicePhotos.filterIndexed { i, _ -> i != index }
                },
            )
            Spacer(Modifier.height(16.s))
            Text(
                text = stringResource(R.string.settings_long_press_delete),
                modifier = Modifier.fillMaxWidth(),
                style = sansCNStyle(12.fsp, color = Color(0xFFAAAAAA)),
            )
            // Region, address and activity intro are shown only when isClubRegister is set.
            if (clubRegister) {
                Spacer(Modifier.height(16.s))
                ServiceItem(
                    leftText = regionLabel,
                    rightText = clubCity,
                    onClick = {
                        clubCityLauncher.launch(
                            createCommonTextLineEditorIntent(
                                context = context,
                                initText = clubCity,
                                title = regionTitle,
                                placeholder = regionHint,
                                maxLength = 24,
                                hint = "",
                                onlyDigit = false,
                            ),
                        )
                    },
                )
                Spacer(Modifier.height(16.s))
                ServiceItem(
                    leftText = addressLabel,
                    rightText = clubAddress,
                    onClick = {
                        clubAddressLauncher.launch(
                            createCommonTextBlockEditorIntent(
                                context = context,
                                initText = clubAddress,
                                title = addressTitle,
                                placeholder = addressHint,
                                maxLength = 200,
                                hint = "",
                            ),
                        )
                    },
                )
                Spacer(Modifier.height(16.s))
                ServiceItem(
                    leftText = clubActivityLabel,
                    rightText = clubActivityIntro,
                    onClick = {
                        clubActivityLauncher.launch(
                            createCommonTextBlockEditorIntent(
                                context = context,
                                initText = clubActivityIntro,
                                title = clubActivityTitle,
                                placeholder = clubActivityHint,
                                maxLength = 200,
                                hint = "",
                            ),
                        )
                    },
                )
            }
            Spacer(Modifier.height(80.s))
        }
        // The button sits outside the scrolling column and is padded up by bottomNavBarHeight, so
        // it stays visible while the form scrolls.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = bottomNavBarHeight),
            contentAlignment = Alignment.Center,
        ) {
            BottomButton(
                text = bottomButtonText,
                enabled = submitEnabled,
                onClick = { runSubmit() },
            )
        }
    }
}

/**
 * Radio-style choice cell: the selected and unselected agreement icons act as the radio mark.
 * clickable(enabled = false) keeps the box drawn but ignores taps.
 */
@Composable
private fun ServiceTypeBox(
    modifier: Modifier = Modifier,
    enabled: Boolean,
    selected: Boolean,
    text: String,
    onClick: () -> Unit,
) {
    val iconRes = if (selected) R.drawable.login_agreement_selected else R.drawable.login_agreement_unselected
    Box(
        modifier = modifier
            .height(50.s)
            .fillMaxWidth()
            .clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier.size(20.s),
            )
            Spacer(Modifier.width(6.s))
            Text(text = text, style = sansCNStyle())
        }
    }
}

/**
 * Label, value and arrow row used for every text field. The 82-wide label column keeps the values
 * aligned, and the value takes the remaining width through weight(1f).
 */
@Composable
fun ServiceItem(
    modifier: Modifier = Modifier,
    leftText: String,
    rightText: String,
    onClick: () -> Unit,
) {
    val arrowSize = 24.s
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(Color.White.copy(alpha = 0.0001f))
            .clickable(onClick = onClick),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = leftText,
            modifier = Modifier.width(82.s),
            style = sansCNStyle(color = Color(0xFF999999)),
        )
        Text(
            text = rightText,
            modifier = Modifier.weight(1f),
            style = sansCNStyle(),
        )
        Image(
            painter = painterResource(R.drawable.right_arrow_gray_icon),
            contentDescription = null,
            modifier = Modifier.size(arrowSize),
        )
    }
}
