/*
 * Each test starts LocalServer itself, some on a changed seed through serveConfig, and builds its
 * own AppDriver; after each test only the server is stopped. serveConfig copies seed.json into
 * target/seed-config.json, replacing app_config with the result of a change function and rewriting
 * media paths so they still resolve from the new location. newVersion builds such a change for the
 * update dialog tests. The tests cover the landing countdown and its restart on rotation, forced
 * and optional updates, the reload on network return, the bottom tabs and a club's Person tab.
 */
package com.tordenix.netcasttennis

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Uri
import com.tordenix.netcasttennis.activities.landing.LandingActivity
import com.tordenix.netcasttennis.activities.main.MainActivity
import java.io.File
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.server.LocalServer

/**
 * Jobs A3, A4 and B3: what the server's config makes the landing and main screens show; B1's tabs, B11's Person tab of a
 * club and B12's reload when the network comes back.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainShellTest {
    @After
    fun stop() = LocalServer.stop()

    /**
     * No driver exists at class level, so strings come from the application context; that lets a
     * test use them before any driver is built.
     */
    private fun s(id: Int) = androidx.test.core.app.ApplicationProvider.getApplicationContext<NetcastTennisApp>().getString(id)

    /** Starts the server on seed.json with its app config changed by [change]. */
    private fun serveConfig(change: (JsonObject) -> JsonObject) {
        // The seed path is relative to the test's working directory.
        val seed = Json.parseToJsonElement(File("stubs/server/seed.json").readText()).jsonObject
        val file = File("target/seed-config.json")
        // The seeded media stay beside seed.json.
        val media = JsonObject(seed["media"]!!.jsonObject.mapValues { JsonPrimitive("../stubs/server/" + it.value.jsonPrimitive.content) })
        // Map plus pairs lets a later key replace an earlier one, so app_config and media are
        // overridden while every other seed entry is kept.
        file.writeText(JsonObject(seed + ("app_config" to change(seed["app_config"]!!.jsonObject)) + ("media" to media)).toString())
        LocalServer.start(seed = file)
    }

    /**
     * Returns a copy in which each of fields replaces the key of the same name or adds it.
     */
    private fun JsonObject.with(vararg fields: Pair<String, JsonElement>) = JsonObject(this + fields)

    /** The config's newest app version with [fields] changed. */
    private fun newVersion(vararg fields: Pair<String, JsonElement>): (JsonObject) -> JsonObject = { config ->
        config.with("app_versions" to JsonArray(listOf(config["app_versions"]!!.jsonArray.last().jsonObject.with(*fields))))
    }

    @Test
    fun aLoggedInUserSeesTheLandingCountdownThenMain() {
        // A 2 s landing delay; the image URL points at a page the server serves.
        serveConfig { it.with("landing_config" to it["landing_config"]!!.jsonObject.with("image_url" to JsonPrimitive("/web/contact.html"), "delay" to JsonPrimitive(2.0))) }
        val d = AppDriver().loginAs("13800000001").launch()
        // Either "2s" or "1s" on screen shows the countdown is running.
        d.await { d.texts().firstOrNull { it == "2s" || it == "1s" } }
        assertTrue(d.current is LandingActivity)
        d.runUntil { it is MainActivity }
        assertTrue(d.current is MainActivity)
    }

    @Test
    fun turningTheDeviceDuringTheCountdownStartsItAgain() {
        serveConfig { it.with("landing_config" to it["landing_config"]!!.jsonObject.with("image_url" to JsonPrimitive("/web/contact.html"), "delay" to JsonPrimitive(3.0))) }
        val d = AppDriver().loginAs("13800000001").launch()
        d.await { d.texts().firstOrNull { it == "3s" } }
        // The screen made anew counts 3 s again after its 1 s wait; the count before the turn no longer runs beside it.
        d.rotate().run(2500)
        // The restarted count of 3 s has not finished 2.5 s after the turn, so the landing screen
        // is still showing.
        assertTrue(d.current is LandingActivity)
        d.runUntil { it is MainActivity }
        assertTrue(d.current is MainActivity)
    }

    @Test
    fun aForcedUpdateCannotBeDismissedAndOpensTheDownloadPage() {
        // is_force set to true makes the update dialog one that cannot be put off.
        serveConfig(newVersion("version_number" to JsonPrimitive("9.0.0"), "is_force" to JsonPrimitive(true), "download_url" to JsonPrimitive("/web/download.html")))
        // No account is logged in: the dialog shows over the landing screen.
        val d = AppDriver().launch().awaitText(s(R.string.update_dialog_action))
        // A browser on the device; no app store is installed.
        val browser = ComponentName("browser", "Browser")
        // Registers an activity for http VIEW intents, so the download click has somewhere to go;
        // the driver's outside list records the intent.
        shadowOf(d.app.packageManager).apply {
            addActivityIfNotPresent(browser)
            addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("http") })
        }
        // Back does not close the dialog: 3 s later the app is still on LandingActivity.
        d.back().run(3000)
        assertTrue(d.current is LandingActivity)
        d.click(s(R.string.update_dialog_action))
        // The relative download_url is resolved against the local server's host and port.
        assertEquals(Uri.parse("http://localhost:${BuildConfig.LOCAL_API_PORT}/web/download.html"), d.outside.last().data)
    }

    @Test
    fun anOptionalUpdateIsOfferedOnMainAndCanBePutOff() {
        // A newer version without is_force gives the optional dialog.
        serveConfig(newVersion("version_number" to JsonPrimitive("1.6.0")))
        val d = AppDriver().loginAs("13800000001").launch().runUntil { it is MainActivity }
        d.click(s(R.string.update_dialog_later))
        // The label is gone, so "later" closed the dialog.
        assertFalse(d.texts().contains(s(R.string.update_dialog_later)))
    }

    @Test
    fun theTabsReloadWhenTheNetworkComesBack() {
        LocalServer.start()
        val d = AppDriver().loginAs("13800000001").launch().runUntil { it is MainActivity }
        d.awaitText("发球练习：一区外角和中路交替。")
        // While this phone is off the network, the coach deletes that post; nothing reloads by itself.
        val manager = d.app.getSystemService(ConnectivityManager::class.java)!!
        val connectivity = shadowOf(manager)
        // The active network is taken before it is reported lost, so the same object can be passed
        // back to onAvailable.
        val network = manager.activeNetwork!!
        // Every registered network callback is told that the network is lost, as the system would
        // report it.
        connectivity.networkCallbacks.forEach { it.onLost(network) }
        // Another account deletes the post straight through the API, while this app is unaware of
        // it.
        OtherUser("13800000002").post("/appTennisApi/v1/space/deletePost", """{"post_id": "50004"}""")
        d.run(1000)
        // After a second, the deleted post is still on screen, so nothing reloaded during the
        // outage.
        assertTrue("发球练习：一区外角和中路交替。" in d.texts())
        connectivity.networkCallbacks.forEach { it.onAvailable(network) }
        // Reporting the network as available triggers the reload that removes the post.
        d.await { "发球练习：一区外角和中路交替。" !in d.texts() }
    }

    @Test
    fun theBottomTabsSwitchScreens() {
        LocalServer.start()
        val d = AppDriver().loginAs("13800000001").launch().runUntil { it is MainActivity }
        // Each tab is found by its content description and confirmed by a seeded text it shows.
        d.clickDescribed(s(R.string.tab_schedule)).awaitText("孙悦的单打练习")
        d.clickDescribed(s(R.string.tab_message)).awaitText("王指导")
        d.clickDescribed(s(R.string.tab_person)).awaitText("周末约球，正手进攻型。")
        d.clickDescribed(s(R.string.tab_home)).awaitText("发球练习：一区外角和中路交替。")
    }

    @Test
    fun aClubsPersonTabShowsItsContestsAndItsPosts() {
        LocalServer.start()
        // Account 13800000003's Person tab has the contest section and the posts section used
        // below.
        val d = AppDriver().loginAs("13800000003").launch().runUntil { it is MainActivity }
        d.clickDescribed(s(R.string.tab_person)).click(s(R.string.person_club_tournament_section)).awaitText("深湾春季单打赛")
        d.click(s(R.string.person_my_posts)).awaitText("周三晚双打活动回顾，感谢各位球友。")
    }
}
