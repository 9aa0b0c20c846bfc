/*
 * Robolectric UI tests for Settings and the screens it leads to: account, language, privacy and
 * notice toggles, blacklist, feedback, about pages, membership, orders, reports, service
 * applications and the WeChat result entries. Each test starts LocalServer, builds its own
 * AppDriver (mostly through settingsAs, which walks the Me tab to Settings) and then checks both
 * the screen and what the server's store recorded. Uploads are checked by matching the returned
 * image URLs against the store's object keys. Pickers and the camera are answered with small PNGs
 * that image() writes into the cache. WeChat results are sent through the SDK's own message
 * channel by fromWeChat.
 */
package com.tordenix.netcasttennis

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.Manifest
import android.provider.MediaStore
import androidx.core.content.IntentCompat
import com.tordenix.netcasttennis.activities.userservice.ApplicationHintActivity
import com.tordenix.netcasttennis.activities.userservice.IdentityFormActivity
import com.tordenix.netcasttennis.activities.userservice.SelfPhotoTakeActivity
import com.tordenix.netcasttennis.activities.userservice.ServiceFormActivity
import android.os.Bundle
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tordenix.netcasttennis.activities.login.LoginActivity
import com.tordenix.netcasttennis.activities.main.MainActivity
import com.tordenix.netcasttennis.activities.person.PersonActivity
import com.tordenix.netcasttennis.activities.settings.SettingActivity
import com.tordenix.netcasttennis.activities.settings.blacklist.BlackListActivity
import com.tordenix.netcasttennis.activities.settings.report.ReportSubmitActivity
import com.tordenix.netcasttennis.activities.focus.UserFocusActivity
import com.tordenix.netcasttennis.activities.settings.membership.MembershipActivity
import com.tordenix.netcasttennis.activities.settings.order.OrderListActivity
import com.tordenix.netcasttennis.activities.webview.WebViewActivity
import com.tordenix.netcasttennis.utils.AccountUtil
import com.tordenix.netcasttennis.utils.WechatUtil
import java.io.File
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import stubs.server.LocalServer
import stubs.server.obj
import stubs.server.str

