package com.tordenix.netcasttennis

import android.content.Intent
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
     * E11 as far as it runs here: the mode, a slot added and removed, a group renamed. The picked video goes no further:
     * its size check reads the file descriptor's size, which Robolectric does not give (the app reports "video too
     * large"), so upload, note and createVideoComparison are not reached from this screen in a test.
     */
    @Test
    fun aGroupComparisonTakesSlotsAndNames() {
        open(points = 100)
        openGroupComparison()
        d.click(s(R.string.comparison_group_add_video))
        assertTrue(d.texts().contains(s(R.string.comparison_group_default_name, "C")))
        d.clickAfter(s(R.string.comparison_group_default_name, "C"))
        assertFalse(d.texts().contains(s(R.string.comparison_group_default_name, "C")))
        d.click(s(R.string.comparison_group_default_name, "A")).type(0, "正手").click(s(R.string.common_confirm))
        assertTrue(d.texts().containsAll(listOf("正手", s(R.string.comparison_group_default_name, "B"))))
        d.clickBefore(s(R.string.comparison_group_select_video))
        assertEquals(Intent.ACTION_GET_CONTENT, d.outside.last().action)
    }

    @Test
    fun theComparisonResultIsPolledUntilFinishedAndLeavesANotice() {
        open(points = 100)
        val space = SpaceDataSourceImpl(ApiModule.provideSpaceApi(ApiModule.provideRetrofit(ApiModule.provideOkHttpClient(ApiModule.provideAuthInterceptor()))))
        val created = runBlocking {
            space.createVideoComparison(CreateVideoComparisonReq("r-1", "self_timeline", null, "zh", listOf(
                CreateVideoComparisonParticipantReq("past", "过去", "http://localhost:18080/v/1.mp4"),
                CreateVideoComparisonParticipantReq("present", "现在", "http://localhost:18080/v/2.mp4"),
            ))).getOrThrow()
        }
        // As the system notice of a comparison opens it.
        launchVideoComparisonResultActivity(d.current, created.id, comparisonTitle(d.app, "self_timeline"))
        d.runUntil { it is VideoComparisonResultActivity }.run(500)
        assertTrue(d.texts().contains(s(R.string.analyze_title_processing)))
        d.runUntil(12_000) { s(R.string.comparison_overview) in d.texts() }
        assertTrue(d.texts().containsAll(listOf(comparisonTitle(d.app, "self_timeline"), s(R.string.comparison_ai_report))))
        val notice = LocalServer.withStore { it.notices.single { n -> n.str("dedupe_key") == "video_comparison_analyze_success:${created.id}" } }
        assertEquals("10001", notice.str("to_user_id"))
    }
}
