/*
 * Converts UserIdentityType to and from a plain JSON string, using each entry's value field
 * instead of the enum constant name.
 */
package com.tordenix.netcasttennis.core.model.user

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object UserIdentityTypeSerializer : KSerializer<UserIdentityType> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor(
            UserIdentityType::class.qualifiedName.orEmpty(),
            PrimitiveKind.STRING
        )

    /**
     * Decoding never fails on unknown input. "Agent" and any string that matches no value both
     * become NORMAL. Matching is case-sensitive, so "coach" also gives NORMAL.
     */
    override fun deserialize(decoder: Decoder): UserIdentityType {
        val v = decoder.decodeString()
        if (v == "Agent") {
            return UserIdentityType.NORMAL
        }
        return UserIdentityType.entries.firstOrNull { it.value == v } ?: UserIdentityType.NORMAL
    }

    override fun serialize(encoder: Encoder, value: UserIdentityType) {
        // A NORMAL that was decoded from "Agent" is written back as "Normal".
        encoder.encodeString(value.value)
    }
}
