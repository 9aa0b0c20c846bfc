/*
 * Integer codes distinguishing phone-number identities from email identities, kept as compile-time
 * constants.
 */
package com.tordenix.netcasttennis.core.net.req.login

object ValidationIdentityType {
    /**
     * 手机号
     */
    const val PHONE = 0

    /**
     * 邮箱
     */
    const val EMAIL = 1
}
