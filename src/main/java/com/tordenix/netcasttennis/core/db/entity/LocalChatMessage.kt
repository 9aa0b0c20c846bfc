/*
 * Room entity for one cached chat message, kept separately for each signed-in user. The composite
 * key (userId, id) lets different accounts hold the same message id without clashing. The foreign
 * key ties each message to the session with the same userId and sessionId, so deleting that
 * session also deletes its messages. The unique (userId, clientMsgId) index makes a second row
 * with the same client id for that user a constraint conflict. The (userId, sessionId, createdAt)
 * index serves queries that read one session in createdAt order.
 */
package com.tordenix.netcasttennis.core.db.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index

/**
 * createdAt is stored as a String, so any index order on it is text order, not numeric time order.
 */
@Entity(
    tableName = "local_chat_messages",
    primaryKeys = ["userId", "id"],
    foreignKeys = [
        ForeignKey(
            entity = LocalChatSession::class,
            parentColumns = ["userId", "id"],
            childColumns = ["userId", "sessionId"],
            onDelete = ForeignKey.CASCADE
        )
    ],
    indices = [
        Index(value = ["userId", "sessionId"]),
        Index(value = ["userId", "sessionId", "createdAt"]),
        Index(value = ["userId", "clientMsgId"], unique = true)
    ]
)
/**
 * id and status are var so a row can be updated in place once the send result is known; isSending
 * and sendFailed exist only locally and have no server counterpart.
 */
data class LocalChatMessage(
    var id: String,
    val clientMsgId: String,
    val sessionId: String,
    val senderId: String,
    val messageType: String,
    var messageContent: String,
    var status: String,
    var extra: String,
    val createdAt: String,
    var updatedAt: String,
    var isSending: Boolean = false, // 是否正在发送中
    var sendFailed: Boolean = false, // 是否发送失败
    val localCreatedAt: Long = System.currentTimeMillis(),
    val userId: String = "" // 用户 ID（复合主键的一部分）
)
