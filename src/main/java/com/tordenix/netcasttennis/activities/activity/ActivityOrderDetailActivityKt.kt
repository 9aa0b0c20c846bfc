/*
 * Shows one activity's order, either as a payment page or as a detail page where the order can be
 * confirmed or reported. The two top-level functions put the page parameter into an Intent under
 * "PAGE_PARAMETER" and start the activity. The composable reads everything it draws from a Hilt
 * view model's state and asks it to load the activity and order once per activity id. While the
 * screen is composed, a WeChat pay callback turns the result code into a toast, and on success it
 * calls onPayFinish after a short pause. The bottom bar sends pay and confirm actions back to the
 * view model, and a successful confirm reloads the page.
 */
package com.tordenix.netcasttennis.activities.activity

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.activities.main.screens.ActivityItem
import com.tordenix.netcasttennis.activities.settings.report.ReportSubmitActivityParameter
import com.tordenix.netcasttennis.activities.settings.report.launchReportSubmitActivity
import com.tordenix.netcasttennis.components.activity.ActivityFlowBriefCard
import com.tordenix.netcasttennis.components.activity.ActivityServiceItemCard
import com.tordenix.netcasttennis.components.activity.OrderConfirmBottomBar
import com.tordenix.netcasttennis.components.activity.OrderInfoItem
import com.tordenix.netcasttennis.components.activity.OrderPayBottomBar
import com.tordenix.netcasttennis.components.common.AppTextBar
import com.tordenix.netcasttennis.components.common.HorizontalDividerItem
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.components.utils.showToast
import com.tordenix.netcasttennis.core.model.user.UserIdentityType
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.ui.theme.sectionMargin
import com.tordenix.netcasttennis.ui.theme.sectionWidth
import com.tordenix.netcasttennis.ui.theme.urbanistStyle
import com.tordenix.netcasttennis.utils.AccountUtil
import com.tordenix.netcasttennis.utils.DateUtil
import com.tordenix.netcasttennis.utils.PriceUtil
import com.tordenix.netcasttennis.utils.WechatUtil
import com.tordenix.netcasttennis.wxapi.WXEntryActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Log tag used only by the WeChat pay callback below.
 */
private const val TAG = "ActivityOrderDetailActivity"

/**
 * Convenience wrapper: builds the intent with the helper below and starts it from the given
 * context.
 */
fun launchActivityOrderDetailActivity(context: Context, parameter: ActivityOrderDetailActivityParameter) {
    context.startActivity(createActivityOrderDetailActivityIntent(context, parameter))
}

/**
 * The intent targets ActivityOrderDetailActivity explicitly. putExtra only accepts the parameter
 * because its type is Parcelable or Serializable, and whatever reads it back must use the same
 * "PAGE_PARAMETER" key.
 */
fun createActivityOrderDetailActivityIntent(context: Context, parameter: ActivityOrderDetailActivityParameter): Intent =
    Intent(context, ActivityOrderDetailActivity::class.java).apply {
        putExtra("PAGE_PARAMETER", parameter)
    }

/**
 * onPayFinish falls back to onFinish, so by default a successful payment simply closes the screen.
 */
