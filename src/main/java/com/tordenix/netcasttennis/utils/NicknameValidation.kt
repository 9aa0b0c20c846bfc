package com.tordenix.netcasttennis.utils

/**
 * A nickname is trimmed, must not be empty, and has at most 16 characters (as the nickname
 * editor allows).
 */
object NicknameValidation {
    const val MAX_LENGTH = 16

    fun normalized(nickname: String): String = nickname.trim()

    fun isValid(nickname: String): Boolean = normalized(nickname).length in 1..MAX_LENGTH

    /** Caps typed input at MAX_LENGTH characters. */
    fun limited(input: String): String = input.take(MAX_LENGTH)
}
