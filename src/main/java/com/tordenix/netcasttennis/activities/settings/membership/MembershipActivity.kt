/*
 * Shows a purchase screen that offers either membership tiers or the same four tiers relabelled as
 * point packs, plus a fixed list of point products. Point packs appear when the activity is
 * launched with the points-only extra or when the UI state's downgrade flag is set.
 * launchMembershipActivity writes the boolean extra, and MembershipActivity reads it and passes it
 * into MembershipContent. MembershipContent renders from MembershipViewModel's UI state: each card
 * reports its key to the view model, the state echoes it back as the selected key, and the two
 * buttons start a purchase for whatever key is selected. A WeChat pay callback registered for the
 * life of the composition turns payment results into toasts and a user refresh.
 */
package com.tordenix.netcasttennis.activities.settings.membership

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint
import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImage
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.activities.webview.WebViewActivityParameter
import com.tordenix.netcasttennis.activities.webview.launchWebViewActivity
import com.tordenix.netcasttennis.components.common.AppTextBar
import com.tordenix.netcasttennis.components.common.BottomButton
import com.tordenix.netcasttennis.components.settings.MembershipLevelCard
import com.tordenix.netcasttennis.components.settings.MembershipProfessionalLevelCard
import com.tordenix.netcasttennis.components.settings.ProductCard
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.showToast
import com.tordenix.netcasttennis.core.model.user.MembershipInfo
import com.tordenix.netcasttennis.ui.theme.sectionMargin
import com.tordenix.netcasttennis.ui.theme.sectionWidth
import com.tordenix.netcasttennis.ui.theme.bottomNavBarHeight
import com.tordenix.netcasttennis.ui.theme.pingFangStyle
import com.tordenix.netcasttennis.ui.theme.urbanistStyle
import com.tordenix.netcasttennis.ui.theme.decorativeEnStyle
import com.tordenix.netcasttennis.utils.SystemUtil
import com.tordenix.netcasttennis.utils.WechatUtil
import com.tordenix.netcasttennis.wxapi.WXPayRespHandler

/**
 * Annotated for Hilt so that hiltViewModel inside the content can obtain the injected
 * MembershipViewModel; the activity itself only sets the themed content.
 */
@AndroidEntryPoint
class MembershipActivity : Hilt_MembershipActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            NetcastTennisTheme {
                // A missing extra reads as false, which gives the membership layout; this key
                // literal has to stay equal to EXTRA_POINTS_ONLY, which the launcher writes.
                val pointsOnly = intent.getBooleanExtra("POINTS_ONLY", false)

                MembershipContent(
                    pointsOnly = pointsOnly,
                )
            }
        }
    }
}

/**
 * Cost of one analysis in points, passed as the format argument of the cost hint shown under the
 * profile card.
 */
private const val ANALYZE_POINTS_PER_SESSION = 20
private const val EXTRA_POINTS_ONLY = "POINTS_ONLY"

/**
 * pointsOnly true forces the point-pack wording even when the UI state's downgrade flag is off,
 * while false leaves that flag in control.
 */
fun launchMembershipActivity(context: Context, pointsOnly: Boolean = false) {
    context.startActivity(
        Intent(context, MembershipActivity::class.java)
            .putExtra(EXTRA_POINTS_ONLY, pointsOnly)
    )
}

/**
 * Every value is derived from uiState on each recomposition, so the selected card, the button
 * labels and the button enablement all follow the view model rather than local state.
 */
