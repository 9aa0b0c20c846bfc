/*
 * A kotlinx serializer that lets a String property accept any JSON primitive. Encoding always
 * writes a string. Decoding with a Json decoder returns the primitive's content, so 42, true and
 * "abc" become "42", "true" and "abc". Other decoders read a plain string.
 */
package com.tordenix.netcasttennis.utils

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.jsonPrimitive

object AnyToStringSerializer : KSerializer<String> {
        override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
            "AnyToString", PrimitiveKind.STRING
        )
        override fun serialize(encoder: Encoder, value: String) {
            encoder.encodeString(value)
        }
        override fun deserialize(decoder: Decoder): String {
            // A JSON object or array fails the jsonPrimitive conversion and throws, and a JSON
            // null yields the text "null".
            return (decoder as? JsonDecoder)?.decodeJsonElement()?.jsonPrimitive?.content ?: decoder.decodeString()
        }
    }
