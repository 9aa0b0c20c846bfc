/*
 * Drives the app's court-camera screens under Robolectric against the local server, checking both
 * what the screens show and what the server's store holds afterwards. Each test first calls
 * open(), which seeds user 10001's points balance in the store and creates the driver `d`. It then
 * reaches a camera either by scanning a code or by launching the status page directly. The helpers
 * chain: open, then openStatusPage, then startRecording, each waiting for its target activity and
 * text before returning. showQrCode finds the scanner's preview surface, fires its callbacks, and
 * feeds one synthetic camera frame into the app's decoder.
 */
package com.tordenix.netcasttennis

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.hardware.Camera
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.tordenix.netcasttennis.activities.main.MainActivity
import com.tordenix.netcasttennis.activities.publishpost.camera.CameraActivity
import com.tordenix.netcasttennis.activities.publishpost.camera.CameraStatusActivity
import com.tordenix.netcasttennis.activities.publishpost.camera.CameraStatusActivityParameter
import com.tordenix.netcasttennis.activities.publishpost.camera.launchCameraStatusActivity
import com.tordenix.netcasttennis.activities.publishpost.scanner.ScannerActivity
import com.tordenix.netcasttennis.activities.publishpost.uploadvideo.UploadVideoActivity
import com.tordenix.netcasttennis.activities.settings.membership.MembershipActivity
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import stubs.server.LocalServer
import stubs.server.merge
import stubs.server.str