@Composable
fun ActivityOrderDetailScreen(
    param: ActivityOrderDetailActivityParameter,
    onFinish: () -> Unit,
    onPayFinish: () -> Unit = onFinish,
    viewModel: ActivityOrderDetailViewModel = hiltViewModel()
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so the
    // screen shows the state as of its last visible moment.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val activity = uiState.activity
    val order = uiState.order
    val serviceUserFromPayload = uiState.serviceUserFromPayload
    val waiting = uiState.isLoading

    val context = LocalContext.current
    // The current account is read again on every recomposition and compared by id against the
    // initiator and the attenders below.
    val user = AccountUtil.getUser()
    val cornerSP = getS(8)
    val iconSP = getS(24)
    // Coroutines launched from this scope are cancelled when the screen leaves composition, which
    // also cancels a pending post-payment onPayFinish.
    val scope = rememberCoroutineScope()
    // Strings are resolved here, during composition, because the pay callback runs outside
    // composition where stringResource cannot be called.
    val payStatusSuccess = stringResource(R.string.order_pay_success)
    val payStatusCancel = stringResource(R.string.order_pay_cancelled)
    val payStatusFail = stringResource(R.string.order_pay_failed)

    val payTitle = stringResource(R.string.order_pay_title)
    val detailTitle = stringResource(R.string.order_detail_title)
    val activityDuration = stringResource(R.string.order_activity_duration)
    val serviceStaffTitle = stringResource(R.string.order_service_staff)
    val orderNumber = stringResource(R.string.order_number)
    val orderTotalAmount = stringResource(R.string.order_total_amount)
    val orderPayTime = stringResource(R.string.order_pay_time)

    // Keyed on Unit, so the callback is registered once when the screen enters composition and
    // torn down once when it leaves. It captures context, scope and onPayFinish, which are only
    // valid while the screen exists.
    DisposableEffect(Unit) {
        WechatUtil.registerPayCallback {
            when (it.errCode) {
                0 -> { // 支付成功 (errCode = 0)
                    Log.d(TAG, "微信支付成功")
                    showToast(context, payStatusSuccess)
                    // For example, after a successful payment the toast appears, then onPayFinish
                    // runs about 1000 ms later, unless the screen has already been disposed and
                    // the scope cancelled.
                    scope.launch {
                        delay(1000)
                        onPayFinish()
                    }
                }
                -2 -> { // 用户取消支付 (errCode = -2)
                    Log.d(TAG, "用户取消支付")
                    showToast(context, payStatusCancel)
                }
                else -> { // 支付失败 (其他错误码)
                    Log.e(TAG, "微信支付失败: errCode=${it.errCode}, errStr=${it.errStr}")
                    showToast(context, payStatusFail)
                }
            }
        }
        // On disposal null is handed to WXEntryActivity's pay response handler registration, so no
        // stale handler keeps this screen's context.
        onDispose {
            WXEntryActivity.registerWXPayRespHandler(null)
        }
    }

    // Re-runs whenever activityId changes, cancelling any load still in progress for the previous
    // id.
    LaunchedEffect(param.activityId) {
        // In pay mode the load starts 500 ms later than in detail mode.
        if (param.isPayOrder){
            delay(500)
        }
        // takeIf passes the order payload only in pay mode and null otherwise, so the detail view
        // loads by activity id alone.
        viewModel.loadActivityAndOrderDetail(
            param.activityId,
            param.orderPayload.takeIf { param.isPayOrder }
        )
    }

    Column(
        Modifier
            .fillMaxSize()
            .background(color = Color(0xFFF6F1FF))
    ) {
        Column( // ------------ AppBar
            Modifier
                .fillMaxWidth()
                .background(color = Color(0xFFF5F4F5))
        ) {
            // The bar title follows the mode. The back arrow always calls onFinish, never
            // onPayFinish.
            val title = if (param.isPayOrder) payTitle else detailTitle
            AppTextBar(
                text = title,
                showLeftIcon = true,
                backgroundColor = Color.White,
                onLeftClick = onFinish
            )
        }

        // weight(1f) gives this scrolling column all the height left between the app bar and the
        // bottom bar, so the bottom bar stays pinned while the content scrolls.
        Column(
            Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll( // ------------ 内容部分
                    state = rememberScrollState()
                ),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(Modifier.height(getS(16)))

            // While loading, only a spinner is shown. If loading has finished but activity is
            // still null, the body holds nothing but the two spacers.
            if (waiting) {
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator()
                }

            } else if (activity != null) {
                // The brief card is display-only: enable = false, and sessionExists is fixed to
                // false for this page.
                ActivityFlowBriefCard(
                    activityItem = ActivityItem(
                        activity = activity,
                        sessionExists = false
                    ),
                    needShadow = true,
                    enable = false
                )

                Spacer(Modifier.height(getS(16)))

                // --- 活动持续时间 ---
                Box(
                    modifier = Modifier
                        .width(sectionWidth)
                        .height(height = getS(50))
                        .background(color = Color.White, shape = RoundedCornerShape(cornerSP))
                        .padding(horizontal = sectionMargin - getS(2)),
                    contentAlignment = Alignment.Center
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(sectionMargin - getS(2)),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(R.drawable.activity_duration_select_icon),
                            contentDescription = null,
                            modifier = Modifier.size(iconSP)
                        )
                        Text(text = activityDuration, style = sansCNStyle())
                        // The weighted spacer pushes the duration value to the row's right edge,
                        // opposite the label.
                        Spacer(Modifier.weight(1f))
                        // The duration text comes from the activity model and needs a Context,
                        // presumably for localized units.
                        Text(
                            text = activity.getActivityDurationStr(context),
                            style = urbanistStyle(
                                fontSize = getFsp(18),
                                color = Color(0xFF494949)
                            )
                        )
                    }
                }

                Spacer(Modifier.height(getS(16)))

                // --- 服务人员 ---
                Box(
                    modifier = Modifier
                        .width(sectionWidth)
                        .shadow(
                            10.dp,
                            RoundedCornerShape(getS(16)),
                            spotColor = Color(0xFF8148DE).copy(alpha = 0.14f)
                        )
                        .background(
                            color = Color.White,
                            shape = RoundedCornerShape(getS(16))
                        ),
                    contentAlignment = Alignment.TopStart
                ) {
                    Column { // 内部两个装饰框
                        // ------------ Top
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(getS(48))
                                .padding(horizontal = getS(16)),
                            contentAlignment = Alignment.CenterStart
                        ) {
                            Text(
                                text = serviceStaffTitle,
                                style = sansCNStyle(
                                    fontSize = getFsp(16),
                                    fontWeight = FontWeight.Medium,
                                    color = Color(0xFF3F3F3F)
                                )
                            )
                        }

                        // ------------ Bottom
                        val isAttendedExistAndNotSelf = activity.attenders.any {
                            val attenderUser = it.user
                            attenderUser != null && attenderUser.identity != UserIdentityType.NORMAL && it.userId != user.id
                        }

                        if (isAttendedExistAndNotSelf) {
                            // Once the check passes, every attender is iterated, including the
                            // current user. A card is drawn only for a non-null, non-NORMAL user,
                            // but a divider comes before every entry from the second one on.
                            activity.attenders.forEachIndexed { index, attended ->
                                if (index > 0) {
                                    HorizontalDividerItem(
                                        modifier = Modifier.width(sectionWidth),
                                        color = Color(0xFFE4E4E4).copy(alpha = 0.5f),
                                        thickness = getS(0.75)
                                    )
                                }
                                val attendedUser = attended.user
                                if (attendedUser != null && attendedUser.identity != UserIdentityType.NORMAL) {
                                    ActivityServiceItemCard(
                                        user = attendedUser,
                                        backgroundColor = Color.Transparent
                                    )
                                }
                            }
                        } else if (serviceUserFromPayload != null && serviceUserFromPayload.identity != UserIdentityType.NORMAL) {
                            ActivityServiceItemCard(
                                user = serviceUserFromPayload,
                                backgroundColor = Color.Transparent
                            )
                        }
                    }
                }

                Spacer(Modifier.height(getS(16)))

                // --- 订单详情 ---
                if (order != null) {
                    OrderInfoItem(
                        leftText = orderNumber,
                        rightText = order.orderNumber
                    )
                    OrderInfoItem(
                        leftText = orderTotalAmount,
                        rightText = PriceUtil.fenToYuan(order.orderPrice)
                    )
                    OrderInfoItem(
                        leftText = orderPayTime,
                        rightText = DateUtil.convertDateToInputDateString(order.payTime)
                    )
                }
            }

            Spacer(Modifier.height(getS(16)))
        }

        Box( // ------------ BottomBar
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            // In pay mode the amount shown comes from the launch parameter, not from the loaded
            // order. The bar waits for the activity so it cannot be tapped before the load
            // completes.
            if (param.isPayOrder && activity != null) {
                OrderPayBottomBar(
                    fen = param.orderPrice,
                    payButtonClick = {
                        viewModel.triggerPay(
                            orderProductType = param.orderProductType,
                            orderPayload = param.orderPayload
                        )
                    }
                )

            } else if (activity != null) {
                // Only the initiator, or an attender whose identity is not NORMAL, gets the
                // confirm bar. Everyone else sees no bottom bar in detail mode.
                val isInitiator = activity.initiatorUserId == user.id
                val isAttendedUser = activity.isAttended(user) && user.identity != UserIdentityType.NORMAL
                if (isInitiator || isAttendedUser) {
                    OrderConfirmBottomBar(
                        reportButtonClick = {
                            launchReportSubmitActivity(
                                context,
                                ReportSubmitActivityParameter(
                                    entityId = activity.relevantOrderId,
                                    entityType = 4,
                                    authorUserId = activity.initiatorUserId
                                )
                            )
                        },
                        enabled = activity.isOrderConfirmAvailable(user),
                        confirmButtonText = activity.getOrderConfirmText(context, user),
                        confirmButtonClick = {
                            viewModel.triggerConfirm(
                                activityId = activity.id,
                                onSuccess = {
                                    viewModel.loadActivityAndOrderDetail(
                                        activityId = activity.id
                                    )
                                }
                            )
                        }
                    )
                }
            }
        }
    }

}
