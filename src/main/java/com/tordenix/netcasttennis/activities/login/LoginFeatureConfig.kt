package com.tordenix.netcasttennis.activities.login

/**
 * 是否显示手机号注册入口。
 */
const val SHOW_PHONE_REGISTRATION = true
