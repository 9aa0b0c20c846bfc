package com.tordenix.netcasttennis

import android.content.Intent
import com.tordenix.netcasttennis.activities.aireport.AiReportDetailActivity
import com.tordenix.netcasttennis.activities.aireport.AiReportListActivity
import com.tordenix.netcasttennis.activities.aireport.createAiReportAnalysisIntent
import com.tordenix.netcasttennis.activities.main.MainActivity
import com.tordenix.netcasttennis.activities.publishpost.PublishVideoPostActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import stubs.server.LocalServer
import stubs.server.str

/** Jobs D1-D8 (AI reports) through the app's own screens, against stubs/server. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AiReportTest {
    private lateinit var d: AppDriver

    @Before
    fun start() = LocalServer.start()

    /** Signs in as a seeded user and starts the app: 13800000001 has finished reports, 13800000004 one processing. */
    private fun open(phone: String = "13800000001") {
        d = AppDriver().loginAs(phone).launch().runUntil { it is MainActivity }
    }

    @After
    fun stop() {
        if (::d.isInitialized) d.close()
        LocalServer.stop()
    }

    private fun s(id: Int) = androidx.test.core.app.ApplicationProvider.getApplicationContext<NetcastTennisApp>().getString(id)

    /** From the Person tab's report card to the list of my reports. */
    private fun openMyReports(phone: String = "13800000001", shown: String = "正手专项分析"): AppDriver {
        open(phone)
        return d.clickDescribed(s(R.string.tab_person)).run(500)
            .click(s(R.string.person_ai_report_title)).runUntil { it is AiReportListActivity && shown in d.texts() }
    }

    @Test
    fun personTabShowsTheReportSummary() {
        open()
        d.clickDescribed(s(R.string.tab_person)).runUntil { s(R.string.person_ai_report_title) in d.texts() }
        val texts = d.texts()
        // The seed's three reports and one video comparison, the best rated 3.5.
        val card = texts.drop(texts.indexOf(s(R.string.person_ai_report_title)))
        assertEquals(listOf("4", s(R.string.person_ai_report_total), "3.5"), card.drop(2).take(3))
    }

    @Test
    fun myReportsByTabSortedByDuration() {
        openMyReports()
        d.click(s(R.string.ai_report_tab_video))
        val videos = d.texts()
        assertFalse("两个月前后对比" in videos)
        d.choose(s(R.string.ai_report_sort_created_desc), s(R.string.ai_report_sort_duration_asc)).run(500)
        val byDuration = d.texts().filter { it in listOf("正手专项分析", "反手与步伐") }
        assertEquals(listOf("反手与步伐", "正手专项分析"), byDuration)
    }

    @Test
    fun myReportsArePagedAsTheListScrolls() {
        openMyReports("13800000004", "双打训练 21")
        // 22 reports: the list asks for the second page of 20 once its end comes near.
        repeat(8) { if ("双打训练 1" !in d.texts()) d.scroll(dy = 1500f) }
        d.awaitText("双打训练 1")
    }

    @Test
    fun aProcessingReportAdvancesInTheList() {
        // The seed's report in analysis: the list shows it processing (a spinner, so the screen settles only once it is
        // done) and asks for its progress (ai-report/detail, with back-off) until it is finished and rated.
        openMyReports("13800000004", "2.5")
        d.awaitText("2.5")
        assertFalse(s(R.string.ai_report_wait) in d.texts())
        val report = LocalServer.withStore { it.aiReports["70003"]!! }
        assertEquals("AnalyzeSuccess", report.str("analysis_status"))
    }

    @Test
    fun aReportIsDeletedAfterConfirming() {
        openMyReports()
        d.clickDescribed(s(R.string.ai_report_manage)).clickDescribed(s(R.string.ai_report_delete))
        d.awaitText(s(R.string.ai_report_delete_confirm))
        // The newest report goes: the seeded video comparison's.
        d.click(s(R.string.common_confirm)).run(1000)
        assertFalse("视频对比" in d.texts())
        assertEquals("Deleted", LocalServer.withStore { it.aiReports["59003"]!!.str("status") })
    }

    @Test
    fun aVideoReportAndAComparisonReportAreRead() {
        openMyReports()
        d.click("正手专项分析").runUntil { it is AiReportDetailActivity && "正手击球稳定，上旋充足；回球深度还可以更深。" in d.texts() }
        d.back().click("两个月前后对比").runUntil { it is AiReportDetailActivity && "两个月里水平提升了半级。" in d.texts() }
        d.awaitText("两个月里水平提升了半级。")
    }

    @Test
    fun aReportThatFailedToLoadIsRetried() {
        openMyReports()
        LocalServer.stop()
        d.click("正手专项分析").runUntil { s(R.string.ai_report_detail_load_failed) in d.texts() }
        // The restarted server has forgotten its sign-ins.
        LocalServer.start()
        d.loginAs("13800000001").click(s(R.string.ai_report_retry)).runUntil { "正手击球稳定，上旋充足；回球深度还可以更深。" in d.texts() }
        d.awaitText("正手击球稳定，上旋充足；回球深度还可以更深。")
    }

    @Test
    fun theProcessingScreenWaitsAndAsksBeforeLeaving() {
        open("13800000004")
        // As the analysis direction screen opens it for a new analysis.
        d.app.startActivity(createAiReportAnalysisIntent(d.app, "70003").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        d.runUntil { it is AiReportDetailActivity }.run(1000)
        d.awaitText(s(R.string.analyze_video_processing_title))
        d.back()
        d.awaitText(s(R.string.ai_report_exit_processing_title))
        d.click(s(R.string.settings_cancel))
        d.runUntil(40_000) { "发球分析" in d.texts() || s(R.string.analyze_video_processing_title) !in d.texts() }
        assertTrue(d.current is AiReportDetailActivity)
        assertFalse(s(R.string.analyze_video_processing_title) in d.texts())
    }

    @Test
    fun aReportIsSavedAsAnImageAndSharedToWechat() {
        openMyReports()
        d.click("正手专项分析").runUntil { "正手击球稳定，上旋充足；回球深度还可以更深。" in d.texts() }
        d.click(s(R.string.comparison_save)).runUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(s(R.string.comparison_report_saved), ShadowToast.getTextOfLatestToast())
        d.click(s(R.string.comparison_share)).run(500)
        // No WeChat app here: the SDK reports it missing.
        assertEquals(s(R.string.common_wechat_install_required), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aReportIsPublishedToTheCommunity() {
        openMyReports()
        d.click("正手专项分析").runUntil { "正手击球稳定，上旋充足；回球深度还可以更深。" in d.texts() }
        d.click(s(R.string.ai_report_publish_community)).runUntil { it is PublishVideoPostActivity }
        d.type(0, "今天的正手报告").click(s(R.string.publish_confirm)).runUntil { it !is PublishVideoPostActivity }
        val post = LocalServer.withStore { store -> store.posts.values.single { it.str("report_id") == "70001" } }
        assertEquals("今天的正手报告", post.str("content"))
        assertEquals("10001", post.str("user_id"))
    }
}