/** Jobs E5 and E8-E10 (court cameras) through the app's own screens, against stubs/server's camera stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CameraTest {
    /**
     * Assigned only in open(), so every test must call open() before using any helper that touches
     * the driver.
     */
    private lateinit var d: AppDriver

    @Before
    fun start() {
        // A frame callback runs on the next frame, 16 ms on, as on a device: otherwise an endless animation (the
        // scanner's line, a spinner) gets its next frame at once and the looper never idles.
        ShadowChoreographer.setPostFrameCallbackDelay(16)
        // The store edits in open() and every later store read need the server running, so it
        // starts before any test body runs.
        LocalServer.start()
    }

    @After
    fun stop() {
        // The driver closes before the server stops. The isInitialized check lets a test that
        // failed before open() still stop the server.
        if (::d.isInitialized) d.close()
        LocalServer.stop()
    }

    /**
     * Formats a string resource with arguments. For example,
     * s(R.string.camera_page_single_record_cost, 20) builds the exact label of the 20-minute cost
     * button, and click needs that exact label to find the button.
     */
    private fun s(id: Int, vararg args: Any) = d.app.getString(id, *args)

    /** Signs in as the seeded 13800000001 with [points] and opens the app at MainActivity. */
    private fun open(points: Int = 0) {
        // Replaces membership_info on the stored user 10001 with a one-entry balance list holding
        // [points]. The default of 0 is what sends the refusal test down the insufficient-points
        // path.
        LocalServer.withStore { store ->
            val balance = buildJsonObject { put("action", "TwentyAnalyzePoint"); put("balance", points) }
            store.users["10001"] = merge(store.users["10001"]!!, JsonObject(mapOf("membership_info" to
                JsonObject(mapOf("current_balance_list" to JsonArray(listOf(balance)))))))
        }
        // Signing in happens before launch, so the app opens already logged in.
        d = AppDriver().loginAs("13800000001").launch()
        // Allows up to 30 s for MainActivity, then waits until it shows any text, then lets it run
        // another 500 ms.
        d.runUntil(30_000) { it is MainActivity }.runUntil { d.texts().isNotEmpty() }.run(500)
    }

    /**
     * Reads back the first entry of the same balance list that open() wrote. After a 20-minute
     * recording seeded with 100, it reads 80.
     */
    private fun points() = LocalServer.withStore { it.users["10001"]!!["membership_info"]!!.let { m ->
        (m as JsonObject)["current_balance_list"]!!.let { (it as JsonArray).first() as JsonObject }["balance"]!!.jsonPrimitive.int
    } }

    /**
     * Picks from every stored video only those whose camera_id matches, so records of other
     * cameras never count.
     */
    private fun videosOf(camera: String) = LocalServer.withStore { store -> store.cameras.videos.values.filter { it.str("camera_id") == camera } }

    private fun openStatusPage(camera: String) {
        // Opens the status page directly from the current activity, skipping the scanner.
        launchCameraStatusActivity(d.current, CameraStatusActivityParameter(camera))
        // The camera id appearing among the page's texts marks the status as loaded.
        d.runUntil { it is CameraStatusActivity }.runUntil { camera in d.texts() }.run(500)

    }

    /** From the status page of an idle camera: 20 minutes, paid with points; ends on the live page. */
    private fun startRecording() {
        // Picks the 20-minute duration, then the cost button whose label carries that 20. It
        // returns once the live page shows its stop-recording text.
        d.click("20").click(s(R.string.camera_page_single_record_cost, 20)).runUntil { it is CameraActivity }
            .runUntil { s(R.string.camera_page_stop_recording) in d.texts() }
    }

    /**
     * Depth-first search in child order. A view that matches is returned without searching its
     * children.
     */
    private fun <T : View> find(view: View, type: Class<T>): List<T> = when {
        type.isInstance(view) -> listOf(type.cast(view)!!)
        view is ViewGroup -> (0 until view.childCount).flatMap { find(view.getChildAt(it), type) }
        else -> emptyList()
    }

    /** The camera shows [text] as a QR code: the preview surface comes up and hands the frame to the app's decoder. */
    private fun showQrCode(text: String) {
        // single() fails unless the scanner screen holds exactly one SurfaceView.
        val surface = find(d.current.window.decorView, SurfaceView::class.java).single()
        val holder = shadowOf(surface).fakeSurfaceHolder
        // Fires surfaceCreated on every registered callback by hand before the camera is read from
        // the callback below.
        holder.callbacks.forEach { it.surfaceCreated(holder) }
        // Reads the private field named camera from the single callback by reflection. This fails
        // if there is more than one callback or the field is absent.
        val camera = holder.callbacks.single().let { cb -> cb.javaClass.getDeclaredField("camera").apply { isAccessible = true }.get(cb) as Camera }
        val size = camera.parameters.previewSize
        // The code is square, its side the shorter preview edge. A 640×480 preview gives a 480×480
        // code drawn from the top-left corner.
        val side = minOf(size.width, size.height)
        val code = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side)
        // An NV21 frame: the luminance plane (white, the code in black) and the colour plane after it.
        val frame = ByteArray(size.width * size.height * 3 / 2) { -1 }
        // Luminance rows are width bytes apart, so pixel (x, y) sits at y * width + x. The value 0
        // makes it black.
        for (y in 0 until side) for (x in 0 until side) if (code[x, y]) frame[y * size.width + x] = 0
        // Hands the frame to the preview callback the app registered. The run that follows gives
        // decoding and navigation time to finish.
        shadowOf(camera).invokePreviewCallback(frame)
        d.run(1000)
    }

    @Test
    fun scanningACourtCameraCodeFromHomeOpensItsStatusPage() {
        open()
        // Granting the camera permission before the scanner opens keeps a permission prompt out of
        // the way.
        shadowOf(d.app).grantPermissions(Manifest.permission.CAMERA)
        d.clickDescribed(s(R.string.common_scan)).runUntil { it is ScannerActivity }
        showQrCode("CAM_SZBAY_01")
        d.runUntil { it is CameraStatusActivity }.runUntil { "CAM_SZBAY_01" in d.texts() }
        d.awaitTexts(listOf("CAM_SZBAY_01", s(R.string.camera_status_idle), s(R.string.camera_duration_title)))
    }

    @Test
    fun aCodeThatIsNoCourtCameraIsRefusedAndScanningGoesOn() {
        open()
        shadowOf(d.app).grantPermissions(Manifest.permission.CAMERA)
        d.clickDescribed(s(R.string.common_scan)).runUntil { it is ScannerActivity }
        showQrCode("https://example.com/not-a-camera")
        // The refusal shows only as a toast; the test then checks that the scanner stays in front.
        assertEquals(s(R.string.scanner_invalid_code), ShadowToast.getTextOfLatestToast())
        assertTrue(d.current is ScannerActivity)
    }

    @Test
    fun aRecordingStartsFromTheDurationSheetWithPointsAndOpensTheLivePage() {
        open(points = 100)
        openStatusPage("CAM_SZBAY_01")
        startRecording()
        // single() requires exactly one video record for this camera after one start.
        val video = videosOf("CAM_SZBAY_01").single()
        assertEquals("10001", video.str("user_id"))
        assertEquals(1, video["status"]!!.jsonPrimitive.int)
        assertEquals(20, video["_minutes"]!!.jsonPrimitive.int)
        // The balance seeded at 100 drops by the 20 shown on the cost button.
        assertEquals(80, points())
        d.awaitText(s(R.string.camera_page_stop_recording))
    }

    @Test
    fun withoutPointsTheRecordingIsRefusedAndMembershipIsOffered() {
        open()
        openStatusPage("CAM_SZBAY_01")
        // With the default 0 points, pressing the cost button shows the insufficient-points text.
        d.click(s(R.string.camera_page_single_record_cost, 20)).awaitText(s(R.string.camera_page_points_insufficient))
        // No video record is created for a refused start.
        assertTrue(videosOf("CAM_SZBAY_01").isEmpty())
        d.click(s(R.string.camera_page_go_recharge)).runUntil { it is MembershipActivity }
        assertTrue(d.current is MembershipActivity)
    }

    @Test
    fun aCameraInUseByAnotherPlayerShowsOccupied() {
        open(points = 100)
        // A different seeded camera, whose server data makes the page show it as taken.
        openStatusPage("CAM_XMH_01")
        d.awaitText(s(R.string.camera_page_occupied_by_others))
    }

    @Test
    fun theLivePageMeasuresSpeedCallsHawkEyeFiltersAndPlaysClips() {
        open(points = 100)
        openStatusPage("CAM_SZBAY_01")
        startRecording()
        // Speed analysis: the cost is confirmed, then the camera's hits arrive over the speed socket.
        d.clickAfter(s(R.string.camera_page_speed_analysis)).click(s(R.string.common_confirm))
        // takeIf yields null while no speed record exists, so await keeps waiting until the server
        // holds at least one.
        d.await { LocalServer.withStore { it.cameras.speedRecords.toList() }.takeIf { it.isNotEmpty() } }
        d.await { d.texts().firstOrNull { it == "HIT" || it == "SERVE" } }
        // A hawk-eye call: analysing, then the result with its decision.
        d.clickAfter(s(R.string.camera_page_hawk_eye_challenge)).click(s(R.string.common_confirm))
        // Waits until the single hawk-eye record reaches Completed. single() fails if the call
        // created more than one record.
        val hawkEye = d.await { LocalServer.withStore { it.cameras.hawkEyes.values.single() }.takeIf { it.str("status") == "Completed" } }
        d.awaitText(s(R.string.camera_page_hawk_eye_challenge_result))
        // The toast must name the same decision the server recorded, in or out.
        assertEquals(
            s(if (hawkEye.str("decision") == "In") R.string.camera_page_hawk_eye_decision_in else R.string.camera_page_hawk_eye_decision_out),
            ShadowToast.getTextOfLatestToast(),
        )
        // The timeline filter.
        d.click(s(R.string.camera_page_analysis_tab_speed))
        // The speed tab hides the hawk-eye result row.
        assertFalse(d.texts().contains(s(R.string.camera_page_hawk_eye_challenge_result)))
        d.click(s(R.string.camera_page_analysis_tab_hawk_eye_analysis))
        // The hawk-eye tab hides every HIT and SERVE row.
        assertTrue(d.texts().none { it == "HIT" || it == "SERVE" })
        // The replay is the record's own video (the player itself needs a device's video surface).
        assertTrue(hawkEye.str("video_oss_url").endsWith(".mp4"))
    }

    @Test
    fun stoppingTheRecordingReturnsToTheStatusPageWhichOffersTheFootage() {
        open(points = 100)
        openStatusPage("CAM_SZBAY_01")
        startRecording()
        d.click(s(R.string.camera_page_stop_recording)).runUntil { it is CameraStatusActivity }
        // Gives the stopped recording up to 8 s before the publish action appears.
        d.runUntil(8000) { s(R.string.camera_page_go_publish) in d.texts() }
        assertEquals(3, videosOf("CAM_SZBAY_01").single()["status"]!!.jsonPrimitive.int)
        d.click(s(R.string.camera_page_go_publish)).runUntil { it is UploadVideoActivity }
        d.awaitText(s(R.string.camera_material_delete))
    }

    @Test
    fun cameraFootageIsDownloadedAndDeleted() {
        open()
        openStatusPage("CAM_SZBAY_02")
        // This camera's seeded footage already offers publishing, so no recording is started
        // first.
        d.click(s(R.string.camera_page_go_publish)).runUntil { it is UploadVideoActivity }.run(1000)
        d.click(s(R.string.camera_material_download))
        val downloads = shadowOf(d.app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        // Looks up download ids 0 to 9 and requires exactly one enqueued request among them.
        val request = (0L..9L).mapNotNull { downloads.getRequest(it) }.single()
        assertTrue(shadowOf(request).uri.toString().endsWith("/camera-videos/CAM_SZBAY_02/57001.mp4"))
        d.awaitText(s(R.string.camera_material_download_title))
        d.click(s(R.string.camera_material_delete)).click(s(R.string.camera_material_confirm_delete)).run(1000)
        assertEquals(s(R.string.camera_material_deleted), ShadowToast.getTextOfLatestToast())
        // Deleting the material changes the video record's status to 7 rather than removing the
        // record.
        assertEquals(7, videosOf("CAM_SZBAY_02").single()["status"]!!.jsonPrimitive.int)
    }
}
