package com.tordenix.netcasttennis

import android.content.Intent
import android.net.Uri
import com.tordenix.netcasttennis.activities.aireport.AiReportDetailActivity
import com.tordenix.netcasttennis.activities.main.MainActivity
import com.tordenix.netcasttennis.activities.publishpost.videocomparison.ComparisonModeActivity
import com.tordenix.netcasttennis.activities.publishpost.videocomparison.VideoComparisonCreateActivity
import com.tordenix.netcasttennis.activities.publishpost.videocomparison.VideoComparisonResultActivity
import com.tordenix.netcasttennis.activities.publishpost.videocomparison.comparisonTitle
import com.tordenix.netcasttennis.activities.publishpost.videocomparison.launchVideoComparisonResultActivity
import com.tordenix.netcasttennis.core.di.ApiModule
import com.tordenix.netcasttennis.core.net.datasource.SpaceDataSourceImpl
import com.tordenix.netcasttennis.core.net.req.space.CreateVideoComparisonParticipantReq
import com.tordenix.netcasttennis.core.net.req.space.CreateVideoComparisonReq
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import stubs.server.LocalServer
import stubs.server.list
import stubs.server.merge
import stubs.server.str

/** Jobs E11 and E12 (video comparison) through the app's own screens, against stubs/server. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ComparisonTest {
    private lateinit var d: AppDriver

    @Before
    fun start() {
        // A frame callback runs on the next frame, 16 ms on (see CameraTest): the analysing screen animates without end.
        ShadowChoreographer.setPostFrameCallbackDelay(16)
        LocalServer.start()
    }

    @After
    fun stop() {
        if (::d.isInitialized) d.close()
        LocalServer.stop()
    }

    private fun s(id: Int, vararg args: Any) = d.app.getString(id, *args)

    private fun open(points: Int) {
        LocalServer.withStore { store ->
            val balance = buildJsonObject { put("action", "TwentyAnalyzePoint"); put("balance", points) }
            store.users["10001"] = merge(store.users["10001"]!!, JsonObject(mapOf("membership_info" to
                JsonObject(mapOf("current_balance_list" to JsonArray(listOf(balance)))))))
        }
        d = AppDriver().loginAs("13800000001").launch().runUntil { it is MainActivity }.run(1000)
    }

    private fun openGroupComparison() {
        d.clickDescribed(s(R.string.tab_publish)).click(s(R.string.publish_comparison)).runUntil { it is ComparisonModeActivity }
        d.click(s(R.string.comparison_mode_group_title)).runUntil { it is VideoComparisonCreateActivity }.run(500)
    }

    /**
     * The picker hands back [name], a file of this test, for the slot whose "select video" comes first; waits until
     * [uploaded] cards show their video recognized (uploaded).
     */
    private fun pickVideo(name: String, uploaded: Int) {
        val file = d.app.cacheDir.resolve(name).apply { writeBytes(ByteArray(32 * 1024) { it.toByte() }) }
        d.clickBefore(s(R.string.comparison_group_select_video))
        assertEquals(Intent.ACTION_GET_CONTENT, d.outside.last().action)
        d.answer(data = Intent().setData(Uri.fromFile(file)))
        d.await { true.takeIf { d.texts().count { it == s(R.string.comparison_recognized) } == uploaded } }
    }

    /**
     * E11: the mode, a slot added and removed, a group renamed, two videos picked and uploaded through OSS, a note,
     * createVideoComparison, then its report's page.
     */
    @Test
    fun aGroupComparisonIsMadeOfTwoUploadedVideosAndANote() {
        open(points = 100)
        openGroupComparison()
        d.click(s(R.string.comparison_group_add_video))
        d.awaitText(s(R.string.comparison_group_default_name, "C"))
        d.clickAfter(s(R.string.comparison_group_default_name, "C"))
        assertFalse(d.texts().contains(s(R.string.comparison_group_default_name, "C")))
        d.click(s(R.string.comparison_group_default_name, "A")).type(0, "正手").click(s(R.string.common_confirm))
        d.awaitTexts(listOf("正手", s(R.string.comparison_group_default_name, "B")))
        pickVideo("forehand-a.mp4", uploaded = 1)
        pickVideo("forehand-b.mp4", uploaded = 2)
        // The note panel shows once both are uploaded; its field is the screen's only one.
        d.type(0, "看看击球点的差别").click(s(R.string.comparison_generate)).runUntil { it is AiReportDetailActivity }
        val task = LocalServer.withStore { it.cameras.comparisons.values.single { c -> c.str("custom_analysis_note") == "看看击球点的差别" } }
        assertEquals("multi_custom", task.str("comparison_mode"))
        // The result screen is the comparison's AI report, opened while it is analysed (ai-report/* is job D5's).
        assertTrue(d.current is AiReportDetailActivity)
        assertEquals(task.str("report_id"), d.current.intent.getStringExtra("report_id"))
        assertTrue(d.current.intent.getBooleanExtra("show_analysis", false))
        val videos = task.list("participants")
        assertEquals(listOf("正手", s(R.string.comparison_group_default_name, "B")), videos.map { it.str("display_name") })
        // Each video was put through OSS, and the server holds it in full.
        videos.forEach { video ->
            val stored = LocalServer.withStore { store -> store.objects.entries.single { video.str("original_video_url").endsWith("/" + it.key) }.value }
            assertEquals(32 * 1024, stored.bytes.size)
        }
    }

    /** E12: a comparison of each mode is polled until finished; its overview and AI report name its participants. */
    @Test
    fun theComparisonResultIsPolledUntilFinishedShowsItsParticipantsAndLeavesANotice() {
        open(points = 100)
        val space = SpaceDataSourceImpl(ApiModule.provideSpaceApi(ApiModule.provideRetrofit(ApiModule.provideOkHttpClient(ApiModule.provideAuthInterceptor()))))
        val modes = mapOf("self_timeline" to listOf("过去", "现在"), "self_vs_other" to listOf("我", "对手"), "multi_custom" to listOf("甲", "乙", "丙"))
        val created = modes.mapValues { (mode, names) ->
            runBlocking {
                space.createVideoComparison(CreateVideoComparisonReq("r-$mode", mode, null, "zh", names.mapIndexed { i, name ->
                    CreateVideoComparisonParticipantReq("p$i", name, "http://localhost:${BuildConfig.LOCAL_API_PORT}/v/$mode-$i.mp4")
                })).getOrThrow()
            }
        }
        modes.forEach { (mode, names) ->
            // As the system notice of a comparison opens it.
            launchVideoComparisonResultActivity(d.current, created[mode]!!.id, comparisonTitle(d.app, mode))
            d.runUntil { it is VideoComparisonResultActivity }.run(500)
            if (mode == "self_timeline") d.awaitText(s(R.string.analyze_title_processing))
            d.runUntil(12_000) { s(R.string.comparison_overview) in d.texts() }
            d.awaitTexts(listOf(comparisonTitle(d.app, mode), "参与对比：" + names.joinToString("、")))
            d.click(s(R.string.comparison_ai_report)).awaitTexts(names)
            d.back().runUntil { it is MainActivity }
        }
        val notice = LocalServer.withStore { it.notices.single { n -> n.str("dedupe_key") == "video_comparison_analyze_success:${created["self_timeline"]!!.id}" } }
        assertEquals("10001", notice.str("to_user_id"))
    }
}
