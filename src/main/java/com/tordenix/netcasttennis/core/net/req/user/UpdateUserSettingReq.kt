/*
 * Wraps one UserSetting as a serializable request body, serialized under the name setting.
 */
package com.tordenix.netcasttennis.core.net.req.user

import com.tordenix.netcasttennis.core.model.user.UserSetting
import kotlinx.serialization.Serializable

@Serializable
data class UpdateUserSettingReq(val setting: UserSetting)
