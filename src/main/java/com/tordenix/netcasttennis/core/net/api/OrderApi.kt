package com.tordenix.netcasttennis.core.net.api

import com.tordenix.netcasttennis.core.model.order.Order
import com.tordenix.netcasttennis.core.net.req.order.SubmitOrderPayReq
import com.tordenix.netcasttennis.core.net.resp.NetPageData
import com.tordenix.netcasttennis.core.net.resp.NetRespBase
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 订单模块 Retrofit 接口（未封装）
 */
interface OrderApi {

    /**
     * 获取用户订单分页列表接口
     */
    @GET("https://api.tennis-app.example/tennisApi/v1/business/queryUserOrderByPage")
    suspend fun queryUserOrderByPage(
        @Query("page_num") pageNum: Int,
        @Query("page_size") pageSize: Int,
    ): NetRespBase<NetPageData<Order>>

    /**
     * 获取订单详情接口
     */
    @GET("https://api.tennis-app.example/tennisApi/v1/business/queryOrderDetail")
    suspend fun queryOrderDetail(
        @Query("order_id") orderId: String,
    ): NetRespBase<Order>

    /**
     * 提交订单支付接口
     */
    @POST("https://api.tennis-app.example/tennisApi/v1/business/submitOrderPay")
    suspend fun submitOrderPay(
        @Body req: SubmitOrderPayReq,
    ): NetRespBase<Order>
}
