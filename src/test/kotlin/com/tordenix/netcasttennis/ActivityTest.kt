package com.tordenix.netcasttennis

import androidx.core.content.IntentCompat
import com.tordenix.netcasttennis.activities.activity.ActivityDetailActivity
import com.tordenix.netcasttennis.activities.activity.ActivityInfoEditActivity
import com.tordenix.netcasttennis.activities.activity.ActivityOrderDetailActivity
import com.tordenix.netcasttennis.activities.activity.ActivityTypeSelectActivity
import com.tordenix.netcasttennis.activities.chat.ChatActivity
import com.tordenix.netcasttennis.activities.chat.ChatActivityParameter
import com.tordenix.netcasttennis.activities.main.MainActivity
import com.tordenix.netcasttennis.activities.person.PersonActivity
import com.tordenix.netcasttennis.activities.settings.report.ReportSubmitActivity
import com.tordenix.netcasttennis.activities.settings.report.ReportSubmitActivityParameter
import com.tordenix.netcasttennis.core.di.DatabaseModule
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import stubs.server.LocalServer
import stubs.server.obj
import stubs.server.str

/** Jobs F1-F8, B6, B7 and B9: activities, their orders and bookings, through the app's screens against stubs/server. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w393dp-h1600dp")
class ActivityTest {
    private lateinit var d: AppDriver

    @Before
    fun start() = LocalServer.start()

    @After
    fun stop() {
        // The screens close before the server goes, so nothing of this test runs on into the next one's start.
        if (::d.isInitialized) d.close()
        LocalServer.stop()
    }

    private fun s(id: Int) = d.app.getString(id)

    /** Signs in as the seeded user with [phone] and waits for the main screen. */
    private fun main(phone: String = "13800000001") {
        d = AppDriver().loginAs(phone)
        // A landing video cached by an earlier test of this JVM would play first (the landing job's, A3).
        d.app.cacheDir.resolve("LandingVideo").deleteRecursively()
        d.launch().runUntil { it is MainActivity }
    }

    /** From the main screen: the Schedule tab, then the detail of the activity titled [title]. */
    private fun openMine(title: String) {
        d.clickDescribed(s(R.string.tab_schedule)).runUntil { title in it.let { d.texts() } }
        d.click(title).runUntil { it is ActivityDetailActivity && title in d.texts() }
    }

    /** The detail's title-bar "more" icon (after "back"): the operation sheet. */
    private fun more(action: Int) = d.clickIcon(1).click(s(action))

    private fun activity(id: String): JsonObject = LocalServer.withStore { it.activities[id]!! }

    private fun members(id: String) = LocalServer.withStore { store -> store.activities[id]!!["attenders"].toString() }

    /** The chat session [id] in this device's chat cache, once the app has synced it (the main screen does at start). */
    private fun synced(id: String) = d.await { runBlocking { DatabaseModule.provideDatabase(d.app).sessionDao().getSessionById(id, "10001") } }

    /** The messages of chat session [id] on the server: sender and content (a text message's content holds its text). */
    private fun messagesIn(id: String) = LocalServer.withStore { store ->
        store.chatMessages.filter { it.str("session_id") == id }.map { it.str("sender_id") to it.str("message_content") }
    }

    @Test
    fun scheduleTabListsMyActivitiesAndTheDetailShowsMembersAiCardsAndItsChat() { // B9, F1
        main()
        // The app's start syncs the user's chats, the activity's group chat among them.
        synced("76003")
        d.clickDescribed(s(R.string.tab_schedule)).runUntil { "陈教练私教课" in d.texts() }
        d.awaitTexts(listOf("李航的双打局", "陈教练私教课", "孙悦的单打练习"))
        d.click("李航的双打局").runUntil { it is ActivityDetailActivity && "赵敏" in d.texts() }
        d.awaitTexts(listOf("李航", "赵敏", "孙悦", "建议李航与赵敏搭档，底线相持与网前截击互补。"))
        // The chat button shows because this device keeps the activity's chat session.
        d.clickIcon(2).runUntil { it is ChatActivity }
        val param = IntentCompat.getParcelableExtra(d.current.intent, "PAGE_PARAMETER", ChatActivityParameter::class.java)!!
        assertEquals("76003", param.existingSessionId)
        // The group chat loads, and a member's message goes to it.
        d.awaitText("李航的双打局")
        d.type(0, "周一晚上见").click(s(R.string.common_send))
        d.await { messagesIn("76003").singleOrNull { (sender, content) -> sender == "10001" && "周一晚上见" in content } }
    }

    @Test
    fun homeActivityTabListsOpenActivitiesToJoinAndLeave() { // B6, F2 join and leave
        main()
        d.click(s(R.string.home_tab_activity)).runUntil { "周末单打约球" in d.texts() }
        d.awaitTexts(listOf("周末单打约球", "周三晚双打活动"))
        assertFalse("李航的双打局" in d.texts())
        d.click("周末单打约球").runUntil { it is ActivityDetailActivity && "赵敏" in d.texts() }
        d.clickIcon(2).click(s(R.string.common_confirm)).runUntil { "李航" in d.texts() }
        assertTrue("10001" in members("60002"))
        more(R.string.activity_op_leave_match).click(s(R.string.common_confirm)).runUntil { "李航" !in d.texts() }
        assertFalse("10001" in members("60002"))
    }

    @Test
    fun theInitiatorCancelsAnActivity() { // F2 cancel
        main()
        openMine("李航的双打局")
        more(R.string.activity_op_cancel_schedule).click(s(R.string.common_confirm)).runUntil { it is MainActivity }
        assertEquals("Cancel", activity("60003").str("activity_status"))
    }

    @Test
    fun theBookedCoachConfirmsTheSchedule() { // F2 provider confirm
        main("13800000002")
        openMine("陈教练私教课")
        more(R.string.activity_op_confirm_schedule).click(s(R.string.common_confirm)).run(1000)
        assertEquals("WaitConfirmed", activity("60004").str("activity_status"))
    }

    @Test
    fun theInitiatorRemovesAMemberAndBooksACaddie() { // F3
        main()
        openMine("李航的双打局")
        d.click(s(R.string.activity_member_manage))
        // The title bar's two icons, then a remove icon per member row: 李航, 赵敏, 孙悦.
        d.clickIcon(4).click(s(R.string.common_confirm)).runUntil { "孙悦" !in d.texts() }
        assertFalse("10006" in members("60003"))
        // The caddie row's switch (the last icon) opens the caddie booking; its row (below the title) the approved caddies.
        d.awaitText(s(R.string.activity_caddies_service))
        d.click(s(R.string.common_done)).clickIcon(-1).runUntil { it is ActivityInfoEditActivity }
        val reserve = s(R.string.activity_reserve_caddie_title)
        d.clickNode { node -> node.children.any { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == reserve } == true } }
        d.click("吴球童").click(s(R.string.common_done)).run(500)
        d.click(s(R.string.activity_confirm_edit)).runUntil { it is ActivityOrderDetailActivity && s(R.string.order_pay_confirm) in d.texts() }
        d.click(s(R.string.order_pay_confirm)).run(1500)
        val order = LocalServer.withStore { store -> store.orders.values.single { it.obj("activity_caddies_product_data").str("caddies_user_id") == "10007" } }
        assertEquals("10001", order.str("user_id"))
        assertEquals("60003", order.obj("activity_caddies_product_data").str("activity_id"))
        assertEquals("100", order.str("order_status"))
        // 80 yuan an hour for the activity's two hours, in fen.
        assertEquals("16000", order.str("order_price"))
    }

    @Test
    fun plusCreatesASinglesMatchThatTheScheduleThenLists() { // F4
        main("13800000005")
        d.clickDescribed(s(R.string.tab_schedule)).runUntil { "周末单打约球" in d.texts() }
        d.clickIcon(0).runUntil { it is ActivityTypeSelectActivity }
        d.click(s(R.string.activity_type_singles_title)).clickDescribed(s(R.string.common_confirm))
            .runUntil { it is ActivityInfoEditActivity }
        d.type(0, "赵敏的单打")
        d.click(s(R.string.activity_venue_label)).runUntil { "香蜜湖网球中心" in d.texts() }
        d.click("香蜜湖网球中心").click(s(R.string.common_done)).run(500)
        d.click(s(R.string.activity_confirm_publish)).runUntil { it is MainActivity && "赵敏的单打" in d.texts() }
        val created = LocalServer.withStore { store -> store.activities.values.single { it.str("title") == "赵敏的单打" } }
        assertEquals("SingleMatch", created.str("activity_type"))
        assertEquals("10005", created.str("initiator_user_id"))
    }

    @Test
    fun theInitiatorEditsAnActivityAndTheScheduleReloads() { // F5, B9 reload on return
        main()
        openMine("李航的双打局")
        more(R.string.activity_op_edit_schedule).runUntil { it is ActivityInfoEditActivity }
        d.type(0, "周一晚双打")
        d.click(s(R.string.activity_confirm_edit)).runUntil { it is ActivityDetailActivity && "周一晚双打" in d.texts() }
        assertEquals("周一晚双打", activity("60003").str("title"))
        d.back().runUntil { it is MainActivity && "周一晚双打" in d.texts() }
        assertFalse("李航的双打局" in d.texts())
    }

    @Test
    fun theOrderPageShowsTheBookingsOrderAndTakesAComplaint() { // F6
        main()
        openMine("陈教练私教课")
        more(R.string.activity_op_order_detail).runUntil { it is ActivityOrderDetailActivity && "0000000000080001" in d.texts() }
        d.awaitText("陈教练")
        d.click(s(R.string.order_complaint)).runUntil { it is ReportSubmitActivity }
        val param = IntentCompat.getParcelableExtra(d.current.intent, "PAGE_PARAMETER", ReportSubmitActivityParameter::class.java)!!
        assertEquals(4, param.entityType)
        assertEquals("80001", param.entityId)
    }

    @Test
    fun anActivityIsSharedIntoAChat() { // F7
        main()
        synced("70004")
        openMine("李航的双打局")
        d.clickIcon(1).click("周三晚双打群").runUntil { it is ChatActivity }
        val param = IntentCompat.getParcelableExtra(d.current.intent, "PAGE_PARAMETER", ChatActivityParameter::class.java)!!
        assertEquals("70004", param.existingSessionId)
        assertEquals("60003", param.activityToShare!!.id)
    }

    @Test
    fun aCoachIsBookedFromTheInstructorTabAndTheOrderStaysUnpaid() { // B7, F8, F6 pay
        main()
        d.click(s(R.string.home_tab_instructor)).runUntil { "陈教练" in d.texts() }
        d.awaitText("王指导")
        d.click("陈教练").runUntil { it is PersonActivity && s(R.string.person_book) in d.texts() }
        d.click(s(R.string.person_book)).runUntil { it is ActivityInfoEditActivity && "陈教练" in d.texts() }
        d.click(s(R.string.activity_venue_label)).runUntil { "香蜜湖网球中心" in d.texts() }
        d.click("香蜜湖网球中心").click(s(R.string.common_done)).run(500)
        d.click(s(R.string.activity_confirm_publish)).runUntil { it is ActivityOrderDetailActivity && s(R.string.order_pay_confirm) in d.texts() }
        d.click(s(R.string.order_pay_confirm)).run(1500)
        val order = LocalServer.withStore { store -> store.orders.values.single { it.obj("activity_teaching_product_data").str("coach_user_id") == "10002" && it.str("user_id") == "10001" && it.str("id") != "80001" } }
        assertEquals("100", order.str("order_status"))
        assertTrue(ShadowToast.getTextOfLatestToast() in listOf(s(R.string.common_wechat_install_required), s(R.string.error_wechat_pay_launch_exception)))
    }

    @Test
    fun publishingWithoutAPlaceIsRefused() {
        main("13800000005")
        d.clickDescribed(s(R.string.tab_schedule)).runUntil { "周末单打约球" in d.texts() }
        d.clickIcon(0).runUntil { it is ActivityTypeSelectActivity }
        d.click(s(R.string.activity_type_singles_title)).clickDescribed(s(R.string.common_confirm))
            .runUntil { it is ActivityInfoEditActivity }
        val before = LocalServer.withStore { it.activities.size }
        d.click(s(R.string.activity_confirm_publish)).run(500)
        assertEquals(s(R.string.activity_edit_location_required), ShadowToast.getTextOfLatestToast())
        assertEquals(before, LocalServer.withStore { it.activities.size })
    }
}
