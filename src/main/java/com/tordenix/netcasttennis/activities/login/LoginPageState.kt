/*
 * The three states a login page can be in.
 */
package com.tordenix.netcasttennis.activities.login

enum class LoginPageState {
	PrivacyPrompt,
	Refused,
	Login
}
