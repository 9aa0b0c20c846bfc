/*
 * Checks the app's start under Robolectric through AppDriver. Launching builds the Hilt singleton
 * component and shows LandingActivity, and the landing screen reaches LoginActivity with or
 * without LocalServer, storing the server's config when it runs. A last test checks that screen
 * texts follow a language change.
 */
package com.tordenix.netcasttennis

import com.tordenix.netcasttennis.activities.landing.LandingActivity
import com.tordenix.netcasttennis.activities.login.LoginActivity
import com.tordenix.netcasttennis.utils.AppLocaleUtil
import com.tordenix.netcasttennis.utils.OssUtil
import com.tordenix.netcasttennis.utils.SystemUtil
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.server.LocalServer

/** Jobs A1 and A2: the app's start, and the landing screen with and without the server. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    @Test
    fun startBuildsTheHiltGraphAndSetsUpTheOutsideParts() {
        val d = AppDriver().launch()
        assertTrue(d.app.generatedComponent() is NetcastTennisApp_HiltComponents.SingletonC)
        // AppDriver's constructor clears and rebuilds OssUtil's client, so this holds as long as
        // that setup leaves one.
        assertNotNull(OssUtil.ossClient)
        assertTrue(d.current is LandingActivity)
    }

    @Test
    fun landingStoresTheConfigAndSendsANewUserToLogin() {
        // Started before the driver's launch so the landing screen's requests reach it; the
        // finally block stops it even when an assertion fails, keeping it out of later tests.
        LocalServer.start()
        try {
            val d = AppDriver().launch().runUntil { it is LoginActivity }
            assertTrue(d.current is LoginActivity)
            assertTrue(SystemUtil.getAppConfig().webUrlConfig.userAgreementPageUrl.isNotEmpty())
        } finally {
            LocalServer.stop()
        }
    }

    @Test
    fun withoutTheServerTheLandingMovesOnToLogin() {
        // runUntil polls for at most its default 15 000 ms before the assertion reads the top
        // screen.
        val d = AppDriver().launch().runUntil { it is LoginActivity }
        assertTrue(d.current is LoginActivity)
    }

    @Test
    fun screenTextsFollowTheLanguageChosen() {
        // Set before launch, so the first screens compose their texts in this language.
        AppLocaleUtil.setLanguage(ApplicationProvider.getApplicationContext(), AppLocaleUtil.LANG_ZH_HANS)
        val d = AppDriver().launch().runUntil { it is LoginActivity }
        assertTrue(d.texts().contains("同意"))
        AppLocaleUtil.setLanguage(d.app, AppLocaleUtil.LANG_EN)
        // The top screen is only stopped and restarted here, not made anew, before its texts are
        // read again.
        d.pauseAndResume()
        assertTrue(d.texts().contains("Agree"))
    }
}
