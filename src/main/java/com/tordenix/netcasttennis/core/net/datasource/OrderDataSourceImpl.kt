/*
 * Implements OrderDataSource on top of OrderApi. Each of the three methods runs its API request on
 * Dispatchers.IO and then turns the response into a Result. A code of 200 with non-null data
 * becomes success. Any other code, or a 200 with null data, throws ResponseServerError inside the
 * try. Exceptions caught by the catch come back as Result.failure.
 */
package com.tordenix.netcasttennis.core.net.datasource

import com.tordenix.netcasttennis.core.model.order.Order
import com.tordenix.netcasttennis.core.net.api.OrderApi
import com.tordenix.netcasttennis.core.net.req.order.SubmitOrderPayReq
import com.tordenix.netcasttennis.core.net.resp.NetPageData
import com.tordenix.netcasttennis.core.net.resp.ResponseServerError

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * OrderApi arrives by constructor injection and is the only state, so the three methods can be
 * called in any order.
 */
class OrderDataSourceImpl @Inject constructor(
    private val orderApi: OrderApi
) : OrderDataSource {

    override suspend fun submitOrderPay(req: SubmitOrderPayReq): Result<Order> {
        return try {
            // withContext suspends the caller until the response arrives, so the request itself
            // runs off the caller's dispatcher.
            val resp = withContext(Dispatchers.IO) {
                orderApi.submitOrderPay(req)
            }
            Result.success(when {
                // Only code 200 counts as success. For example, code 401 with msg "expired" throws
                // ResponseServerError(401, "expired"), which ends as a failure.
                resp.code == 200 -> {
                    resp.data ?: run {
                        // The empty-string cast is used only when the declared data type is
                        // String. For any other type, a null payload is treated as an error.
                        if (String::class == Order::class) {
                            "" as Order
                        } else {
                            // A blank msg is replaced by a fixed fallback text, so this error
                            // never carries an empty message.
                            throw ResponseServerError(
                                resp.code,
                                resp.msg.ifBlank { "响应数据为空" }
                            )
                        }
                    }
                }
                else -> throw ResponseServerError(resp.code, resp.msg)
            })
        } catch (e: Exception) {
            // Returning the exception instead of rethrowing means callers must inspect the Result.
            Result.failure(e)
        }
    }

    /**
     * Follows the same flow as submitOrderPay and passes orderId to the API unchecked.
     */
    override suspend fun queryOrderDetail(orderId: String): Result<Order> {
        return try {
            val resp = withContext(Dispatchers.IO) {
                orderApi.queryOrderDetail(orderId)
            }
            Result.success(when {
                resp.code == 200 -> {
                    resp.data ?: run {
                        if (String::class == Order::class) {
                            "" as Order
                        } else {
                            throw ResponseServerError(
                                resp.code,
                                resp.msg.ifBlank { "响应数据为空" }
                            )
                        }
                    }
                }
                else -> throw ResponseServerError(resp.code, resp.msg)
            })
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * pageNum and pageSize pass through to the API unchanged, with no range checks.
     */
    override suspend fun queryUserOrderByPage(
        pageNum: Int,
        pageSize: Int
    ): Result<NetPageData<Order>> {
        return try {
            val resp = withContext(Dispatchers.IO) {
                orderApi.queryUserOrderByPage(pageNum, pageSize)
            }
            Result.success(when {
                resp.code == 200 -> {
                    resp.data ?: run {
                        // This compares against the raw NetPageData class, so the Order type
                        // argument plays no part in the check.
                        if (String::class == NetPageData::class) {
                            "" as NetPageData<Order>
                        } else {
                            throw ResponseServerError(
                                resp.code,
                                resp.msg.ifBlank { "响应数据为空" }
                            )
                        }
                    }
                }
                else -> throw ResponseServerError(resp.code, resp.msg)
            })
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
