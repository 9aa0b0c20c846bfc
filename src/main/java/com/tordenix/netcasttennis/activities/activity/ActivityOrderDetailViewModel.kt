/*
 * Loads an activity, its linked order, and the service user named in an order payload, and drives
 * confirmation and WeChat payment for the order detail page. Every step writes into one
 * MutableStateFlow through update and copy, so each coroutine changes only its own fields while
 * the UI reads the merged snapshot from uiState. Each action launches in viewModelScope and
 * reports failures by log and toast. It clears its busy flag in finally whatever the outcome, and
 * a successful confirm starts a fresh load.
 */
package com.tordenix.netcasttennis.activities.activity

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.showToast
import com.tordenix.netcasttennis.core.net.datasource.OrderDataSource
import com.tordenix.netcasttennis.core.net.datasource.ScheduleDataSource
import com.tordenix.netcasttennis.core.net.datasource.UserDataSource
import com.tordenix.netcasttennis.core.net.req.order.SubmitOrderPayReq
import com.tordenix.netcasttennis.core.net.req.schedule.ConfirmActivityReq
import com.tordenix.netcasttennis.utils.WechatUtil
import com.tordenix.netcasttennis.utils.json
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

private const val TAG = "ActivityOrderDetailViewModel"


@HiltViewModel
class ActivityOrderDetailViewModel @Inject constructor(
    private val scheduleDataSource: ScheduleDataSource,
    private val orderDataSource: OrderDataSource,
    private val userDataSource: UserDataSource,
    @ApplicationContext private val context: Context
) : ViewModel() {

    /**
     * All writes go through update with copy, so the payload user, activity and order can arrive
     * in separate steps without overwriting one another.
     */
    private val _uiState = MutableStateFlow(ActivityOrderDetailUiState())
    val uiState: StateFlow<ActivityOrderDetailUiState> = _uiState.asStateFlow()

    /**
     * 加载活动详情及关联订单详情
     *
     * @param activityId 活动ID
     */
    fun loadActivityAndOrderDetail(
        activityId: String,
        orderPayload: String? = null,
        retryCount: Int = 0
    ) {
        // An empty id returns before isLoading is set, so the UI never shows a spinner that
        // nothing will clear.
        if (activityId.isEmpty()) return

        // isLoading is raised synchronously, before the coroutine starts, and the finally block
        // lowers it again on every path, including the early returns.
        _uiState.update { it.copy(isLoading = true) }
        viewModelScope.launch {
            try {
                // retryCount only adds a 500 ms pause before loading; reloadActivityDetail passes
                // 1 to get that pause.
                if (retryCount > 0) {
                    delay(500L)
                }

                // 从 orderPayload 中获取服务人员信息
                if (!orderPayload.isNullOrEmpty()) {
                    try {
                        val jsonObject = json.parseToJsonElement(orderPayload).jsonObject
                        // Keys are tried in this order and the first present one wins, e.g. a
                        // payload of {"coach_user_id":"42","caddies_user_id":"7"} yields "42".
                        val targetUserId = listOf("target_user_id", "coach_user_id", "instructor_user_id", "caddies_user_id")
                            .firstNotNullOfOrNull { jsonObject[it]?.jsonPrimitive?.content }
                        if (!targetUserId.isNullOrEmpty()) {
                            // The service user is fetched before the activity detail. A failure
                            // here is only logged and does not stop the activity from loading.
                            userDataSource.queryUserInfo(targetUserId)
                                .onSuccess { user ->
                                    _uiState.update { it.copy(serviceUserFromPayload = user) }
                                }
                                .onFailure { e ->
                                    Log.e(TAG, "加载服务人员信息失败: ${e.message}")
                                }
                        }
                    } catch (e: Exception) {
                        // A payload that is not JSON or not an object throws here and is
                        // swallowed, so loading continues with the activity.
                        Log.e(TAG, "解析 orderPayload 失败: ${e.message}", e)
                    }
                }

                // 加载活动详情
                val activityData = scheduleDataSource.getActivityDetail(activityId).getOrElse {
                    Log.e(TAG, "加载活动详情失败: ${it.message}")
                    showToast(context, context.getString(R.string.activity_detail_load_failed))
                    return@launch
                }

                _uiState.update { it.copy(activity = activityData) }

                // An empty id or "0" means no order is linked, so the order field keeps whatever
                // it held before.
                if (activityData.relevantOrderId.length <= 0 || activityData.relevantOrderId == "0")
                    return@launch

                // 如果关联了订单，加载订单详情
                orderDataSource.queryOrderDetail(activityData.relevantOrderId)
                    .onSuccess { orderDetailData ->
                        _uiState.update { it.copy(order = orderDetailData) }
                    }
                    .onFailure { e ->
                        Log.e(TAG, "加载订单详情失败: ${e.message}") // 不影响活动详情展示
                    }
            } catch (e: Exception) {
                Log.e(TAG, "加载活动详情异常: ${e.message}", e)
                showToast(context, context.getString(R.string.activity_detail_load_failed))
            } finally {
                _uiState.update { it.copy(isLoading = false) }
            }
        }
    }

    fun reloadActivityDetail(activityId: String, orderPayload: String? = null) {
        loadActivityAndOrderDetail(activityId, orderPayload, retryCount = 1)
    }

    /**
     * 触发活动确认操作
     *
     * 防止重复确认，成功后刷新活动详情
     *
     * @param activityId 活动ID
     * @param onSuccess 确认成功后的回调
     */
    fun triggerConfirm(activityId: String, onSuccess: () -> Unit) {
        // A second tap while a confirm is still running is ignored. The flag is cleared only in
        // the finally block below.
        val currentState = _uiState.value
        if (currentState.isConfirming) return

        _uiState.update { it.copy(isConfirming = true) }
        viewModelScope.launch {
            try {
                scheduleDataSource.confirmActivity(ConfirmActivityReq(activityId))
                    .onSuccess {
                        showToast(context, context.getString(R.string.common_confirm_success))
                        // The reload launches its own coroutine, so onSuccess runs before it
                        // finishes. No payload is passed, so serviceUserFromPayload keeps its
                        // earlier value.
                        loadActivityAndOrderDetail(activityId) // 重新加载活动详情
                        onSuccess.invoke()
                    }
                    .onFailure {
                        Log.e(TAG, "确认活动失败: ${it.message}")
                        showToast(context, context.getString(R.string.common_confirm_failed))
                    }
            } catch (e: Exception) {
                Log.e(TAG, "确认活动异常: ${e.message}", e)
                showToast(context, context.getString(R.string.common_confirm_failed))
            } finally {
                _uiState.update { it.copy(isConfirming = false) }
            }
        }
    }

    /**
     * 触发支付操作
     *
     * 提交订单支付，成功后启动微信支付
     *
     * @param orderProductType 订单商品类型
     * @param orderPayload 订单数据
     */
    fun triggerPay(orderProductType: String, orderPayload: String) {
        val currentState = _uiState.value
        // Ignores repeat taps while a submission is in flight.
        if (currentState.isPaying) return

        _uiState.update { it.copy(isPaying = true) }
        viewModelScope.launch {
            try {
                val req = SubmitOrderPayReq(
                    payChannel = "app-wechat",
                    payContext = "{\"app_id\": \"YOUR_WECHAT_APP_ID\"}",
                    productType = orderProductType,
                    payload = orderPayload
                )

                // The order is submitted first; the pay context the server returns is then handed
                // to the WeChat SDK.
                orderDataSource.submitOrderPay(req)
                    .onSuccess { payOrderData ->
                        // 初始化微信SDK并启动支付
                        if (!WechatUtil.initWXAPI(context)) {
                            showToast(
                                context,
                                context.getString(R.string.common_wechat_install_required)
                            )
                            return@onSuccess
                        }

                        // A false result means the SDK could not send the pay request.
                        val success =
                            WechatUtil.startWXPay(context, payOrderData.wechatAppPayContext)
                        if (!success) {
                            Log.e(TAG, "调用微信支付失败")
                            showToast(
                                context,
                                context.getString(R.string.error_wechat_pay_launch_exception)
                            )
                        } else {
                            Log.d(TAG, "微信支付请求已发送，订单ID: ${payOrderData.id}")
                        }
                    }
                    .onFailure {
                        Log.e(TAG, "提交订单支付失败: ${it.message}")
                        showToast(context, context.getString(R.string.order_pay_start_failed))
                    }
            } catch (e: Exception) {
                Log.e(TAG, "提交订单支付异常: ${e.message}", e)
                showToast(context, context.getString(R.string.order_pay_start_failed))
            } finally {
                // isPaying drops once the request has been handed to WeChat or has failed, not
                // when the payment itself completes.
                _uiState.update { it.copy(isPaying = false) }
            }
        }
    }

    companion object {
        private const val TAG = "ActivityOrderDetailViewModel"
    }
}