@Composable
fun MembershipContent(pointsOnly: Boolean = false) {
    val context = LocalContext.current
    val appConfig = SystemUtil.appConfig
    val viewModel: MembershipViewModel = hiltViewModel()
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val user = uiState.user
    val targetMemberLevel = uiState.targetMemberLevel
    val targetProduct = uiState.targetProduct
    // Downgraded users and points-only launches get point packs instead of memberships
    val isDowngradeOrPointsOnly = pointsOnly || uiState.downgrade
    
    // Avatar size in scaled units, computed once here and handed to the profile card.
    val s_60 = getS(60)
    val settingsBuyPoints = stringResource(R.string.settings_buy_points)
    val settingsMembership = stringResource(R.string.settings_membership)
    // The header title, the section label, the card titles and the first button text all switch on
    // the same combined flag, so they change together.
    val headerTitle = if (isDowngradeOrPointsOnly) settingsBuyPoints else settingsMembership
    val analyzeCostHint = stringResource(R.string.membership_analyze_cost_hint, ANALYZE_POINTS_PER_SESSION)
    val discountPurchase = stringResource(R.string.membership_discount_purchase)
    val membershipOpen = stringResource(R.string.membership_open)
    val sectionLabel = if (isDowngradeOrPointsOnly) discountPurchase else membershipOpen
    val packBasic = stringResource(R.string.membership_pack_basic)
    val packEntry = stringResource(R.string.membership_pack_entry)
    val packIntermediate = stringResource(R.string.membership_pack_intermediate)
    val packAdvanced = stringResource(R.string.membership_pack_advanced)
    val monthly = stringResource(R.string.membership_monthly)
    val quarterly = stringResource(R.string.membership_quarterly)
    val yearly = stringResource(R.string.membership_yearly)
    val professional = stringResource(R.string.membership_professional)
    val pointsBonusHint = stringResource(R.string.membership_points_bonus_hint)
    val pointsMonthlyGift = stringResource(R.string.membership_points_monthly_gift)
    val unlimitedAnalyze = stringResource(R.string.membership_unlimited_analyze)
    val quarterPlusTimeTitle = stringResource(R.string.membership_quarter_plus_time_title)
    val quarterPlusBenefitTitle = stringResource(R.string.membership_quarter_plus_benefit_title)
    val quarterPlusBenefitOne = stringResource(R.string.membership_quarter_plus_benefit_one)
    val quarterPlusBenefitTwoMonthlyQuarterly = stringResource(R.string.membership_quarter_plus_benefit_two_monthly_quarterly)
    val quarterPlusBenefitTwoYearlyProfessional = stringResource(R.string.membership_quarter_plus_benefit_two_yearly_professional)
    val quarterPlusBenefitThree = stringResource(R.string.membership_quarter_plus_benefit_three)
    val cameraRecordingBenefitTitle = stringResource(R.string.membership_camera_recording_benefit_title)
    val cameraRecordingBenefitDesc = stringResource(R.string.membership_camera_recording_benefit_desc)
    val buyPack = stringResource(R.string.membership_buy_pack)
    val confirmOpen = stringResource(R.string.membership_confirm_open)
    val agreementNoticePrefix = stringResource(R.string.membership_agreement_notice_prefix)
    val agreement = stringResource(R.string.membership_agreement)
    val levelButtonText = if (isDowngradeOrPointsOnly) buyPack else confirmOpen
    // The price comes from the local lookup table, not from the card, so with targetMemberLevel
    // "MemberQuarterly" the label reads "¥229 " followed by the confirm-open text, or by the
    // buy-pack text in points mode, where prices are the same.
    val levelPriceText = "¥${membershipPriceForLevel(targetMemberLevel)} $levelButtonText"
    val buyPoints = stringResource(R.string.settings_buy_points)
    val confirmBuy = stringResource(R.string.membership_confirm_buy)
    // For the point button, "OneHundredAnalyzePoint2" gives "¥30.8 " plus the confirm-buy text,
    // and an unrecognised key falls back to the 8.8 price.
    val productPriceText = "¥${productPriceForProduct(targetProduct)} $confirmBuy"
    val paySuccessSyncing = stringResource(R.string.membership_pay_success_syncing)
    val orderPayCancel = stringResource(R.string.order_pay_cancel)
    val orderPayFailure = stringResource(R.string.order_pay_failure)

    // Built once and shared by all three benefit sections, so one change restyles them all.
    val benefitTitleStyle = pingFangStyle(
        getFsp(12),
        fontWeight = FontWeight.SemiBold,
        color = Color(0xFF494949)
    )
    val benefitItemStyle = pingFangStyle(
        getFsp(10),
        lineHeight = getFsp(14),
        color = Color(0xFF666666)
    )
    
    // Purple-to-grey vertical gradient painted behind both the bar and the scrolling content.
    val gradient = Brush.verticalGradient(listOf(Color(0xFFDAC3FF), Color(0xFFEBE1FB), Color(0xFFF5F4F5)))
    
    // Keyed on Unit, so it runs once per entry into composition and replaces the cached user the
    // UI state starts with by a fresh fetch.
    LaunchedEffect(Unit) {
        viewModel.refreshUserInfo()
    }

    // Registers the pay result handler when the content enters composition; errCode 0 is treated
    // as paid, -2 as cancelled by the user, and every other code as a failure.
    DisposableEffect(Unit) {
        val wechatPayCallback = WXPayRespHandler { resp ->
            when (resp.errCode) {
                0 -> {
                    showToast(context, paySuccessSyncing)
                    // Only the success branch touches the view model; cancel and failure just show
                    // a toast and leave the state unchanged.
                    viewModel.refreshUserInfoUntilBenefitsChanged()
                }
                -2 -> showToast(context, orderPayCancel)
                else -> showToast(context, orderPayFailure)
            }
        }
        WechatUtil.registerPayCallback(wechatPayCallback)
        // Its dispose registers null with WXEntryActivity when this content leaves composition,
        // and it serves as the result value DisposableEffect requires.
        PayResponseHandlerDisposable()
    }

    Column(
        modifier = Modifier.fillMaxSize().background(gradient),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Back navigation casts the composition context to Activity, so this content must be
        // hosted directly by an activity.
        AppTextBar(
            text = headerTitle,
            showLeftIcon = true,
            backgroundColor = Color.Transparent,
            onLeftClick = { (context as Activity).finish() }
        )
        
        // Only this inner column scrolls, so the text bar above stays fixed.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(getS(16)))
            // The card receives the combined flag, so downgraded users lose the membership status
            // line as well, not only points-only launches.
            MembershipProfileCard(
                avatar = user.avatar,
                nickname = user.nickname,
                membershipInfo = user.membershipInfo,
                pointsOnly = isDowngradeOrPointsOnly,
                size = s_60,
                costHint = analyzeCostHint
            )

            Spacer(modifier = Modifier.height(getS(24)))
            
            // The English subtitle is a literal rather than a string resource, so it is not
            // localised.
            MembershipSectionHeader(title = sectionLabel, subtitle = if (isDowngradeOrPointsOnly) "PACKAGES" else "MEMBERSHIP")
            
            Spacer(modifier = Modifier.height(getS(16)))
            
            // The three tier cards keep the same selection keys and prices in both modes; only the
            // titles, the bonus text and the point counts change with isDowngradeOrPointsOnly.
            Row(
                modifier = Modifier.width(sectionWidth),
                horizontalArrangement = Arrangement.spacedBy(getS(8)),
                verticalAlignment = Alignment.Top
            ) {
                // A card is highlighted when its key equals targetMemberLevel, so the default
                // "MemberMonthly" starts selected; its discountPrice literal must match
                // membershipPriceForLevel, or the button will quote a different price than the
                // card.
                MembershipLevelCard(
                    title = if (isDowngradeOrPointsOnly) packBasic else monthly,
                    discountPrice = "69",
                    price = "99",
                    unlimitedAnalyzeText = if (isDowngradeOrPointsOnly) pointsBonusHint else pointsMonthlyGift,
                    originalPoints = "300",
                    selected = targetMemberLevel == "MemberMonthly",
                    onClick = { viewModel.selectMemberLevel("MemberMonthly") }
                )
                // In points mode this pack lists 1000 points; as a membership it lists the same
                // 300 monthly points as the other tiers.
                MembershipLevelCard(
                    title = if (isDowngradeOrPointsOnly) packEntry else quarterly,
                    discountPrice = "229",
                    price = "519",
                    unlimitedAnalyzeText = if (isDowngradeOrPointsOnly) pointsBonusHint else pointsMonthlyGift,
                    originalPoints = if (isDowngradeOrPointsOnly) "1000" else "300",
                    selected = targetMemberLevel == "MemberQuarterly",
                    onClick = { viewModel.selectMemberLevel("MemberQuarterly") }
                )
                MembershipLevelCard(
                    title = if (isDowngradeOrPointsOnly) packIntermediate else yearly,
                    discountPrice = "699",
                    price = "1888",
                    unlimitedAnalyzeText = if (isDowngradeOrPointsOnly) pointsBonusHint else pointsMonthlyGift,
                    originalPoints = if (isDowngradeOrPointsOnly) "2400" else "300",
                    selected = targetMemberLevel == "MemberYearly",
                    onClick = { viewModel.selectMemberLevel("MemberYearly") }
                )
            }
            Spacer(modifier = Modifier.height(getS(16)))
            // The professional tier sits alone below the row; as a membership it shows unlimited
            // analysis with an empty point count, and as a pack it lists 8000 points.
            MembershipProfessionalLevelCard(
                title = if (isDowngradeOrPointsOnly) packAdvanced else professional,
                discountPrice = "1999",
                price = "4399",
                unlimitedAnalyzeText = if (isDowngradeOrPointsOnly) pointsBonusHint else unlimitedAnalyze,
                originalPoints = if (isDowngradeOrPointsOnly) "8000" else "",
                selected = targetMemberLevel == "MemberProfessional",
                onClick = { viewModel.selectMemberLevel("MemberProfessional") }
            )
            Spacer(modifier = Modifier.height(getS(16)))
            // The benefit panel exists only in membership mode and is skipped entirely in points
            // mode, together with its trailing spacer.
            if (!isDowngradeOrPointsOnly) {
                Column(
                    modifier = Modifier
                        .width(sectionWidth)
                        .clip(RoundedCornerShape(getS(16)))
                        .background(Color.White)
                        .padding(horizontal = getS(16), vertical = getS(20)),
                    verticalArrangement = Arrangement.spacedBy(getS(20))
                ) {
                    // This time section lists benefit two for monthly and quarterly, benefit two
                    // for yearly and professional, and benefit three, while benefit one appears
                    // alone in the privilege section below.
                    MembershipBenefitSection(
                        R.drawable.membership_benefit_time_icon,
                        quarterPlusTimeTitle,
                        listOf(
                            quarterPlusBenefitTwoMonthlyQuarterly,
                            quarterPlusBenefitTwoYearlyProfessional,
                            quarterPlusBenefitThree
                        ),
                        benefitTitleStyle,
                        benefitItemStyle
                    )
                    MembershipBenefitSection(
                        R.drawable.membership_benefit_privilege_icon,
                        quarterPlusBenefitTitle,
                        listOf(quarterPlusBenefitOne),
                        benefitTitleStyle,
                        benefitItemStyle
                    )
                    MembershipBenefitSection(
                        R.drawable.membership_benefit_record_icon,
                        cameraRecordingBenefitTitle,
                        listOf(cameraRecordingBenefitDesc),
                        benefitTitleStyle,
                        benefitItemStyle
                    )
                }
                Spacer(modifier = Modifier.height(getS(20)))
            }

            // Purchase errors come back through the callback and are shown as a toast.
            BottomButton(
                height = getS(61),
                text = levelPriceText,
                style = pingFangStyle(getFsp(20), fontWeight = FontWeight.Medium, color = Color.White),
                enabled = uiState.isMembershipButtonAvailable,
                onClick = {
                    viewModel.triggerMemberLevelPurchase(context) { message ->
                        showToast(context, message)
                    }
                }
            )
            // The agreement line appears only with membership tiers; tapping its highlighted part
            // opens the agreement page URL from the app config in the web view, titled with the
            // agreement text.
            if (!isDowngradeOrPointsOnly) {
                Spacer(modifier = Modifier.height(getS(10)))
                Row(
                    modifier = Modifier.width(sectionWidth),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = agreementNoticePrefix,
                        style = pingFangStyle(getFsp(10), color = Color(0xFF666666))
                    )
                    Text(
                        modifier = Modifier.clickable {
                            context.launchWebViewActivity(
                                WebViewActivityParameter(appConfig.webUrlConfig.membershipAgreementPageUrl, agreement)
                            )
                        },
                        text = agreement,
                        style = pingFangStyle(getFsp(10), color = Color(0xFFFF7011))
                    )
                }
            }
            Spacer(modifier = Modifier.height(getS(32)))
            
            // The point products section is always rendered, even in points mode, where the tier
            // cards above are already point packs.
            MembershipSectionHeader(title = buyPoints, subtitle = "POINTS")
            
            Spacer(modifier = Modifier.height(getS(16)))
            
            // Five products are split three and two across rows; each card's key and price literal
            // must match productPriceForProduct for the button label to agree with the card.
            Row(
                modifier = Modifier.width(sectionWidth),
                horizontalArrangement = Arrangement.spacedBy(getS(8)),
                verticalAlignment = Alignment.Top
            ) {
                // This key lacks the 2 suffix of the others and is also the UI state default, so
                // it starts selected and gets its 8.8 price through the fallback branch.
                ProductCard(
                    points = "20",
                    price = "8.8",
                    selected = targetProduct == "TwentyAnalyzePoint",
                    onClick = { viewModel.selectProduct("TwentyAnalyzePoint") }
                )
                ProductCard(
                    points = "100",
                    price = "30.8",
                    selected = targetProduct == "OneHundredAnalyzePoint2",
                    onClick = { viewModel.selectProduct("OneHundredAnalyzePoint2") }
                )
                ProductCard(
                    points = "200",
                    price = "52.8",
                    selected = targetProduct == "TwoHundredAnalyzePoint2",
                    onClick = { viewModel.selectProduct("TwoHundredAnalyzePoint2") }
                )
            }

            Spacer(modifier = Modifier.height(getS(8)))

            Row(
                modifier = Modifier.width(sectionWidth),
                horizontalArrangement = Arrangement.spacedBy(getS(8)),
                verticalAlignment = Alignment.Top
            ) {
                ProductCard(
                    points = "400",
                    price = "96.8",
                    selected = targetProduct == "FourHundredAnalyzePoint2",
                    onClick = { viewModel.selectProduct("FourHundredAnalyzePoint2") }
                )
                ProductCard(
                    points = "600",
                    price = "138.0",
                    selected = targetProduct == "SixHundredAnalyzePoint2",
                    onClick = { viewModel.selectProduct("SixHundredAnalyzePoint2") }
                )
            }

            Spacer(modifier = Modifier.height(getS(16)))

            // Buys the selected product and reports errors through the same toast path as the
            // membership button, but is enabled independently through isPointButtonAvailable.
            BottomButton(
                height = getS(61),
                text = productPriceText,
                style = pingFangStyle(getFsp(20), fontWeight = FontWeight.Medium, color = Color.White),
                brush = Brush.horizontalGradient(listOf(Color(0xFFFF6600), Color(0xFFFF9400))),
                enabled = uiState.isPointButtonAvailable,
                onClick = {
                    viewModel.triggerPointPurchase(context) { message ->
                        showToast(context, message)
                    }
                }
            )
            // Adding the nav bar height keeps the last button from ending underneath it when the
            // column is scrolled to the end.
            Spacer(modifier = Modifier.height(getS(16) + bottomNavBarHeight))
        }
    }
}

