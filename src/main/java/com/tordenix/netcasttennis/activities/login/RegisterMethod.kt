package com.tordenix.netcasttennis.activities.login

/**
 * Methods are told apart by identityType, so each value must stay unique.
 */
enum class RegisterMethod(val identityType: Int) {
    Phone(0),
    Email(1),
}
