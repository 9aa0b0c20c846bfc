/*
 * Declares suspend calls to submit an order payment, page through the user's orders and load one
 * order by id. The page and detail results may hold null even when they succeed.
 */
package com.tordenix.netcasttennis.core.net.datasource

import com.tordenix.netcasttennis.core.model.order.Order
import com.tordenix.netcasttennis.core.net.req.order.SubmitOrderPayReq
import com.tordenix.netcasttennis.core.net.resp.NetPageData

interface OrderDataSource {
    suspend fun submitOrderPay(req: SubmitOrderPayReq): Result<Order>

    suspend fun queryUserOrderByPage(pageNum: Int, pageSize: Int): Result<NetPageData<Order>?>

    suspend fun queryOrderDetail(orderId: String): Result<Order?>
}