/**
 * Maps a tier key to its display price; "MemberMonthly" and any unknown or empty key both yield
 * "69", so a bad key quotes the monthly price.
 */
private fun membershipPriceForLevel(level: String): String {
    return when (level) {
        "MemberProfessional" -> "1999"
        "MemberYearly" -> "699"
        "MemberQuarterly" -> "229"
        else -> "69"
    }
}

/**
 * Maps a product key to its display price; "TwentyAnalyzePoint" and any unknown key both yield
 * "8.8".
 */
private fun productPriceForProduct(product: String): String {
    return when (product) {
        "SixHundredAnalyzePoint2" -> "138.0"
        "FourHundredAnalyzePoint2" -> "96.8"
        "TwoHundredAnalyzePoint2" -> "52.8"
        "OneHundredAnalyzePoint2" -> "30.8"
        else -> "8.8"
    }
}

/**
 * Draws a gradient band with the avatar, nickname, membership status and remaining points,
 * followed by a white row with the cost hint; pointsOnly hides the status line but keeps the
 * balance.
 */
@Composable
private fun MembershipProfileCard(
    avatar: String,
    nickname: String,
    membershipInfo: MembershipInfo,
    pointsOnly: Boolean,
    size: Dp,
    costHint: String
) {
    val context = LocalContext.current
    val pointsRemaining = stringResource(R.string.membership_points_remaining)
    val cardShape = RoundedCornerShape(getS(16))
    // An empty level and "MemberNormal" both count as non-member, which selects the intro text
    // instead of the level badge and expiry.
    val isMember = membershipInfo.memberLevel.isNotEmpty() && membershipInfo.memberLevel != "MemberNormal"
    Column(
        modifier = Modifier
            .width(sectionWidth)
            .shadow(
                10.dp,
                ambientColor = Color(0xFF6530BF).copy(alpha = 0.3f),
                spotColor = Color(0xFF6530BF).copy(alpha = 0.3f)
            )
            .clip(cardShape)
            .background(Color.White),
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(getS(96))
                .border(
                    width = getS(1),
                    brush = Brush.horizontalGradient(listOf(Color(0xFFF7F1FF), Color(0xFF190833))),
                    shape = RoundedCornerShape(getS(16))
                )
                .background(
                    brush = Brush.horizontalGradient(listOf(Color(0xFF7937E2), Color(0xFF3C20CA), Color(0xFF16166E))),
                    shape = RoundedCornerShape(getS(16))
                )
                .padding(horizontal = sectionMargin, vertical = getS(16))
        ) {
            Row(
                modifier = Modifier.fillMaxSize(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    modifier = Modifier.weight(1f),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    AsyncImage(
                        model = avatar,
                        contentDescription = null,
                        modifier = Modifier.size(size).clip(CircleShape)
                    )
                    Spacer(modifier = Modifier.width(getS(14)))
                    Column {
                        Text(text = nickname, style = pingFangStyle(getFsp(20), fontWeight = FontWeight.SemiBold, color = Color.White))
                        if (!pointsOnly) {
                            Spacer(modifier = Modifier.height(getS(6)))
                            if (isMember) {
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    Text(
                                        text = membershipInfo.getMembershipName(context),
                                        modifier = Modifier
                                            .background(Color(0xFFF6A104), RoundedCornerShape(getS(10)))
                                            .padding(horizontal = getS(8), vertical = getS(2)),
                                        style = pingFangStyle(getFsp(11), fontWeight = FontWeight.Medium, color = Color(0xFF494949))
                                    )
                                    Spacer(modifier = Modifier.width(getS(6)))
                                    // Keeps only the first ten characters of the expiration
                                    // string; a shorter string is shown whole.
                                    Text(
                                        text = stringResource(R.string.membership_expires_fmt, membershipInfo.expirationDate.take(10)),
                                        style = pingFangStyle(getFsp(11), color = Color.White.copy(alpha = 0.85f))
                                    )
                                }
                            } else {
                                Text(text = membershipInfo.getMembershipIntro(context), style = pingFangStyle(getFsp(12), color = Color.White.copy(alpha = 0.7f)))
                            }
                        }
                    }
                }
                // Thin divider between the identity block, which takes the remaining width through
                // weight, and the points column.
                Box(
                    modifier = Modifier
                        .width(getS(1))
                        .height(getS(48))
                        .background(Color.White.copy(alpha = 0.3f))
                )
                Column(
                    modifier = Modifier.padding(start = getS(16)),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = pointsRemaining,
                        style = pingFangStyle(getFsp(12), color = Color.White.copy(alpha = 0.85f))
                    )
                    // Professional members see a dash instead of the balance string.
                    Text(
                        text = if (membershipInfo.memberLevel == "MemberProfessional") "-" else membershipInfo.currentBalance,
                        style = urbanistStyle(getFsp(28), fontWeight = FontWeight.SemiBold, color = Color.White)
                    )
                }
            }
        }
        Row(modifier = Modifier.fillMaxWidth().padding(horizontal = sectionMargin, vertical = getS(12)), verticalAlignment = Alignment.CenterVertically) {
            Image(painterResource(R.drawable.membership_info_icon), null, modifier = Modifier.size(getS(16)))
            Spacer(modifier = Modifier.width(getS(6)))
            Text(text = costHint, style = pingFangStyle(getFsp(12), color = Color(0xFF666666)))
        }
    }
}

