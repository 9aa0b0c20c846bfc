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
import com.tordenix.netcasttennis.activities.publishpost.uploadvideo.UploadVideoActivity
import com.tordenix.netcasttennis.activities.settings.membership.MembershipActivity
import java.io.File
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
        val url = "http://localhost:18080/netcast-tennis/seed/rally.mp4"
        d.app.startActivity(createAnalyzeDirectionActivityIntent(d.app, AnalyzeDirectionActivityParameter(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        d.runUntil { it is AnalyzeDirectionActivity }.awaitText(s(R.string.analyze_direction_skip))
        d.click(s(R.string.analyze_direction_skip)).runUntil { it is AiReportDetailActivity }
        val report = LocalServer.withStore { store -> store.aiReports.values.single { it.str("original_video_url") == url } }
        assertEquals("", report.str("single_instruction"))
    }
}
