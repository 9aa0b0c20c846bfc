/*
 * Pairs each registration method with the identity type sent when requesting a code.
 */
package com.tordenix.netcasttennis.activities.login

import com.tordenix.netcasttennis.core.net.req.login.ValidationIdentityType

enum class RegisterMethod(val identityType: Int) {
    Phone(ValidationIdentityType.PHONE),
    Email(ValidationIdentityType.EMAIL),
}
