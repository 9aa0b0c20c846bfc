package com.tordenix.netcasttennis

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import com.tordenix.netcasttennis.activities.aireport.AiReportDetailActivity
import com.tordenix.netcasttennis.activities.main.MainActivity
import com.tordenix.netcasttennis.activities.publishpost.PublishImagePostActivity
import com.tordenix.netcasttennis.activities.publishpost.PublishVideoPostActivity
import com.tordenix.netcasttennis.activities.publishpost.analyzedirection.AnalyzeDirectionActivity
import com.tordenix.netcasttennis.activities.publishpost.analyzedirection.AnalyzeDirectionActivityParameter
import com.tordenix.netcasttennis.activities.publishpost.analyzedirection.createAnalyzeDirectionActivityIntent
import com.tordenix.netcasttennis.activities.publishpost.analyzevideo.AnalyzeVideoActivity
import com.tordenix.netcasttennis.activities.notice.SystemNoticeActivity
import com.tordenix.netcasttennis.activities.userinfoeditor.CommonTextLineEditorActivity
import com.tordenix.netcasttennis.activities.publishpost.uploadvideo.UploadVideoActivity
import com.tordenix.netcasttennis.activities.settings.membership.MembershipActivity
import java.io.File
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
import stubs.server.APP
import stubs.server.LocalServer
import stubs.server.obj
import stubs.server.str

