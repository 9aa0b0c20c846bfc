/*
 * Lists the activity lifecycle states, each serialized under the string in its SerialName and
 * mirrored in value.
 */
package com.tordenix.netcasttennis.core.model.schedule

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ActivityStatus(val value: String) {
    @SerialName("WaitPayment")
    WAIT_PAYMENT("WaitPayment"),         // 待收款
    @SerialName("WaitConfirm")
    WAIT_CONFIRM("WaitConfirm"),         // 待确认报名
    /**
     * CONFIRMED uses the wire string WaitConfirmed rather than a string matching its constant
     * name, so any JSON or value comparison must use WaitConfirmed.
     */
    @SerialName("WaitConfirmed")
    CONFIRMED("WaitConfirmed"),          // 已确认报名待比赛
    @SerialName("NotStart")
    NOT_START("NotStart"),               // 未开始
    @SerialName("InProgress")
    IN_PROGRESS("InProgress"),           // 进行中
    @SerialName("Finish")
    FINISH("Finish"),                    // 已完场待结算
    @SerialName("FinishConfirmed")
    FINISH_CONFIRMED("FinishConfirmed"), // 已结算
    @SerialName("Cancel")
    CANCEL("Cancel"),                    // 已取消
}
