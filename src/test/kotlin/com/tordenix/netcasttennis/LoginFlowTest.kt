/*
 * Runs the login and registration screens against LocalServer with no stored account, so each test
 * starts on LoginActivity. Where a code is needed, the test waits on LocalServer.sentCode until
 * the app has asked for one, then types the code the server issued. Success is judged by
 * AccountUtil's token and user, and by the activity that ends up current. Only the server is
 * stopped after each test.
 */
package com.tordenix.netcasttennis

import com.tordenix.netcasttennis.activities.login.LoginActivity
import com.tordenix.netcasttennis.activities.login.LoginCodeActivity
import com.tordenix.netcasttennis.activities.login.LoginCodeActivityParameter
import com.tordenix.netcasttennis.activities.login.RegisterActivity
import com.tordenix.netcasttennis.activities.login.launchLoginCodeActivity
import com.tordenix.netcasttennis.activities.main.MainActivity
import com.tordenix.netcasttennis.activities.webview.WebViewActivity
import com.tordenix.netcasttennis.utils.AccountUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import stubs.server.LocalServer

/** Jobs A2 and A5-A9 through the app's own screens, view model, ApiModule and data sources, against stubs/server. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LoginFlowTest {
    private lateinit var d: AppDriver

    @Before
    fun start() {
        LocalServer.start()
        // Without loginAs, the launch stops on LoginActivity.
        d = AppDriver().launch().runUntil { it is LoginActivity }
    }

    @After
    fun stop() = LocalServer.stop()

    /**
     * Resolves string resources through the driver's app.
     */
    private fun s(id: Int) = d.app.getString(id)

    @Test
    fun newUserGetsACodeLogsInAndSetsANickname() {
        // Each flow that sends a code first agrees to the privacy terms.
        d.click(s(R.string.login_privacy_agree))
        // Text fields are addressed by their index on the screen: 0 holds the phone number.
        d.type(0, "13900000077").click(s(R.string.login_get_code))
        // await polls until sentCode returns the code, which then goes into field 1.
        d.type(1, d.await { LocalServer.sentCode("13900000077") }).click(s(R.string.login_action))
        // A non-empty token marks the end of login before the nickname screen is used.
        d.await { AccountUtil.getToken().takeIf { it.isNotEmpty() } }
        d.type(2, "Baseliner").click(s(R.string.new_user_confirm))
        d.click(s(R.string.new_user_enter_main_button)).runUntil { it is MainActivity }
        // The nickname typed into field 2 is saved on the user held by AccountUtil.
        assertEquals("Baseliner", AccountUtil.getUser().nickname)
    }

    @Test
    fun aWrongCodeIsRefused() {
        d.click(s(R.string.login_privacy_agree))
        d.type(0, "13900000078").click(s(R.string.login_get_code))
        d.await { LocalServer.sentCode("13900000078") }
        // A code of "000000" is not the one sent, so login is refused with a toast.
        d.type(1, "000000").click(s(R.string.login_action))
        assertEquals(s(R.string.login_code_invalid), d.await { ShadowToast.getTextOfLatestToast() })
        // A refused code stores no token and leaves the screen on LoginActivity.
        assertTrue(AccountUtil.getToken().isEmpty())
        assertTrue(d.current is LoginActivity)
    }

    @Test
    fun privacyConsentCanBeRefusedAndOpensTheAgreement() {
        // Refusing consent still leaves the register entry on the screen.
        d.click(s(R.string.login_privacy_reject)).awaitText(s(R.string.login_register))
        // From the register entry, the user agreement link opens a WebViewActivity.
        d.click(s(R.string.login_register)).click(s(R.string.login_user_agreement))
        assertTrue(d.current is WebViewActivity)
    }

    @Test
    fun registerByPhoneAsANewUser() {
        d.click(s(R.string.login_privacy_agree)).click(s(R.string.login_register_now))
        assertTrue(d.current is RegisterActivity)
        // The phone tab is chosen explicitly before the number is typed.
        d.click(s(R.string.register_phone_title)).type(0, "13900000079").click(s(R.string.register_send_code))
        d.type(1, d.await { LocalServer.sentCode("13900000079") }).click(s(R.string.register_confirm))
        // A phone number with no account lands on the new-user screen, not on main.
        d.awaitText(s(R.string.new_user_confirm))
        assertEquals("13900000079", AccountUtil.getUser().phone)
    }

    @Test
    fun registerByEmailAsAnExistingUserGoesToMain() {
        // The email tab with the address of an existing account.
        d.click(s(R.string.login_privacy_agree)).click(s(R.string.login_register_now)).click(s(R.string.register_email_title))
        d.type(0, "li.hang@example.com").click(s(R.string.register_send_code))
        d.type(1, d.await { LocalServer.sentCode("li.hang@example.com") }).click(s(R.string.register_confirm))
        // An existing account skips the new-user screen and goes straight to main as user 10001.
        d.runUntil { it is MainActivity }
        assertEquals("10001", AccountUtil.getUser().id)
    }

    @Test
    fun theCodeLoginScreenSendsTheCodeItselfAndLogsIn() {
        // The screen opens with a phone number already set; no send button is clicked, so the code
        // that sentCode returns was requested by the screen itself.
        launchLoginCodeActivity(d.current, LoginCodeActivityParameter("13800000001"))
        d.runUntil { it is LoginCodeActivity }
        d.type(0, d.await { LocalServer.sentCode("13800000001") }).click(s(R.string.login_register_action))
        // This flow finishes back on LoginActivity, with account 10001 stored.
        d.runUntil { it is LoginActivity }
        assertEquals("10001", AccountUtil.getUser().id)
    }
}
