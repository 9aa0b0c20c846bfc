/*
 * Holds the membership screen's state and runs two flows: refreshing the signed-in user's info,
 * and buying a membership level or analyze-point pack through a WeChat app payment. Each
 * successful user fetch is copied into uiState and saved through AccountUtil, and a polling job
 * can re-fetch until the membership fields change. A purchase maps the selected level or product
 * to a purchase item, submits an order on the IO dispatcher, then passes the order's pay context
 * to WechatUtil. paymentState moves from CreatingOrder through OrderCreated to Paying or Failed,
 * and failure texts reach the caller through an onFailure callback run on the main thread.
 */
package com.tordenix.netcasttennis.activities.settings.membership

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.core.model.order.Order
import com.tordenix.netcasttennis.core.net.datasource.OrderDataSource
import com.tordenix.netcasttennis.core.net.datasource.UserDataSource
import com.tordenix.netcasttennis.core.net.req.order.SubmitOrderPayReq
import com.tordenix.netcasttennis.utils.AccountUtil
import com.tordenix.netcasttennis.utils.WechatUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class MembershipViewModel @Inject constructor(
    private val userDataSource: UserDataSource,
    private val orderDataSource: OrderDataSource,
    @ApplicationContext private val context: Context
) : ViewModel() {

    private val _uiState = MutableStateFlow(MembershipUiState())
    val uiState: StateFlow<MembershipUiState> = _uiState.asStateFlow()

    /**
     * Exposed only as a read-only StateFlow; it stays at Paying or Failed until resetPaymentState
     * sets it back to Idle.
     */
    private val _paymentState = MutableStateFlow<PaymentState>(PaymentState.Idle)
    val paymentState: StateFlow<PaymentState> = _paymentState

    /**
     * Holds the single active poll so that a new poll request and onCleared can cancel it.
     */
    private var pollUserInfoJob: Job? = null

    /**
     * Tries one fetch; if that fails, waits one second and tries once more, ignoring the second
     * result.
     */
    fun refreshUserInfo() {
        viewModelScope.launch {
            if (!fetchUserInfoOnce()) {
                delay(1000)
                fetchUserInfoOnce()
            }
        }
    }

    /**
     * Snapshots point, level and expiration before polling, then tries up to 20 fetches one second
     * apart, about 19 seconds of waiting at most. It stops at the first successful fetch where any
     * of the three fields differs; failed fetches just move on to the next attempt.
     */
    fun refreshUserInfoUntilBenefitsChanged() {
        // Cancelling first keeps two polls from writing uiState at the same time.
        pollUserInfoJob?.cancel()
        pollUserInfoJob = viewModelScope.launch {
            val currentInfo = _uiState.value.user.membershipInfo
            val oldPoint = currentInfo.currentAnalyzePoint
            val oldMemberLevel = currentInfo.memberLevel
            val oldExpiration = currentInfo.expiration

            repeat(POLL_MAX_ATTEMPTS) { index ->
                if (index > 0) delay(POLL_INTERVAL_MS)

                val updated = fetchUserInfoOnce()
                // return@repeat skips only this attempt, like continue in a loop.
                if (!updated) return@repeat

                val newInfo = _uiState.value.user.membershipInfo
                if (
                    newInfo.currentAnalyzePoint != oldPoint ||
                    newInfo.memberLevel != oldMemberLevel ||
                    newInfo.expiration != oldExpiration
                ) {
                    // return@launch leaves the whole coroutine, ending the poll early.
                    return@launch
                }
            }
        }
    }

    /**
     * Returns true after publishing the user to uiState and AccountUtil, or logs and returns
     * false, so callers decide whether to retry.
     */
    private suspend fun fetchUserInfoOnce(): Boolean {
        return userDataSource.queryUserInfo("0").fold(
            onSuccess = { user ->
                _uiState.update { it.copy(user = user) }
                AccountUtil.saveUser(user)
                true
            },
            onFailure = { exception ->
                Log.e("Setting", "用户信息刷新失败: ${exception.message}")
                false
            }
        )
    }

    fun selectMemberLevel(level: String) {
        _uiState.update { it.copy(targetMemberLevel = level) }
    }

    fun selectProduct(product: String) {
        _uiState.update { it.copy(targetProduct = product) }
    }

    /**
     * Unknown levels fall back to the monthly item, so "" maps to "MembershipMonthly2".
     */
    private fun memberLevelToProductPurchaseItem(level: String): String {
        return when (level) {
            "MemberMonthly" -> "MembershipMonthly2"
            "MemberQuarterly" -> "MembershipQuarterly2"
            "MemberYearly" -> "MembershipYearly2"
            "MemberProfessional" -> "MembershipProfessional2"
            else -> "MembershipMonthly2"
        }
    }

    /**
     * Known product names pass through unchanged; any other value becomes "TwentyAnalyzePoint".
     */
    private fun productToProductPurchaseItem(product: String): String {
        return when (product) {
            "TwentyAnalyzePoint" -> "TwentyAnalyzePoint"
            "OneHundredAnalyzePoint2" -> "OneHundredAnalyzePoint2"
            "TwoHundredAnalyzePoint2" -> "TwoHundredAnalyzePoint2"
            "FourHundredAnalyzePoint2" -> "FourHundredAnalyzePoint2"
            "SixHundredAnalyzePoint2" -> "SixHundredAnalyzePoint2"
            else -> "TwentyAnalyzePoint"
        }
    }

    /**
     * Uses whatever targetMemberLevel holds at call time, as set earlier by selectMemberLevel.
     */
    fun triggerMemberLevelPurchase(context: Context, onFailure: (String) -> Unit) {
        val productPurchaseItem = memberLevelToProductPurchaseItem(_uiState.value.targetMemberLevel)
        Log.d("Setting", "触发会员购买: ${_uiState.value.targetMemberLevel} -> $productPurchaseItem")
        createOrderAndPay(productPurchaseItem, context, onFailure)
    }

    fun triggerPointPurchase(context: Context, onFailure: (String) -> Unit) {
        val productPurchaseItem = productToProductPurchaseItem(_uiState.value.targetProduct)
        Log.d("Setting", "触发点数购买: ${_uiState.value.targetProduct} -> $productPurchaseItem")
        createOrderAndPay(productPurchaseItem, context, onFailure)
    }

    /**
     * Payment states are written from the IO thread, which MutableStateFlow allows. An exception
     * thrown inside the IO block, including requireNotNull failing on a null order, is caught
     * below and reported with the exception message.
     */
    fun createOrderAndPay(productPurchaseItem: String, context: Context, onFailure: (String) -> Unit) {
        viewModelScope.launch {
            _paymentState.value = PaymentState.CreatingOrder
            try {
                withContext(Dispatchers.IO) {
                    // Four positional strings: the channel tag, a JSON object with the app id, the
                    // product kind, and a JSON object carrying the purchase item, for example
                    // {"product_purchase_item": "MembershipYearly2"}.
                    val submitOrderPayReq = SubmitOrderPayReq(
                        "app-wechat",
                        "{\"app_id\": \"YOUR_WECHAT_APP_ID\"}",
                        "VirtualProduct",
                        "{\"product_purchase_item\": \"$productPurchaseItem\"}"
                    )
                    val result = orderDataSource.submitOrderPay(submitOrderPayReq)
                    result.fold(
                        onSuccess = { order ->
                            _paymentState.value = PaymentState.OrderCreated
                            launchWechatPay(requireNotNull(order), context, onFailure)
                        },
                        onFailure = {
                            _paymentState.value = PaymentState.Failed
                            withContext(Dispatchers.Main) {
                                onFailure(context.getString(R.string.activity_info_order_create_failed))
                            }
                        }
                    )
                }
            } catch (e: Exception) {
                Log.e("BuyViewModel", "create order exception: $e")
                _paymentState.value = PaymentState.Failed
                withContext(Dispatchers.Main) {
                    onFailure(context.getString(R.string.error_order_create_exception))
                }
            }
        }
    }

    /**
     * Runs on the IO dispatcher inside createOrderAndPay. A false result from initWXAPI gives the
     * install-required message, and a false result from startWXPay gives the pay-start message.
     * Paying only means the WeChat app was launched; the payment outcome is not tracked here.
     */
    private suspend fun launchWechatPay(order: Order, context: Context, onFailure: (String) -> Unit) {
        try {
            if (WechatUtil.initWXAPI(context)) {
                val success = WechatUtil.startWXPay(context, order.wechatAppPayContext)
                if (success) {
                    _paymentState.value = PaymentState.Paying
                    Log.d("BuyViewModel", "WeChat pay launched successfully")
                } else {
                    _paymentState.value = PaymentState.Failed
                    withContext(Dispatchers.Main) {
                        onFailure(context.getString(R.string.order_pay_start_failed))
                    }
                }
            } else {
                _paymentState.value = PaymentState.Failed
                withContext(Dispatchers.Main) {
                    onFailure(context.getString(R.string.common_wechat_install_required))
                }
            }
        } catch (e: Exception) {
            Log.e("BuyViewModel", "launch wechat pay exception: $e")
            _paymentState.value = PaymentState.Failed
            withContext(Dispatchers.Main) {
                onFailure(context.getString(R.string.error_wechat_pay_launch_exception))
            }
        }
    }

    /**
     * Call this after handling Failed or Paying, so the next purchase starts from Idle.
     */
    fun resetPaymentState() {
        _paymentState.value = PaymentState.Idle
    }

    override fun onCleared() {
        // Stops any running poll before the ViewModel's scope is torn down.
        pollUserInfoJob?.cancel()
        super.onCleared()
    }

    companion object {
        /**
         * Interval and attempt count for refreshUserInfoUntilBenefitsChanged.
         */
        private const val POLL_INTERVAL_MS = 1000L
        private const val POLL_MAX_ATTEMPTS = 20
    }
}