/** Jobs E1-E4, E6, E7 (publishing) and B2 (the "+" sheet) through the app's own screens, against stubs/server. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PublishTest {
    private lateinit var d: AppDriver

    @Before
    fun start() = LocalServer.start()

    @After
    fun stop() {
        if (::d.isInitialized) d.close()
        LocalServer.stop()
    }

    private fun s(id: Int) = androidx.test.core.app.ApplicationProvider.getApplicationContext<NetcastTennisApp>().getString(id)

    /** Signs in as a seeded user (13800000001 has 60 analysis points, 13800000002 none) and starts the app. */
    private fun open(phone: String = "13800000001") {
        d = AppDriver().loginAs(phone).launch().runUntil { it is MainActivity }
    }

    /** A small PNG in the app's cache, as the photo picker hands back. */
    private fun photo(name: String): Uri {
        val file = File(d.app.cacheDir, name)
        val bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).drawColor(Color.rgb(40, 160, 90))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    /** A short MP4 in the app's cache, as the video picker hands back. */
    private fun video(name: String = "rally.mp4"): Uri =
        Uri.fromFile(File(d.app.cacheDir, name).apply { writeBytes(File("stubs/server/media/rally.mp4").readBytes()) })

    private fun posts() = LocalServer.withStore { it.posts.values.toList() }

    @Test
    fun anImagePostFromThePlusSheetEndsOnThePersonTab() {
        open()
        d.clickDescribed(s(R.string.tab_publish)).click(s(R.string.publish_image_text)).runUntil { it is PublishImagePostActivity }
        // The cover, then one more photo, each from the album.
        d.clickUntitled(1).click(s(R.string.common_album)).answer(Activity.RESULT_OK, Intent().setData(photo("cover.png")))
        d.clickIconAfter(s(R.string.publish_add_more_images)).click(s(R.string.common_album))
            .answer(Activity.RESULT_OK, Intent().setData(photo("more.png")))
        d.type(0, "周末的双打，风很大。")
        d.click(s(R.string.publish_location_unselected)).click("示例湾体育中心网球场").click(s(R.string.common_done))
        // Only me: the post stays out of the community.
        d.click(s(R.string.publish_sync_to_community))
        d.click(s(R.string.publish_confirm)).runUntil(30_000) { it is MainActivity }
        val post = posts().single { it.str("content") == "周末的双打，风很大。" }
        assertEquals("Image", post.str("post_type"))
        assertEquals("false", post.str("sync_to_community"))
        assertEquals("示例湾体育中心网球场", post.obj("address").str("display_address"))
        assertTrue(post.obj("post_image_result").str("cover").contains("netcast-tennis/"))
        assertEquals(1, (post.obj("post_image_result")["images"] as kotlinx.serialization.json.JsonArray).size)
        // Result 1001: the main screen shows the Person tab, with the new post among the author's.
        d.awaitText(s(R.string.person_ai_report_title)).awaitText("周末的双打，风很大。")
    }

    /** From the "+" sheet to the upload page, a video picked and uploaded. */
    private fun uploadAVideo(phone: String = "13800000001") {
        open(phone)
        d.clickDescribed(s(R.string.tab_publish)).click(s(R.string.publish_ai_analyze)).runUntil { it is UploadVideoActivity }
        d.click(s(R.string.upload_video_tap_to_upload)).answer(Activity.RESULT_OK, Intent().setData(video()))
        d.click(s(R.string.upload_video_button_upload)).awaitText(s(R.string.publish_only_video))
    }

    @Test
    fun aVideoIsUploadedAndPublishedWithoutAnalysis() {
        uploadAVideo()
        val stored = LocalServer.withStore { store -> store.objects.keys.filter { it.startsWith("netcast-tennis/android_video_") } }
        assertEquals(1, stored.size)
        d.click(s(R.string.publish_only_video)).runUntil { it is PublishVideoPostActivity }
        d.type(0, "今天的发球练习").click(s(R.string.publish_confirm)).runUntil(30_000) { it is MainActivity }
        val post = posts().single { it.str("content") == "今天的发球练习" }
        assertEquals("Video", post.str("post_type"))
        assertTrue(post.str("original_video_url").endsWith(stored.single()))
        assertEquals("true", post.str("sync_to_community"))
    }

    @Test
    fun anUploadedVideoIsAnalysedInTheChosenDirection() {
        uploadAVideo()
        d.click(s(R.string.publish_analyze_and_publish)).runUntil { it is AnalyzeDirectionActivity }
        // A direction of their own: 6 to 20 characters.
        d.click(s(R.string.analyze_direction_custom_title)).type(0, "正手").click(s(R.string.analyze_direction_start))
        assertEquals(s(R.string.analyze_direction_custom_too_short), ShadowToast.getTextOfLatestToast())
        d.type(0, "请看我的正手引拍和击球点").click(s(R.string.analyze_direction_start)).runUntil { it is AiReportDetailActivity }
        val report = LocalServer.withStore { store -> store.aiReports.values.single { it.str("single_instruction") == "请看我的正手引拍和击球点" } }
        assertTrue(report.str("original_video_url").contains("netcast-tennis/android_video_"))
        assertEquals("en", report.str("output_language"))
        // 60 points, 20 spent.
        assertEquals(40, LocalServer.withStore { it.users["10001"]!!.obj("membership_info")["current_balance_list"].toString().substringAfter("\"balance\":").substringBefore("}").toInt() })
    }

    @Test
    fun aVideoOfAnotherFormatIsRefusedAndAnalysisWithoutPointsOffersMembership() {
        open("13800000002")
        d.clickDescribed(s(R.string.tab_publish)).click(s(R.string.publish_ai_analyze)).runUntil { it is UploadVideoActivity }
        d.click(s(R.string.upload_video_tap_to_upload)).answer(Activity.RESULT_OK, Intent().setData(video("rally.avi")))
        // Only MP4 and MOV: the picker opens again for another.
        d.awaitText(s(R.string.upload_video_format_unsupported_title)).click(s(R.string.upload_video_reselect))
            .answer(Activity.RESULT_OK, Intent().setData(video()))
        d.click(s(R.string.upload_video_button_upload)).click(s(R.string.publish_analyze_and_publish))
        // No points for an analysis: the membership page, where points are bought.
        d.runUntil { it is MembershipActivity }
        assertEquals(s(R.string.upload_video_insufficient_points), ShadowToast.getTextOfLatestToast())
        assertTrue(d.current is MembershipActivity)
    }

    @Test
    fun anAnalysisIsStartedWithASuggestedDirectionOrWithout() {
        open()
        // As the upload page opens it for an uploaded video.
        val url = "http://localhost:${BuildConfig.LOCAL_API_PORT}/netcast-tennis/seed/rally.mp4"
        fun openDirections() {
            d.app.startActivity(createAnalyzeDirectionActivityIntent(d.app, AnalyzeDirectionActivityParameter(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            d.runUntil { it is AnalyzeDirectionActivity }.awaitText(s(R.string.analyze_direction_skip))
        }
        // One of the two suggestions shown.
        openDirections()
        val suggested = d.app.resources.getStringArray(R.array.analyze_direction_fallback_instructions).first { it in d.texts() }
        d.click(suggested).click(s(R.string.analyze_direction_start)).runUntil { it is AiReportDetailActivity }
        // No direction at all.
        openDirections()
        d.click(s(R.string.analyze_direction_skip)).runUntil { it is AiReportDetailActivity }
        val reports = LocalServer.withStore { store -> store.aiReports.values.filter { it.str("original_video_url") == url } }
        assertEquals(listOf(suggested, ""), reports.map { it.str("single_instruction") })
    }

    /**
     * A video post analysing for user 10001, started through the analysis service's route from another of the user's
     * devices (no screen of this app starts one); its id.
     */
    private fun analysingPost(): String {
        val url = "http://localhost:${BuildConfig.LOCAL_API_PORT}/netcast-tennis/seed/rally.mp4"
        return OtherUser("13800000001").post(APP + "space/createVideoPost", """{"original_video_url":"$url","single_instruction":"","output_language":"en"}""").str("id")
    }

    /** From the Message tab to the system notices, where the notice titled [title] opens the post it names. */
    private fun openNotice(title: String) {
        d.run(1000).clickDescribed(s(R.string.tab_message)).click(s(R.string.settings_system_notice)).runUntil { it is SystemNoticeActivity }
        d.click(title).runUntil { it is AnalyzeVideoActivity }
    }

    /** An analysed post, opened from the notice the analysis leaves, up to its publishing page. */
    private fun publishAnAnalysedPost() {
        val id = analysingPost()
        d.await { LocalServer.withStore { store -> store.notices.any { it.str("dedupe_key") == "post_video_analyze_success:$id" } }.takeIf { it } }
        openNotice("Your video has been analysed")
        d.awaitText(s(R.string.analyze_video_report_title)).click(s(R.string.publish_continue)).runUntil { it is PublishVideoPostActivity }
    }

    @Test
    fun anAnalysedPostIsConfirmedAndPublishedOnlyForItsAuthor() {
        open()
        publishAnAnalysedPost()
        d.type(0, "分析后的正手").click(s(R.string.publish_sync_to_community))
        d.click(s(R.string.publish_confirm)).runUntil(30_000) { it is SystemNoticeActivity }
        val post = posts().single { it.str("content") == "分析后的正手" }
        assertEquals("Published", post.str("post_status"))
        assertEquals("false", post.str("sync_to_community"))
        assertTrue(post.obj("post_video_result").str("original_video_url").endsWith("rally.mp4"))
    }

    @Test
    fun theRankingSheetSetsTheNicknameMakesThePostPublicAndReanalyses() {
        // A user who kept the default nickname.
        LocalServer.withStore { store -> store.users["10001"] = kotlinx.serialization.json.JsonObject(store.users["10001"]!! + ("nickname" to kotlinx.serialization.json.JsonPrimitive("用户10001"))) }
        open()
        publishAnAnalysedPost()
        d.click(s(R.string.publish_sync_to_community))
        // Name, visibility and length all missing: the hint opens the sheet.
        d.click(s(R.string.publish_rank_settings)).awaitText(s(R.string.publish_rank_sheet_title))
        d.clickAfter(s(R.string.publish_rank_name_title)).runUntil { it is CommonTextLineEditorActivity }
        d.type(0, "李航网球").click(s(R.string.common_save)).runUntil { it is PublishVideoPostActivity }
        d.await { LocalServer.withStore { it.users["10001"]!!.str("nickname") }.takeIf { it == "李航网球" } }
        d.click(s(R.string.publish_rank_settings)).click(s(R.string.publish_rank_enable_public))
        // Only the video's length is left; re-analysing goes back to the upload page.
        d.click(s(R.string.publish_rank_settings)).awaitText(s(R.string.publish_rank_sheet_title))
        assertFalse(s(R.string.publish_rank_enable_public) in d.texts())
        d.click(s(R.string.publish_rank_reanalyze)).runUntil { it is UploadVideoActivity }
        assertTrue(d.current is UploadVideoActivity)
    }

    @Test
    fun anAnalysingPostIsFollowedUntilAnalysedThenUploadedAgain() {
        open()
        val id = analysingPost()
        // Its notice arrives before the analysis ends (as a delayed poll of the service could show it).
        LocalServer.withStore { store ->
            store.notice("system", "10001", mapOf(
                "notice_type" to kotlinx.serialization.json.JsonPrimitive("post_video_analyze_success"),
                "title" to kotlinx.serialization.json.JsonPrimitive("视频分析中"), "title_en" to kotlinx.serialization.json.JsonPrimitive("Your video is being analysed"),
                "dedupe_key" to kotlinx.serialization.json.JsonPrimitive("post_video_analyze_success:$id"),
            ))
        }
        openNotice("Your video is being analysed")
        d.awaitText(s(R.string.analyze_video_processing_title))
        // Leaving asks first; staying keeps following it.
        d.back().awaitText(s(R.string.analyze_video_exit_processing_title)).click(s(R.string.settings_cancel))
        // The page polls the post until the analysis is done.
        d.awaitText(s(R.string.analyze_video_report_title))
        d.click(s(R.string.publish_reupload)).click(s(R.string.common_confirm)).runUntil { it is UploadVideoActivity }
        assertEquals("Deleted", LocalServer.withStore { it.posts[id]!!.str("post_status") })
    }
}
