package stubs.server

import java.util.UUID
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

// OrderApi (business/*): the payment stand-in. Payment is not rebuilt: submitOrderPay creates the order (or hands back
// the caller's unpaid order for the same product) in status 100, waiting for payment, with a WeChat prepay context
// that no WeChat server issued. Nothing ever pays it: no order is answered paid, and the WeChat SDK in the app ends
// the pay flow (no WeChat app here).

/** Order statuses (OrderStatus): only "waiting for payment" is ever set here. */
private const val WAITING_PAYMENT = 100

/** The keys of the product data of each product type. */
private val PRODUCT_DATA = mapOf(
    "ActivityTeaching" to "activity_teaching_product_data",
    "ActivityTraining" to "activity_training_product_data",
    "ActivityCaddies" to "activity_caddies_product_data",
    "ActivityTournamentRegistration" to "activity_tournament_registration_product_data",
    "VirtualProduct" to "virtual_product_data",
)

fun Routes.orderApi() {
    get(TENNIS + "business/queryOrderDetail") { call ->
        val me = call.user()
        val order = call.store.orders[call.query("order_id")] ?: refuse(404, "订单不存在")
        // The buyer, and the provider the order pays for, may read it.
        if (order.str("user_id") != me && SERVICE_KEYS.values.none { key -> PRODUCT_DATA.values.any { order.obj(it).str(key) == me } }) {
            refuse(403, "无权查看该订单")
        }
        ok(order)
    }

    get(TENNIS + "business/queryUserOrderByPage") { call ->
        val me = call.user()
        ok(page(call.store.orders.values.filter { it.str("user_id") == me }.sortedByDescending { it.str("created_at") },
            call.int("page_num", 1), call.int("page_size", 20)))
    }

    post(TENNIS + "business/submitOrderPay") { call ->
        val me = call.user()
        val store = call.store
        val type = call.body.str("product_type")
        val dataKey = PRODUCT_DATA[type] ?: refuse(400, "不支持的商品类型")
        val payload = runCatching { Json.parseToJsonElement(call.body.str("payload")).jsonObject }.getOrNull()
            ?: refuse(400, "订单内容错误")
        val data = JsonObject(payload.filterKeys { it in store.templates.obj("order").obj(dataKey).keys })
        // The same product still waiting for payment is paid again rather than bought twice.
        val existing = store.orders.values.firstOrNull {
            it.str("user_id") == me && it.str("product_type") == type && it.obj(dataKey) == merge(store.templates.obj("order").obj(dataKey), data) &&
                it.str("order_status") == WAITING_PAYMENT.toString()
        }
        val order = existing ?: newOrder(store, me, type, priceOf(store, type, payload), data)
        if (order.str("product_type") == "ActivityTournamentRegistration") {
            store.activities[payload.str("activity_id")] ?: refuse(404, "活动不存在")
        }
        ok(order)
    }
}

/** What [type] costs in fen: a contest's registration fee, a booked provider's hours, or a listed virtual product. */
private fun priceOf(store: Store, type: String, payload: JsonObject): Long {
    val activity = store.activities[payload.str("activity_id")]
    return when (type) {
        "ActivityTournamentRegistration" -> (activity ?: refuse(404, "活动不存在")).obj("tournament")["registration_fee"]
            ?.let { (it as JsonPrimitive).content.toLongOrNull() } ?: 0L
        "VirtualProduct" -> (store.productPrices[payload.str("product_purchase_item")] as? JsonPrimitive)?.content?.toLongOrNull()
            ?: refuse(404, "商品不存在")
        else -> {
            val provider = SERVICE_KEYS.values.firstNotNullOfOrNull { payload.str(it).ifEmpty { null } }?.let { store.users[it] }
                ?: refuse(404, "服务人员不存在")
            servicePrice(provider, ((activity ?: refuse(404, "活动不存在"))["duration_minutes"] as JsonPrimitive).content.toInt())
        }
    }.also { if (it <= 0) refuse(400, "该商品无需支付") }
}

/** A new order of [type] for [userId], waiting for payment; [data] is its product data. */
fun newOrder(store: Store, userId: String, type: String, price: Long, data: JsonObject): JsonObject {
    val id = store.newId()
    val time = now()
    val tradeNo = "LOCAL" + id.padStart(12, '0')
    val template = store.templates.obj("order")
    val dataKey = PRODUCT_DATA[type]!!
    val order = merge(template, JsonObject(mapOf(
        "id" to JsonPrimitive(id), "user_id" to JsonPrimitive(userId), "product_type" to JsonPrimitive(type),
        "product_amount" to JsonPrimitive(1), dataKey to merge(template.obj(dataKey), data),
        "order_status" to JsonPrimitive(WAITING_PAYMENT), "order_price" to JsonPrimitive(price),
        "order_number" to JsonPrimitive(id.padStart(16, '0')), "out_trade_number" to JsonPrimitive(tradeNo),
        "pay_channel" to JsonPrimitive("app-wechat"),
        "wechat_app_pay_context" to merge(template.obj("wechat_app_pay_context"), JsonObject(mapOf(
            "app_id" to JsonPrimitive("YOUR_WECHAT_APP_ID"), "out_trade_no" to JsonPrimitive(tradeNo),
            "amount" to JsonPrimitive(price),
            "prepay_response" to JsonObject(mapOf(
                "partner_id" to JsonPrimitive("local"), "prepay_id" to JsonPrimitive("local-prepay-$id"),
                "package_value" to JsonPrimitive("Sign=WXPay"), "nonce_str" to JsonPrimitive(UUID.randomUUID().toString().take(16)),
                "time_stamp" to JsonPrimitive((System.currentTimeMillis() / 1000).toString()), "sign" to JsonPrimitive("local"),
            )),
        ))),
        "created_at" to JsonPrimitive(time), "updated_at" to JsonPrimitive(time),
    )))
    store.orders[id] = order
    return order
}
