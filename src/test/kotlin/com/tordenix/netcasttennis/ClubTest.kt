/*
 * Drives club contests and club membership through the app's screens against the local server,
 * then checks the server's store for each change. Each test signs in with a seeded phone through
 * main(), which creates the driver `d`. contests() builds on main() to reach a club's contest
 * list. The read helpers pull activities, group-chat participants and club applications straight
 * from LocalServer's store. Store edits meant to shape what the app loads are made before main().
 * The qualifiers fix a 393 by 1600 dp window, and several clicks pick icons by their bounds (left
 * > 200, top > 150), so those thresholds assume this size.
 */
package com.tordenix.netcasttennis

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.content.IntentCompat
import com.tordenix.netcasttennis.activities.activity.ActivityInfoEditActivity
import com.tordenix.netcasttennis.activities.activity.ActivityOrderDetailActivity
import com.tordenix.netcasttennis.activities.chat.ChatActivity
import com.tordenix.netcasttennis.activities.chat.ChatActivityParameter
import com.tordenix.netcasttennis.activities.club.ClubContestDetailActivity
import com.tordenix.netcasttennis.activities.club.ClubContestListActivity
import com.tordenix.netcasttennis.activities.club.ClubContestRegisteredMemberListActivity
import com.tordenix.netcasttennis.activities.club.ClubJoinApplicationActivity
import com.tordenix.netcasttennis.activities.club.ClubMemberApplicationListActivity
import com.tordenix.netcasttennis.activities.club.ClubMemberApplicationReviewActivity
import com.tordenix.netcasttennis.activities.main.MainActivity
import com.tordenix.netcasttennis.activities.person.PersonActivity
import com.tordenix.netcasttennis.activities.settings.report.ReportSubmitActivity
import com.tordenix.netcasttennis.activities.settings.report.ReportSubmitActivityParameter
import com.tordenix.netcasttennis.activities.userservice.ApplicationHintActivity
import java.util.Calendar
import kotlinx.serialization.json.JsonNull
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
import stubs.server.LocalServer
import stubs.server.list
import stubs.server.obj
import stubs.server.str