/**
 * The title and subtitle group are bottom-aligned with each other, while the decoration icon and
 * subtitle are centred against each other.
 */
@Composable
private fun MembershipSectionHeader(title: String, subtitle: String) {
    Row(
        modifier = Modifier.width(sectionWidth),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Bottom
    ) {
        Text(
            text = title,
            style = pingFangStyle(getFsp(20), fontWeight = FontWeight.SemiBold, color = Color.Black)
        )
        Spacer(modifier = Modifier.width(getS(8)))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Image(painterResource(id = R.drawable.membership_decoration_icon), null)
            Spacer(modifier = Modifier.width(getS(4)))
            Text(
                text = subtitle, style = decorativeEnStyle()
            )
        }
    }
}

/**
 * Items are indented by 24, the icon width, so they start at the icon's right edge rather than
 * under the title, which begins 8 further right; an empty list leaves just the heading and spacer.
 */
@Composable
private fun MembershipBenefitSection(icon: Int, title: String, items: List<String>, titleStyle: TextStyle, itemStyle: TextStyle) {
    Column(horizontalAlignment = Alignment.Start) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Image(painterResource(icon), null, modifier = Modifier.size(getS(24)))
            Spacer(Modifier.width(getS(8)))
            Text(text = title, style = titleStyle)
        }
        Spacer(Modifier.height(getS(10)))
        Column(
            modifier = Modifier.padding(start = getS(24)),
            verticalArrangement = Arrangement.spacedBy(getS(6)),
            horizontalAlignment = Alignment.Start
        ) {
            items.forEach { item ->
                Text(text = item, style = itemStyle)
            }
        }
    }
}