/** Jobs I1-I14: settings, account, membership, orders, service applications, web pages and the WeChat entries. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsTest {
    /**
     * This field is set inside each test, not in start(), because some tests change the account or
     * the store before launch. s() and image() read d.app, so they can only run once d is set.
     */
    private lateinit var d: AppDriver

    /**
     * Only the server starts here, because the driver can't be built until each test has done its
     * own setup.
     */
    @Before
    fun start() = LocalServer.start()

    @After
    fun stop() = LocalServer.stop()

    private fun s(id: Int) = d.app.getString(id)

    /** Signs in as [phone] and opens Settings the way a user does: the Me tab, then its settings button. */
    private fun settingsAs(phone: String = "13800000001"): AppDriver {
        // The signed-in phone picks which seeded user the test acts as; the default maps to user
        // 10001 in the checks below.
        d = AppDriver().loginAs(phone).launch().runUntil { it is MainActivity }
        d.clickDescribed(s(R.string.tab_person)).run(1000)
        d.clickDescribed(s(R.string.settings_title)).runUntil { it is SettingActivity }.run(1000)
        return d
    }

    /**
     * The user is read straight from the server's store, and !! throws if the id is absent, for
     * example after the account is deleted.
     */
    private fun user(id: String) = LocalServer.withStore { it.users[id]!! }

    /** A small PNG in the app's cache, as a picker or the camera hands back. */
    private fun image(name: String): Uri {
        // Reusing a name overwrites the earlier file, so each test passes its own name for each
        // image it needs.
        val file = File(d.app.cacheDir, name)
        // The 64 by 48 bitmap is filled with one colour, which is enough for an upload to be a
        // real, decodable PNG.
        val bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).drawColor(Color.rgb(90, 60, 200))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    @Test
    fun i1_settingsRefreshesTheUser() {
        d = AppDriver().loginAs("13800000001")
        // A stale nickname is saved locally before launch, so the assertion below can only pass if
        // Settings fetched the user again and overwrote the local copy.
        AccountUtil.saveUser(AccountUtil.getUser().copy(nickname = "stale"))
        d.launch().runUntil { it is MainActivity }
        d.clickDescribed(s(R.string.tab_person)).run(1000)
        // run(1500) after reaching Settings leaves time for that refresh request to come back.
        d.clickDescribed(s(R.string.settings_title)).runUntil { it is SettingActivity }.run(1500)
        assertEquals("李航", AccountUtil.getUser().nickname)
        d.awaitText(s(R.string.settings_my_club_application))
    }

    @Test
    fun i2_theLanguageChosenShowsOnTheScreensOpenedAfter() {
        settingsAs()
        d.click(s(R.string.settings_language)).run(500)
        // Saving the language is expected to leave the user on SettingActivity, which is asserted
        // next.
        d.click(s(R.string.settings_language_simplified_chinese)).click(s(R.string.common_save)).run(1000)
        assertTrue(d.current is SettingActivity)
        // This title is a literal, not s(), so the check is on the text actually shown in the
        // chosen language.
        d.awaitText("设置")
        d.back().runUntil { it is MainActivity }.run(1000)
        // Either of two literal texts on the Me tab shows the language reached screens opened
        // after the change.
        assertTrue(d.texts().contains("编辑资料") || d.texts().any { it.contains("我的") })
        // The Home tab is found by its description in the new language.
        d.clickDescribed("首页").run(1000)
        assertTrue(d.texts().any { it.contains("推荐") })
    }

    @Test
    fun i3_logOutGoesToLoginWithoutTheToken() {
        settingsAs()
        d.click(s(R.string.settings_logout)).run(300)
        // Logging out first shows a confirmation, and the second tap is on that dialog's action.
        d.awaitText(s(R.string.settings_logout_confirm))
        d.click(s(R.string.settings_logout_action)).runUntil { it is LoginActivity }
        assertTrue(d.current is LoginActivity)
        // The stored token must be empty after logout, not just the screen changed to login.
        assertTrue(AccountUtil.getToken().isEmpty())
    }

    @Test
    fun i4_accountShowsIdAndPhoneBindsWeChatOnlyThroughTheAppAndDeletes() {
        settingsAs("13800000002")
        d.click(s(R.string.settings_account_management)).run(1000)
        // Phone 13800000002 is user 10002, and the account page shows that id, the phone and the
        // unbound WeChat state.
        d.awaitTexts(listOf("10002", "13800000002", s(R.string.settings_unbound)))
        d.click(s(R.string.settings_wechat_binding))
        // Binding WeChat without the app installed only toasts; nothing else binds it.
        assertEquals(s(R.string.common_wechat_install_required), ShadowToast.getTextOfLatestToast())
        d.click(s(R.string.settings_delete_account)).click(s(R.string.settings_delete_account_confirm_action))
        d.runUntil { it is LoginActivity }
        assertTrue(d.current is LoginActivity)
        // Deleting the account removes user 10002 from the store, and the app returns to login.
        assertFalse(LocalServer.withStore { "10002" in it.users })
    }

    @Test
    fun i7_privacyRecommendationAndNoticeTogglesReachTheServer() {
        settingsAs()
        d.click(s(R.string.settings_privacy)).run(800)
        // The privacy page's first switch maps to is_show_self_content, which the store records as
        // the string "false".
        d.toggle(0).run(800)
        assertEquals("false", user("10001").obj("user_setting").str("is_show_self_content"))
        d.back().click(s(R.string.settings_recommend)).run(800)
        d.toggle(0).run(800)
        assertEquals("false", user("10001").obj("user_setting").str("is_personal_recommend_available"))
        d.back().click(s(R.string.settings_notification)).run(800)
        // On the notification page the second switch maps to is_user_message_notice_available, and
        // the first to is_system_notice_available, as the next test shows.
        d.toggle(1).run(800)
        val setting = user("10001").obj("user_setting")
        assertEquals("false", setting.str("is_user_message_notice_available"))
        // Each toggle sends the settings saved before it, so the earlier ones stay.
        assertEquals("false", setting.str("is_show_self_content"))
    }

    @Test
    fun i7_twoNoticeTogglesInARowBothReachTheServer() {
        settingsAs()
        d.click(s(R.string.settings_notification)).run(800)
        // The server answers neither request until both switches are flipped.
        LocalServer.withStore { d.toggle(0).toggle(1) }
        // Once the block returns, run(1500) lets both answers arrive, and both fields must end up
        // "false".
        d.run(1500)
        val setting = user("10001").obj("user_setting")
        assertEquals("false", setting.str("is_system_notice_available"))
        assertEquals("false", setting.str("is_user_message_notice_available"))
    }

    @Test
    fun i7_aToggleThatFailsIsTurnedBack() {
        settingsAs()
        d.click(s(R.string.settings_notification)).run(800)
        assertTrue(d.isOn(0))
        // With the server stopped, the toggle's request fails, and the switch must return to on
        // with a retry toast.
        LocalServer.stop()
        d.toggle(0).run(1500)
        assertTrue(d.isOn(0))
        assertEquals(s(R.string.common_update_failed_retry), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun i8_blacklistSearchesAndOpensAProfile() {
        settingsAs()
        d.click(s(R.string.settings_privacy)).click(s(R.string.settings_blacklist_users)).run(1000)
        assertTrue(d.current is BlackListActivity)
        d.awaitTexts(listOf("梁志强", "邓若曦"))
        // Typing part of a name filters the blacklist, so the other blocked user has to disappear.
        d.type(0, "若曦").run(1000)
        d.awaitText("邓若曦")
        assertFalse(d.texts().contains("梁志强"))
        // Tapping a blacklisted user opens their profile.
        d.click("邓若曦").runUntil { it is PersonActivity }.run(1000)
        d.awaitText("邓若曦")
    }

    @Test
    fun i9_feedbackWithAnImageIsSubmitted() {
        settingsAs()
        d.click(s(R.string.settings_feedback)).run(500)
        d.type(0, "The score page is slow")
        // The tap is answered with an OK result carrying the PNG's Uri, as an image picker would
        // return it.
        d.clickUntitled(1)
        d.answer(Activity.RESULT_OK, Intent().setData(image("feedback.png")))
        // Up to 8000 ms is allowed because the image is uploaded before the feedback is posted,
        // and submitting returns to Settings.
        d.click(s(R.string.settings_submit)).runUntil(8000) { it is SettingActivity }
        // single() also checks that exactly one feedback entry was stored.
        val opinion = LocalServer.withStore { it.opinions.single() }
        assertEquals("The score page is slow", opinion.str("content"))
        // A JsonPrimitive string prints with its quotes, so trim('"') leaves the bare URL.
        val url = (opinion["image_array"] as JsonArray).single().toString().trim('"')
        // The URL must end with one of the store's object keys, which shows the image was uploaded
        // before its link was saved.
        assertTrue(LocalServer.withStore { store -> store.objects.keys.any { url.endsWith(it) } })
    }

    @Test
    fun i10_aboutShowsTheVersionAndOpensItsPages() {
        settingsAs()
        d.click(s(R.string.settings_about)).run(500)
        // The about page shows the build's VERSION_NAME somewhere in its texts.
        assertTrue(d.texts().any { it.contains(BuildConfig.VERSION_NAME) })
        d.click(s(R.string.about_contact)).runUntil { it is WebViewActivity }
        // Only the path is checked, so the host and scheme of the local server don't matter.
        assertTrue(shadowOf((d.current as WebViewActivity).findWebView()).lastLoadedUrl.endsWith("/web/contact.html"))
        d.back().click(s(R.string.about_privacy_policy)).runUntil { it is WebViewActivity }
        assertTrue(shadowOf((d.current as WebViewActivity).findWebView()).lastLoadedUrl.endsWith("/web/privacy-policy.html"))
        d.awaitText(s(R.string.about_privacy_policy))
    }

    @Test
    fun i5_membershipBuysMakeUnpaidOrdersAtTheButtonsPricesAndAskForWeChat() {
        settingsAs()
        d.click(s(R.string.settings_membership)).runUntil { it is MembershipActivity }
        // awaitText("60") waits for the membership page's data to load before the other checks.
        d.awaitText("60")
        d.awaitTexts(listOf("李航", s(R.string.membership_points_remaining)))
        // Orders are filtered to user 10001, because the store holds orders of other users too.
        fun orders() = LocalServer.withStore { store -> store.orders.values.filter { it.str("user_id") == "10001" } }
        // The snapshot before buying lets each buy find only the order that its own tap created.
        val before = orders()
        // Each tap makes one order, waiting for payment at the price its button shows; WeChat then is needed to pay it.
        fun buy(button: String, item: String, price: String) {
            // singleOrNull gives null while no new order for the item exists, or if there are more
            // than one, so await keeps waiting. status "100" and the price in the store's units
            // are then checked.
            d.click(button).await { (orders() - before).singleOrNull { it.obj("virtual_product_data").str("product_purchase_item") == item } }
                .let { assertEquals(listOf("100", price), listOf(it.str("order_status"), it.str("order_price"))) }
            // The buy waits for the WeChat install toast, and the reset makes the next buy wait
            // for a fresh toast instead of this one.
            d.await { ShadowToast.getTextOfLatestToast()?.takeIf { it == s(R.string.common_wechat_install_required) } }
            ShadowToast.reset()
        }
        // Choosing the yearly plan relabels the confirm button with its price, which buy() then
        // taps by that label.
        d.click(s(R.string.membership_yearly)).awaitText("¥699 " + s(R.string.membership_confirm_open))
        // The ¥699 button must produce an order priced 69900, a hundred times the shown amount.
        buy("¥699 " + s(R.string.membership_confirm_open), "MembershipYearly2", "69900")
        // The option labelled "100" switches the button to ¥30.8, and its order is checked at
        // 3080, again a hundredfold.
        d.click("100").awaitText("¥30.8 " + s(R.string.membership_confirm_buy))
        buy("¥30.8 " + s(R.string.membership_confirm_buy), "OneHundredAnalyzePoint2", "3080")
        // Exactly two orders were added, one per buy.
        assertEquals(before.size + 2, orders().size)
        d.click(s(R.string.membership_agreement)).runUntil { it is WebViewActivity }
        assertTrue(shadowOf((d.current as WebViewActivity).findWebView()).lastLoadedUrl.endsWith("/web/membership-agreement.html"))
    }

    @Test
    fun i6_orderHistoryPagesThroughTheStoresOrders() {
        // Twelve extra orders for user 10001 are added before launch, so the history is longer
        // than the first page.
        LocalServer.withStore { store ->
            repeat(12) { stubs.server.newOrder(store, "10001", "VirtualProduct", 2000, kotlinx.serialization.json.JsonObject(emptyMap())) }
        }
        settingsAs()
        d.click(s(R.string.settings_purchase_history)).runUntil { it is OrderListActivity }
        // The wait is on any text that starts with the order-number format's fixed prefix, the
        // part before its first "%".
        d.await { d.texts().firstOrNull { it.startsWith(s(R.string.order_number_fmt).substringBefore("%")) } }
        // Before any scrolling, the all-loaded marker must be absent, which shows more pages
        // remain.
        assertFalse(d.texts().contains(s(R.string.order_list_all_loaded)))
        // Six scrolls of 2000 px each load the later pages until the list reports all loaded.
        repeat(6) { d.scroll(dy = 2000f) }
        d.awaitText(s(R.string.order_list_all_loaded))
        // This order number, formatted through the same resource, must be listed once every page
        // is in.
        d.awaitText(d.app.getString(R.string.order_number_fmt, "0000000000080001"))
    }

    @Test
    fun i11_aUserIsReportedFromTheirProfileWithAnImage() {
        d = AppDriver().loginAs("13800000001").launch().runUntil { it is MainActivity }
        d.clickDescribed(s(R.string.tab_person)).run(1000)
        // The profile is reached through the Me tab's following list, not from Settings.
        d.click(s(R.string.user_focus_tab_following)).runUntil { it is UserFocusActivity }
        d.click("陈教练").runUntil { it is PersonActivity }.run(1000)
        d.clickDescribed(s(R.string.common_more)).click(s(R.string.settings_report_title)).runUntil { it is ReportSubmitActivity }
        d.type(0, "Abusive messages")
        d.clickUntitled(1)
        d.answer(Activity.RESULT_OK, Intent().setData(image("report.png")))
        // Submitting the report returns to the profile it was opened from, after its image upload.
        d.click(s(R.string.settings_submit)).runUntil(8000) { it is PersonActivity }
        val report = LocalServer.withStore { it.reports.single() }
        // Reporting a user stores entity type "1", with both the entity and the author set to the
        // reported user 10002. A post report in SpaceTest carries type 2.
        assertEquals(listOf("10002", "1", "10002", "Abusive messages"),
            listOf(report.str("entity_id"), report.str("entity_type"), report.str("author_user_id"), report.str("content")))
        // The image URL is unquoted and matched against uploaded object keys, the same way as the
        // feedback test.
        val url = (report["images"] as JsonArray).single().toString().trim('"')
        assertTrue(LocalServer.withStore { store -> store.objects.keys.any { url.endsWith(it) } })
    }

    @Test
    fun i13_theWebPageViewerFitsUnderItsTitleAndCloses() {
        settingsAs()
        d.click(s(R.string.settings_about)).click(s(R.string.about_user_agreement)).runUntil { it is WebViewActivity }
        val web = (d.current as WebViewActivity).findWebView()
        assertTrue(shadowOf(web).lastLoadedUrl.endsWith("/web/user-agreement.html"))
        d.awaitText(s(R.string.about_user_agreement))
        // getLocationOnScreen fills [x, y] for the web view.
        val at = IntArray(2).also { web.getLocationOnScreen(it) }
        // y above 0 puts the page under the title bar, and its bottom edge must fit within the
        // window's decor view height.
        assertTrue(at[1] > 0 && at[1] + web.height <= d.current.window.decorView.height)
        // The first untitled control closes the viewer and returns to AboutActivity.
        d.clickUntitled(0).run(500)
        assertTrue(d.current is com.tordenix.netcasttennis.activities.settings.about.AboutActivity)
    }

    @Test
    fun i14_theWeChatEntriesHandAuthAndPayResultsToTheOpenScreen() {
        settingsAs("13800000002")
        // User 10002 starts unbound, so the bind below shows up as a change of state.
        d.click(s(R.string.settings_account_management)).awaitText(s(R.string.settings_unbound))
        // An auth response with errCode 0 and a code is delivered to the WXEntryActivity entry.
        // The open account page must then show bound, and the store must hold an openid.
        fromWeChat("WXEntryActivity", SendAuth.Resp().apply { errCode = 0; code = "auth-code-1" })
        d.awaitText(s(R.string.settings_bound))
        assertTrue(user("10002").str("wechat_openid").isNotEmpty())
        d.back().click(s(R.string.settings_membership)).runUntil { it is MembershipActivity }.run(500)
        // A pay response with errCode -2 reaches the open MembershipActivity, which shows the
        // pay-cancel toast and stays current.
        fromWeChat("WXPayEntryActivity", PayResp().apply { errCode = -2 })
        assertTrue(d.current is MembershipActivity)
        assertEquals(s(R.string.order_pay_cancel), ShadowToast.getTextOfLatestToast())
        // The page's pay handler goes with it: a late result reaches no closed screen.
        d.back().runUntil { it is SettingActivity }
        ShadowToast.reset()
        // After the toast reset, a successful pay result must produce no toast at all.
        fromWeChat("WXPayEntryActivity", PayResp().apply { errCode = 0 })
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    /** WeChat answering the app: its result sent to the app's entry activity through the SDK's own message channel. */
    private fun fromWeChat(entry: String, resp: BaseResp) {
        // toBundle writes the response in the SDK's own format, and the token key is added next to
        // it in the same bundle.
        val bundle = Bundle().also { resp.toBundle(it) }.apply { putString("wx_token_key", "com.tencent.mm.openapi.token") }
        MMessageActV2.send(d.app, MMessageActV2.Args().apply {
            targetPkgName = d.app.packageName
            // The target is the wxapi entry activity under the app's own package, the place the
            // WeChat SDK delivers results to.
            targetClassName = "${d.app.packageName}.wxapi.$entry"
            content = "weixin://sendresp?appid=${WechatUtil.WECHAT_APP_ID}"
            this.bundle = bundle
        })
        // run(800) lets the entry activity hand the result on and the open screen react before the
        // caller asserts.
        d.run(800)
    }

    @Test
    fun i12_aCoachAppliesThroughIdentitySelfieAndServiceFormAndIsBackInSettings() {
        settingsAs()
        d.click(s(R.string.settings_apply_service)).runUntil { it is IdentityFormActivity }
        // Both service applications go through the same identity form and selfie, in
        // identityAndSelfie.
        identityAndSelfie()
        // The coach type shows the fee-per-hour row, which the club form in the later tests lacks.
        d.click(s(R.string.user_service_type_coach))
        edit(s(R.string.user_service_name), "李航网球陪练")
        edit(s(R.string.user_service_keyword), "陪练")
        edit(s(R.string.user_service_intro), "周末陪练")
        edit(s(R.string.user_service_fee_per_hour), "200")
        (1..3).forEach { d.clickUntitled(it).answer(Activity.RESULT_OK, Intent().setData(image("photo$it.png"))) }
        // Up to 20 s is allowed for the identity images, the selfie and the three photos to upload
        // before the submit returns to Settings.
        d.click(s(R.string.user_service_submit_apply)).runUntil(20_000) { it is SettingActivity }
        val service = user("10001").obj("relevant_coach_service")
        // The fee typed as 200 is stored as the price "200", and a new application is stored as
        // "Pending".
        assertEquals(listOf("李航网球陪练", "Pending", "200"), listOf(service.str("service_name"), service.str("status"), service.str("price")))
        val identity = service.obj("identity")
        assertEquals("110101199001011234", identity.str("identity_number"))
        // All three identity images must have stored non-empty values.
        assertTrue(listOf("identity_card_person_img", "identity_card_nation_img", "face_photo").all { identity.str(it).isNotEmpty() })
        // Back in Settings, not on the selfie screen; a second tap finds the application waiting for review.
        d.click(s(R.string.settings_apply_service)).runUntil { it is ApplicationHintActivity }
        d.awaitText(s(R.string.settings_submitted_waiting))
        d.back().runUntil { it is SettingActivity }
        assertTrue(d.current is SettingActivity)
    }

    /** Fills the identity form (name, ID number, WeChat id, both card photos), then takes the selfie. */
    private fun identityAndSelfie() {
        // Each edit opens a form row, types in its editor and saves before the next row.
        edit(s(R.string.user_identity_real_name), "李航")
        edit(s(R.string.user_identity_id_number), "110101199001011234")
        edit(s(R.string.user_identity_wechat), "lihang_tennis")
        // The two card photos are answered one after the other, each with its own PNG, in this
        // order.
        d.clickUntitled(2).answer(Activity.RESULT_OK, Intent().setData(image("card-back.png")))
        d.clickUntitled(1).answer(Activity.RESULT_OK, Intent().setData(image("card-front.png")))
        d.click(s(R.string.common_next_step)).runUntil { it is SelfPhotoTakeActivity }
        // The user grants the camera; the camera writes its picture where the app asked.
        shadowOf(d.app).grantPermissions(Manifest.permission.CAMERA)
        d.clickUntitled(1)
        // The app's capture request names an output Uri under EXTRA_OUTPUT, and !! fails the test
        // if it is absent.
        val output = IntentCompat.getParcelableExtra(d.outside.last(), MediaStore.EXTRA_OUTPUT, Uri::class.java)!!
        // The selfie PNG is copied into cache/crop under that Uri's last path segment, overwriting
        // any earlier file, so the app finds a picture where it asked for one.
        image("selfie.png").path!!.let { File(it).copyTo(File(d.app.cacheDir, "crop/" + output.lastPathSegment), true) }
        // The capture is answered OK with no data, because the picture is already at the output
        // Uri.
        d.answer(Activity.RESULT_OK)
        d.click(s(R.string.common_next_step)).runUntil { it is ServiceFormActivity }
    }

    @Test
    fun i12_aClubRegistersAndTheHintPageShowsOverSettings() {
        // Phone 13800000005 is user 10005, whose club application is read back below.
        settingsAs("13800000005")
        d.click(s(R.string.settings_club_register)).runUntil { it is IdentityFormActivity }
        identityAndSelfie()
        edit(s(R.string.user_service_name), "海岸网球会")
        edit(s(R.string.user_service_keyword), "双打")
        edit(s(R.string.user_service_slogan), "海风里打球")
        edit(s(R.string.user_service_intro), "周末双打")
        (1..3).forEach { d.clickUntitled(it).answer(Activity.RESULT_OK, Intent().setData(image("club$it.png"))) }
        edit(s(R.string.user_service_club_address), "深圳湾体育中心")
        edit(s(R.string.user_service_activity_intro), "周六上午训练")
        // A club submit ends on ApplicationHintActivity, not on Settings as the coach submit does.
        d.click(s(R.string.user_service_submit_apply)).runUntil(20_000) { it is ApplicationHintActivity }
        d.awaitTexts(listOf(s(R.string.user_service_club_apply_title), s(R.string.settings_club_submitted_waiting)))
        val club = user("10005").obj("relevant_club_service")
        // region is checked as "深圳", which the typed club address begins with, and the slogan and
        // Pending status come back as sent.
        assertEquals(listOf("海岸网球会", "海风里打球", "深圳", "Pending"), listOf(club.str("service_name"), club.str("slogan"), club.str("region"), club.str("status")))
        d.back().runUntil { it is SettingActivity }
        // Back from the hint page lands on Settings.
        assertTrue(d.current is SettingActivity)
    }

    @Test
    fun i12_aClubEditsItsServiceInTheClubForm() {
        // The base URL is built from the build's local API scheme, host and port, with the seed
        // media path.
        val media = "${BuildConfig.LOCAL_API_SCHEME}://${BuildConfig.LOCAL_API_HOST}:${BuildConfig.LOCAL_API_PORT}/netcast-tennis/seed/"
        // User 10003's club service gets three photo URLs under the seed path before launch, so
        // the form opens with existing photos.
        LocalServer.withStore { store ->
            val user = store.users["10003"]!!
            val photos = JsonArray(listOf("court.png", "serve.png", "rally.png").map { JsonPrimitive(media + it) })
            store.users["10003"] = JsonObject(user + ("relevant_club_service" to JsonObject(user.obj("relevant_club_service") + ("photos" to photos))))
        }
        d = AppDriver().loginAs("13800000003").launch().runUntil { it is MainActivity }
        d.clickDescribed(s(R.string.tab_person)).run(1000)
        // The club's form is opened from profile editing, not from Settings.
        d.click(s(R.string.userinfo_edit_profile)).click(s(R.string.userinfo_edit_service)).runUntil { it is ServiceFormActivity }
        d.awaitText("一起打球")
        // The club form has no fee-per-hour row.
        assertFalse(d.texts().contains(s(R.string.user_service_fee_per_hour)))
        edit(s(R.string.user_service_slogan), "一起打好球")
        // The wait is on leaving the form, since the test does not fix which screen comes after an
        // update.
        d.click(s(R.string.user_service_submit_update)).runUntil(20_000) { it !is ServiceFormActivity }
        val club = user("10003").obj("relevant_club_service")
        // The address the form did not touch keeps its seeded value, while the slogan changes and
        // the status becomes Pending again.
        assertEquals(listOf("一起打好球", "深圳市南山区滨海大道示例网球中心", "Pending"), listOf(club.str("slogan"), club.str("address"), club.str("status")))
        // The old photos were fetched and put again.
        assertTrue((club["photos"] as JsonArray).map { it.toString().trim('"') }.all { url -> "/seed/" !in url && LocalServer.withStore { st -> st.objects.keys.any { url.endsWith(it) } } })
    }

    /** Opens the form row [row], types [value] in its editor and saves it. */
    private fun edit(row: String, value: String) {
        // The chain is open row, type, save, so the row's editor is expected to close back to the
        // form after saving.
        d.click(row).type(0, value).click(s(R.string.common_save))
    }

    private fun Activity.findWebView(): android.webkit.WebView {
        // Depth-first over the views in child order, returning the first WebView found.
        fun find(v: android.view.View): android.webkit.WebView? = v as? android.webkit.WebView
            ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        // !! fails the test when the activity holds no WebView.
        return find(window.decorView)!!
    }
}