/** Jobs G1-G8: club contests and club membership, through the app's screens against stubs/server. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w393dp-h1600dp")
class ClubTest {
    /**
     * Assigned only in main(), which every test reaches directly or through contests().
     */
    private lateinit var d: AppDriver

    @Before
    fun start() = LocalServer.start()

    @After
    fun stop() {
        // The screens close before the server goes, so nothing of this test runs on into the next one's start.
        if (::d.isInitialized) d.close()
        // Runs after the driver is closed, or alone if no test got as far as main().
        LocalServer.stop()
    }

    /**
     * Resource text as the screens render it, used both to click and to match texts.
     */
    private fun s(id: Int) = d.app.getString(id)

    private fun main(phone: String) {
        // Logging in happens before launch; the driver has to exist first because d.app provides
        // the cache directory cleared next.
        d = AppDriver().loginAs(phone)
        // A landing video cached by an earlier test of this JVM would play first (the landing job's, A3).
        d.app.cacheDir.resolve("LandingVideo").deleteRecursively()
        // Each test's screens start from MainActivity.
        d.launch().runUntil { it is MainActivity }
    }

    /** Schedule tab, then its club entry (the first bare icon of the header, before "+"): the club's contests. */
    private fun contests(phone: String, first: String) {
        main(phone)
        // The schedule tab needs time to lay out its header before its icons are counted.
        d.clickDescribed(s(R.string.tab_schedule)).run(1500)
        // Returns only once the list shows [first], which is how a caller names a contest expected
        // on the default tab.
        d.clickIcon(0).runUntil { it is ClubContestListActivity && first in d.texts() }
    }

    /**
     * Waits for the detail page to show the title, so the list that was tapped cannot satisfy the
     * wait.
     */
    private fun openContest(title: String) = d.click(title).runUntil { it is ClubContestDetailActivity && title in d.texts() }

    /**
     * Throws if the id is not in the store.
     */
    private fun activity(id: String): JsonObject = LocalServer.withStore { it.activities[id]!! }

    /**
     * Returns the attenders JSON as text. Callers test membership by substring, so any occurrence
     * of a user id in that text counts.
     */
    private fun members(id: String) = LocalServer.withStore { store -> store.activities[id]!!["attenders"].toString() }

    /** [user]'s status in the group chat [session] on the server. */
    private fun chatStatus(session: String, user: String) = LocalServer.withStore { store ->
        store.chatSessions[session]!!.list("participants").single { it.str("participant_id") == user }.str("status")
    }

    /**
     * Throws if the application id is not in the store.
     */
    private fun application(id: String): JsonObject = LocalServer.withStore { it.clubApplications[id]!! }

    @Test
    fun theClubEntryListsTheClubsContestsByTab() { // G1
        contests("13800000001", "深湾双打积分赛")
        d.awaitTexts(listOf("深湾双打积分赛", "深湾冬季挑战赛"))
        // A contest the user has not joined stays off the default tab.
        assertFalse("深湾春季单打赛" in d.texts())
        // The not-participated tab lists the contests the default tab left out.
        d.click(s(R.string.club_contest_list_tab_not_participated)).runUntil { "深湾春季单打赛" in d.texts() }
        d.awaitTexts(listOf("深湾春季单打赛", "深湾周末友谊赛"))
        assertFalse("深湾双打积分赛" in d.texts())
    }

    @Test
    fun aMemberRegistersForAFreeContestAndLeavesIt() { // G2 free, list reload on return
        contests("13800000001", "深湾双打积分赛")
        d.click(s(R.string.club_contest_list_tab_not_participated)).runUntil { "深湾春季单打赛" in d.texts() }
        openContest("深湾春季单打赛")
        d.runUntil { s(R.string.club_contest_detail_register) in d.texts() }
        // Registration goes through a confirm dialog. The cancel-registration button appearing
        // proves the server accepted it.
        d.click(s(R.string.club_contest_detail_register)).click(s(R.string.common_confirm))
            .runUntil { s(R.string.club_contest_detail_cancel_registration) in d.texts() }
        // The server adds the user to contest 60011's attenders and marks them normal in its group
        // chat 76011.
        assertTrue("10001" in members("60011"))
        assertEquals("normal", chatStatus("76011", "10001"))
        // On return, the list reloads and the newly joined contest leaves the not-participated
        // tab.
        d.back().runUntil { it is ClubContestListActivity && "深湾春季单打赛" !in d.texts() }
        d.click(s(R.string.club_contest_list_tab_participated)).runUntil { "深湾春季单打赛" in d.texts() }
        openContest("深湾春季单打赛")
        d.runUntil { s(R.string.club_contest_detail_cancel_registration) in d.texts() }
        d.click(s(R.string.club_contest_detail_cancel_registration)).click(s(R.string.common_confirm))
            .runUntil { s(R.string.club_contest_detail_register) in d.texts() }
        assertFalse("10001" in members("60011"))
        // Leaving the contest sets the chat participant's status to leave rather than removing the
        // row.
        assertEquals("leave", chatStatus("76011", "10001"))
    }

    @Test
    fun aPaidRegistrationGoesThroughTheOrderPageAndStaysUnpaid() { // G2 paid
        contests("13800000001", "深湾双打积分赛")
        openContest("深湾双打积分赛")
        d.runUntil { s(R.string.club_contest_detail_cancel_registration) in d.texts() }
        // The user is already registered for this paid contest, so the registration is cancelled
        // first to bring back the register button.
        d.click(s(R.string.club_contest_detail_cancel_registration)).click(s(R.string.common_confirm))
            .runUntil { d.texts().any { it.startsWith(s(R.string.club_contest_detail_register)) } }
        d.click(d.texts().first { it.startsWith(s(R.string.club_contest_detail_register)) }).click(s(R.string.common_confirm))
            .runUntil { it is ActivityOrderDetailActivity && s(R.string.order_pay_confirm) in d.texts() }
        // Confirming the order page does not register the user; the store must show no attender.
        d.click(s(R.string.order_pay_confirm)).run(1500)
        assertFalse("10001" in members("60012"))
        val orders = LocalServer.withStore { store -> store.orders.values.filter { it.str("product_type") == "ActivityTournamentRegistration" && it.str("user_id") == "10001" } }
        // Requires at least one tournament-registration order for user 10001, with every one of
        // them at order_status 100.
        assertTrue(orders.isNotEmpty() && orders.all { it.str("order_status") == "100" })
    }

    @Test
    fun theOrganizerEditsEndsRegistrationEndsTheContestAndCancelsAnother() { // G3
        // Signs in as the seeded organizer of these contests.
        contests("13800000003", "深湾周末友谊赛")
        openContest("深湾周末友谊赛")
        d.click(s(R.string.club_contest_detail_edit)).runUntil { it is ActivityInfoEditActivity }
        // Field 0 of the edit page holds the title; the new title must appear on the detail page
        // after saving.
        d.type(0, "深湾周末邀请赛")
        d.click(s(R.string.activity_confirm_edit)).runUntil { it is ClubContestDetailActivity && "深湾周末邀请赛" in d.texts() }
        d.click(s(R.string.club_contest_detail_registration_end)).click(s(R.string.common_confirm))
            .runUntil { s(R.string.club_contest_detail_end_activity) in d.texts() }
        // Ending registration sets registration_phase inside the contest's tournament object, not
        // a top-level field.
        assertEquals("Closed", activity("60014")["tournament"].let { (it as JsonObject).str("registration_phase") })
        d.click(s(R.string.club_contest_detail_end_activity)).click(s(R.string.common_confirm)).run(1000)
        // Ending the contest sets its activity_status to Finish.
        assertEquals("Finish", activity("60014").str("activity_status"))
        d.back().runUntil { it is ClubContestListActivity && "深湾春季单打赛" in d.texts() }
        openContest("深湾春季单打赛")
        d.click(s(R.string.club_contest_detail_cancel)).click(s(R.string.common_confirm)).run(1000)
        // Cancelling a different contest, 60011, sets its status to Cancel.
        assertEquals("Cancel", activity("60011").str("activity_status"))
    }

    @Test
    fun theClubRemovesARegisteredMember() { // G4
        contests("13800000003", "深湾双打积分赛")
        openContest("深湾双打积分赛")
        // Opens the registered-member list and waits for the seeded member's name.
        d.click(s(R.string.activity_member_manage)).runUntil { it is ClubContestRegisteredMemberListActivity && "孙悦" in d.texts() }
        // The title bar's manage toggle is its top-right icon.
        d.clickIcon(d.icons().indexOfFirst { it.boundsInRoot.left > 200 })
        // Once the toggle is on, each member row carries a remove icon, found beside that member's
        // name.
        d.clickIconBeside("孙悦").click(s(R.string.club_contest_remove_member_confirm_action)).runUntil { "孙悦" !in d.texts() }
        // Only the removed member (10006) leaves the attenders; 10001 stays.
        assertFalse("10006" in members("60012"))
        assertTrue("10001" in members("60012"))
    }

    @Test
    fun aContestWithoutATeamCountHasNoLimitAndStaysOpen() { // G2 rules: the server sets no maximum either
        // Runs before main(), so the app loads the contest with this change already in place.
        LocalServer.withStore { store ->
            val contest = store.activities["60011"]!!
            // Adding an existing key to a map replaces its value. Here bracket_team_count becomes
            // JSON null while the other tournament fields keep their values.
            store.activities["60011"] = JsonObject(contest + ("tournament" to JsonObject(contest.obj("tournament") + ("bracket_team_count" to JsonNull))))
        }
        contests("13800000001", "深湾双打积分赛")
        d.click(s(R.string.club_contest_list_tab_not_participated)).runUntil { "深湾春季单打赛" in d.texts() }
        openContest("深湾春季单打赛")
        d.runUntil { s(R.string.club_contest_detail_register) in d.texts() }
        // With no team count, the page shows the register button and no full label.
        assertFalse(s(R.string.club_contest_detail_full) in d.texts())
    }

    @Test
    fun aPlayerAppliesToJoinTheClubWithAPhoto() { // G5
        // This account is not a club member, so it reaches the contest from the home activity tab
        // rather than the club entry.
        main("13800000002")
        d.click(s(R.string.home_tab_activity)).runUntil { "深湾春季单打赛" in d.texts() }
        openContest("深湾春季单打赛")
        d.runUntil { s(R.string.club_contest_detail_join_club) in d.texts() }
        // The join-club button leads to the club's profile page, which offers joining.
        d.click(s(R.string.club_contest_detail_join_club)).runUntil { it is PersonActivity && s(R.string.person_join_club) in d.texts() }
        d.click(s(R.string.person_join_club)).click(s(R.string.person_join_club_dialog_confirm)).runUntil { it is ClubJoinApplicationActivity }
        d.type(0, "想参加俱乐部的单打比赛。")
        d.clickIcon(-1)
        // An 8×8 PNG written to the cache is returned as the picker's result through answer().
        val photo = d.app.cacheDir.resolve("club-photo.png").apply {
            outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        d.answer(data = Intent().setData(Uri.fromFile(photo)))
        d.click(s(R.string.club_join_submit_apply)).runUntil { it is ApplicationHintActivity }
        // single() requires exactly one stored application from user 10002.
        val submitted = LocalServer.withStore { store -> store.clubApplications.values.single { it.str("user_id") == "10002" } }
        assertEquals("Pending", submitted.str("status"))
        // The application is filed under club service 30001, the contest's club.
        assertEquals("30001", submitted.str("club_service_id"))
        assertTrue(submitted["photos"].toString().contains(".png") || submitted["photos"].toString().length > 4)
    }

    @Test
    fun theClubSearchesItsMembersAndRemovesOne() { // G6
        main("13800000003")
        // The person tab of the club account shows the member-list entry.
        d.clickDescribed(s(R.string.tab_person)).runUntil { s(R.string.person_member_application_list) in d.texts() }
        d.click(s(R.string.person_member_application_list)).runUntil { it is ClubMemberApplicationListActivity && "孙悦" in d.texts() }
        d.awaitText("李航")
        // Typing into field 0 filters the member list by name, hiding the members whose names
        // don't match.
        d.type(0, "孙")
        assertFalse("李航" in d.texts())
        d.clickIconBeside("孙悦").click(s(R.string.common_confirm)).runUntil { "孙悦" !in d.texts() }
        // Removing a member sets that member's application to Kicked; the other member's
        // application stays Approved.
        assertEquals("Kicked", application("90002").str("status"))
        assertEquals("Approved", application("90001").str("status"))
    }

    @Test
    fun theClubApprovesOneApplicationAndRejectsAnotherWithAReason() { // G7
        main("13800000003")
        d.clickDescribed(s(R.string.tab_person)).runUntil { s(R.string.person_member_application_list) in d.texts() }
        d.click(s(R.string.person_member_application_list)).runUntil { it is ClubMemberApplicationListActivity && "孙悦" in d.texts() }
        // The application tab lists the pending applications.
        d.click(s(R.string.club_application_tab)).runUntil { "赵敏" in d.texts() }
        d.click("赵敏").runUntil { it is ClubMemberApplicationReviewActivity && "周末想参加俱乐部的双打活动。" in d.texts() }
        // Once approved, the applicant leaves the pending list back on the list page.
        d.click(s(R.string.club_application_approve)).click(s(R.string.common_confirm))
            .runUntil { it is ClubMemberApplicationListActivity && "赵敏" !in d.texts() }
        assertEquals("Approved", application("90003").str("status"))
        d.click("王指导").runUntil { it is ClubMemberApplicationReviewActivity }
        // Rejecting opens a dialog whose field 0 takes the reason, and the server stores that
        // reason on the application.
        d.click(s(R.string.club_application_reject)).type(0, "暂不接收教练入会").click(s(R.string.common_confirm))
            .runUntil { it is ClubMemberApplicationListActivity }
        assertEquals("Rejected", application("90004").str("status"))
        assertEquals("暂不接收教练入会", application("90004").str("reject_reason"))
    }

    @Test
    fun aContestOpensItsGroupChatAndTakesAReport() { // G8
        contests("13800000001", "深湾双打积分赛")
        openContest("深湾双打积分赛")
        // The contest's card shows the chat button to its players; the title bar's right icon reports.
        d.clickIcon(d.icons().indexOfFirst { it.boundsInRoot.top > 150 }).runUntil { it is ChatActivity }
        // Reads the Parcelable page parameter that launched the chat. The contest's group session
        // is 76012.
        val chat = IntentCompat.getParcelableExtra(d.current.intent, "PAGE_PARAMETER", ChatActivityParameter::class.java)!!
        assertEquals("76012", chat.existingSessionId)
        // The contest's group chat loads from the server.
        d.awaitText("深湾双打积分赛")
        d.back().runUntil { it is ClubContestDetailActivity }
        // The title bar's right icon opens the report page for this contest.
        d.clickIcon(d.icons().indexOfFirst { it.boundsInRoot.left > 200 }).runUntil { it is ReportSubmitActivity }
        val report = IntentCompat.getParcelableExtra(d.current.intent, "PAGE_PARAMETER", ReportSubmitActivityParameter::class.java)!!
        // The report page receives entity type 3 with the contest's id 60012.
        assertEquals(3, report.entityType)
        assertEquals("60012", report.entityId)
    }

    @Test
    fun aPendingApplicantCannotRegister() { // G2 rules
        // Signs in as an account whose club application is still pending.
        main("13800000005")
        d.click(s(R.string.home_tab_activity)).runUntil { "深湾春季单打赛" in d.texts() }
        openContest("深湾春季单打赛")
        d.runUntil { s(R.string.club_contest_detail_club_application_pending) in d.texts() }
        assertFalse(s(R.string.club_contest_detail_register) in d.texts())
        // The pending label does nothing when tapped; the detail page stays in front and no
        // attender is added.
        d.click(s(R.string.club_contest_detail_club_application_pending)).run(500)
        assertTrue(d.current is ClubContestDetailActivity)
        assertFalse("10005" in members("60011"))
    }

    @Test
    fun aClubPicksAFormatAndCreatesAContestThatItsListThenShows() { // F4 for a club: singles or doubles, then knockout or round robin
        main("13800000003")
        d.clickDescribed(s(R.string.tab_schedule)).run(1500)
        // The header's bare icons: the club entry, then "+".
        d.clickIcon(1).runUntil { it is com.tordenix.netcasttennis.activities.activity.ActivityTypeSelectActivity }
        // Confirm is found by its description here, not by its text.
        d.click(s(R.string.activity_type_doubles_title)).clickDescribed(s(R.string.common_confirm))
            .runUntil { s(R.string.activity_format_knockout_title) in d.texts() }
        d.click(s(R.string.activity_format_knockout_title)).clickDescribed(s(R.string.common_confirm))
            .runUntil { it is ActivityInfoEditActivity }
        // The edit page shows the club-tournament creation title, not the ordinary one.
        d.awaitText(s(R.string.activity_club_tournament_create_title))
        d.type(0, "深湾新年双打赛")
        // The wheels' rows take taps (a touch that doesn't move), a row at a time: the start two years on, then the
        // registration deadline (a date, then a time) one year on, so that it falls between now and the start.
        val year = Calendar.getInstance().get(Calendar.YEAR)
        // A zero-length drag is a tap on a wheel row. The wheel moves one row at a time, so Y+1
        // must be picked before Y+2 is reachable.
        d.click(s(R.string.activity_date_title)).drag("${year + 1}", 0f, 0f).drag("${year + 2}", 0f, 0f).click(s(R.string.common_confirm))
        // The deadline picker takes a date (Y+1), then, after next step, a time, which is
        // confirmed as shown.
        d.click(s(R.string.activity_tournament_registration_deadline_label)).drag("${year + 1}", 0f, 0f)
            .click(s(R.string.common_next_step)).click(s(R.string.common_confirm))
        d.click(s(R.string.activity_venue_label)).runUntil { "香蜜湖网球中心" in d.texts() }
        // Picks a venue from the loaded list, then waits for the page to settle.
        d.click("香蜜湖网球中心").click(s(R.string.common_done)).run(500)
        // Creating the contest returns the app to MainActivity.
        d.click(s(R.string.activity_club_tournament_confirm_create)).runUntil { it is MainActivity }
        // single() requires exactly one stored activity with the new title.
        val created = LocalServer.withStore { store -> store.activities.values.single { it.str("title") == "深湾新年双打赛" } }
        assertEquals("ClubTournament", created.str("activity_type"))
        // The start_at value is the assertion's message, so a failure shows the date that was
        // actually stored.
        assertTrue(created.str("start_at"), created.str("start_at").startsWith("${year + 2}-"))
        val tournament = created["tournament"] as JsonObject
        assertEquals("Doubles", tournament.str("match_mode"))
        // Knockout is stored as tournament_format Elimination, and doubles as match_mode Doubles.
        assertEquals("Elimination", tournament.str("tournament_format"))
        assertTrue(tournament.str("registration_deadline").startsWith("${year + 1}-"))
        // The club entry's list must now include the new contest.
        d.clickIcon(0).runUntil { it is ClubContestListActivity && "深湾新年双打赛" in d.texts() }
        d.awaitText("深湾新年双打赛")
    }
}
