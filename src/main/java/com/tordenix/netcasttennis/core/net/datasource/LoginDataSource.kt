/*
 * Declares code-based login: sendCode requests a code for an identity, typed as phone unless
 * identityType says otherwise, and each login call exchanges phone or email plus code for
 * UserLoginData.
 */
package com.tordenix.netcasttennis.core.net.datasource

import com.tordenix.netcasttennis.core.model.user.UserLoginData
import com.tordenix.netcasttennis.core.net.req.login.ValidationIdentityType

interface LoginDataSource {
    suspend fun sendCode(identity: String, identityType: Int = ValidationIdentityType.PHONE): Result<String>

    suspend fun loginByPhoneAndCode(phone: String, code: String): Result<UserLoginData>

    suspend fun loginByEmailAndCode(email: String, code: String): Result<UserLoginData>
}
