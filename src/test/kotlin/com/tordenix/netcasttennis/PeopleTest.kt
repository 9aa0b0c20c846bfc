/*
 * Drives the app under Robolectric against the local stub server to check profile editing, image
 * cropping, follow lists, blocking, the leaderboard and place picking. Each test starts the
 * server, then an AppDriver signed in as the first seeded phone number and settled on the main
 * screen; both are shut down afterwards. Steps click, type and wait on visible texts through the
 * driver. Results are checked on screen and also read straight from the server's store with
 * withStore, so every store helper needs the server running. Picker results are faked by answering
 * the pending request with a generated PNG.
 */
package com.tordenix.netcasttennis

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import com.tordenix.netcasttennis.activities.chat.ChatActivity
import com.tordenix.netcasttennis.activities.cropimg.CropImgActivity
import com.tordenix.netcasttennis.activities.userinfoeditor.UserInfoEditorActivity
import com.tordenix.netcasttennis.activities.focus.UserFocusActivity
import com.tordenix.netcasttennis.activities.leaderboard.LeaderboardActivity
import com.tordenix.netcasttennis.activities.main.MainActivity
import com.tordenix.netcasttennis.activities.person.PersonActivity
import com.tordenix.netcasttennis.activities.publishpost.PublishImagePostActivity
import com.tordenix.netcasttennis.activities.search.SearchResultActivity
import java.io.File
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
import org.robolectric.shadows.ShadowToast
import stubs.server.BOARD_BUILD_MILLIS
import stubs.server.LocalServer

/** Jobs J1-J4 and J7-J9 (profiles, follow lists, the leaderboard, cropping, places) and B4's header buttons. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PeopleTest {
    /**
     * A fresh driver is assigned in start for each test, and every helper below chains off it.
     */
    private lateinit var d: AppDriver

    @Before
    fun start() {
        LocalServer.start()
        // The server must be up before login and launch, since both talk to it; the extra second
        // lets the main screen finish loading before the first click.
        d = AppDriver().loginAs("13800000001").launch().runUntil { it is MainActivity }.run(1000)
    }

    @After
    fun stop() {
        // The driver is closed before the server stops, so the app is not left calling a server
        // that has gone.
        d.close()
        LocalServer.stop()
    }

    private fun s(id: Int) = d.app.getString(id)

    /**
     * Opens the Person tab by its content description and returns the driver, so callers can keep
     * chaining.
     */
    private fun me() = d.clickDescribed(s(R.string.tab_person)).run(1000)

    /**
     * The pair is ordered (follower, followee). follows("10001", "10002") is true only while 10001
     * follows 10002, not the other way round.
     */
    private fun follows(a: String, b: String) = LocalServer.withStore { a to b in it.follows }

    /** A small PNG in the app's cache, as a picker hands back. */
    private fun image(name: String, width: Int = 64, height: Int = 48): Uri {
        val file = File(d.app.cacheDir, name)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // A single solid colour lets the crop test compare the centre pixel of any cut against
        // this exact value.
        Canvas(bitmap).drawColor(Color.rgb(40, 160, 90))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    @Test
    fun b4_homeHeaderOpensTheLeaderboardAndSearch() {
        d.clickDescribed(s(R.string.home_leaderboard)).runUntil { it is LeaderboardActivity }
        assertTrue(d.current is LeaderboardActivity)
        d.back().runUntil { it is MainActivity }
        d.clickDescribed(s(R.string.home_search)).runUntil { it is SearchResultActivity }
        assertTrue(d.current is SearchResultActivity)
    }

    @Test
    fun j3_aProfileFollowsMessagesAndBlocks() {
        me().click(s(R.string.user_focus_tab_following)).runUntil { it is UserFocusActivity }.run(1000)
        d.click("陈教练").runUntil { it is PersonActivity }.run(1000)
        d.awaitTexts(listOf("陈教练", s(R.string.person_relationship_mutual)))
        // Tapping the mutual label unfollows. The store must then lose the pair, and the button
        // must turn back into a follow button.
        d.click(s(R.string.person_relationship_mutual)).run(1000)
        assertFalse(follows("10001", "10002"))
        d.awaitText(s(R.string.notice_focus_action_follow))
        d.click(s(R.string.notice_focus_action_follow)).run(1000)
        assertTrue(follows("10001", "10002"))
        d.click(s(R.string.settings_private_message)).runUntil { it is ChatActivity }
        assertTrue(d.current is ChatActivity)
        d.back().runUntil { it is PersonActivity }
        // Blocking goes through the overflow menu and a confirm dialog; afterwards the store's
        // blacks set holds the same ordered pair.
        d.clickDescribed(s(R.string.common_more)).click(s(R.string.person_black)).click(s(R.string.common_confirm)).run(1000)
        assertTrue(LocalServer.withStore { "10001" to "10002" in it.blacks })
        d.clickDescribed(s(R.string.common_more))
        d.awaitText(s(R.string.person_unblack))
    }

    @Test
    fun j4_followListsSearchAndToggleFollowing() {
        me().click(s(R.string.user_focus_tab_following)).runUntil { it is UserFocusActivity }.run(1000)
        d.awaitTexts(listOf("陈教练", "深湾网球俱乐部"))
        // Index 0 is the list's search field. A keyword matching only the club must hide the
        // coach, and clearing it brings the full list back before the toggle.
        d.type(0, "深湾").run(1000)
        assertFalse(d.texts().contains("陈教练"))
        d.type(0, "").run(1000)
        d.click(s(R.string.person_relationship_mutual)).run(1000)
        assertFalse(follows("10001", "10002"))
        d.click(s(R.string.user_focus_tab_followers)).run(1000)
        d.awaitTexts(listOf("陈教练", s(R.string.person_relationship_follow_back)))
        d.click(s(R.string.person_relationship_follow_back)).run(1000)
        assertTrue(follows("10001", "10002"))
    }

    /** Opens the leaderboard from the Home header and waits out the week's board being built. */
    private fun leaderboard(): AppDriver {
        d.clickDescribed(s(R.string.home_leaderboard)).runUntil { it is LeaderboardActivity }.run(500)
        // The board is still being built for the week, so the page shows a generating label first.
        d.awaitText(s(R.string.leaderboard_generating))
        // Advancing the clock by the server's build time finishes the board, and tapping the label
        // then reloads it.
        d.run(BOARD_BUILD_MILLIS).click(s(R.string.leaderboard_generating)).run(1000)
        return d
    }

    @Test
    fun j7_leaderboardPagesAndOpensAProfile() {
        leaderboard()
        d.awaitTexts(listOf("陈教练", "李航"))
        d.click(s(R.string.leaderboard_scope_global)).run(1000)
        d.awaitText("袁明轩")
        assertFalse(d.texts().contains("蒋浩然"))
        // Scrolls at most 12 times, stopping early once the end hint appears, so the test never
        // scrolls without limit. Each 2000-pixel fling gets half a second for the next page to
        // load.
        repeat(12) { if (!d.texts().contains(s(R.string.leaderboard_end_hint))) d.scroll(dy = 2000f).run(500) }
        d.awaitTexts(listOf("蒋浩然", s(R.string.leaderboard_end_hint)))
        d.click("蒋浩然").runUntil { it is PersonActivity }.run(1000)
        d.awaitText("蒋浩然")
    }

    @Test
    fun j7_leaderboardFiltersByGenderAndProgress() {
        leaderboard().click(s(R.string.leaderboard_scope_global)).run(1000)
        d.awaitText("袁明轩")
        d.click(s(R.string.leaderboard_gender_male)).run(1000)
        d.awaitText("戴若曦")
        assertFalse(d.texts().contains("袁明轩"))
        // The gender filter is reset to all before switching to the friends scope, so only the
        // metric change decides which rows remain.
        d.click(s(R.string.leaderboard_gender_all)).click(s(R.string.leaderboard_scope_friend)).run(1000)
        d.click(s(R.string.leaderboard_metric_rating)).click(s(R.string.leaderboard_metric_progress)).run(1000)
        d.awaitText("李航")
        assertFalse(d.texts().contains("陈教练"))
    }

    @Test
    fun j8_leaderboardIsSharedAsAnImage() {
        leaderboard().click(s(R.string.leaderboard_scope_global)).run(1000)
        d.clickDescribed(s(R.string.leaderboard_share)).run(2000)
        // The card is drawn and kept in the gallery; sharing it ends where the WeChat SDK finds no WeChat app.
        assertTrue(shadowOf(d.app.contentResolver).insertStatements.any {
            it.uri.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString())
        })
        assertEquals(s(R.string.common_wechat_install_required), ShadowToast.getTextOfLatestToast())
    }

    /** The picture the server keeps under [url] (an OSS upload). */
    private fun stored(url: String): Bitmap = LocalServer.withStore { it.objects[url.substringAfter("${BuildConfig.LOCAL_API_PORT}/")]!!.bytes }
        .let { BitmapFactory.decodeByteArray(it, 0, it.size) }

    /**
     * Calling toString on a JSON string keeps its quotes, which trim removes. Numbers such as
     * gender come back bare, for example "2". A missing field gives the text "null".
     */
    private fun user(field: String) = LocalServer.withStore { it.users["10001"]!![field].toString().trim('"') }

    @Test
    fun j1_ownProfileIsEdited() {
        me().click(s(R.string.person_edit)).runUntil { it is UserInfoEditorActivity }
        // The avatar (the untitled picture after the bar's back icon): picked, cropped 1:1, uploaded.
        d.clickUntitled(1).answer(Activity.RESULT_OK, Intent().setData(image("avatar.png", 80, 60)))
            .runUntil { it is CropImgActivity }.run(1000).click(s(R.string.common_save)).runUntil { it is UserInfoEditorActivity }
        // ifEmpty turns the empty avatar into null, so await keeps polling until the upload has
        // actually been saved to the profile.
        val avatar = d.await { user("avatar").ifEmpty { null } }
        // The 80×60 source cut 1:1 must give a width-to-height ratio of 1, within 0.02.
        assertEquals(1f, stored(avatar).let { it.width.toFloat() / it.height }, 0.02f)
        // The background, cropped 16:9.
        d.click(s(R.string.userinfo_background)).answer(Activity.RESULT_OK, Intent().setData(image("bg.png", 80, 60)))
            .runUntil { it is CropImgActivity }.run(1000).click(s(R.string.common_save)).runUntil { it is UserInfoEditorActivity }
        // photos is a JSON array such as ["url"]. Trimming the brackets and then the quotes leaves
        // one URL only when the array holds a single element.
        val background = d.await { user("photos").trim('[', ']').trim('"').ifEmpty { null } }
        // From 80×60 a 16:9 cut is about 80×45. The wider 0.05 tolerance allows for whole-pixel
        // rounding.
        assertEquals(16f / 9, stored(background).let { it.width.toFloat() / it.height }, 0.05f)
        // Nickname, bio, gender and city, each in its editor.
        d.click(s(R.string.userinfo_nickname)).type(0, "李航Plus").click(s(R.string.common_save)).awaitText("李航Plus")
        d.click(s(R.string.userinfo_signature)).type(0, "反手在练单反。").click(s(R.string.common_save)).awaitText("反手在练单反。")
        d.click(s(R.string.userinfo_gender)).click(s(R.string.userinfo_gender_female)).click(s(R.string.common_save))
            .awaitText(s(R.string.userinfo_gender_female))
        d.click(s(R.string.userinfo_city)).type(0, "广州").click(s(R.string.common_save)).awaitText("广州")
        // Gender is stored as the number 2 after female is chosen in its editor.
        assertEquals(listOf("李航Plus", "反手在练单反。", "2", "广州"), listOf("nickname", "signature", "gender", "city").map(::user))
        // Back on the Person tab, which reloads on the editor's result.
        d.clickUntitled(0).runUntil { it is MainActivity }.awaitText("李航Plus").awaitText("反手在练单反。")
    }

    @Test
    fun editsSurviveTurningTheDevice() {
        me().click(s(R.string.person_edit)).runUntil { it is UserInfoEditorActivity }
        // Turned while the picker is out: the background is still cropped 16:9 and the avatar stays.
        d.click(s(R.string.userinfo_background)).rotate().answer(Activity.RESULT_OK, Intent().setData(image("bg.png", 80, 60)))
            .runUntil { it is CropImgActivity }.run(1000).click(s(R.string.common_save)).runUntil { it is UserInfoEditorActivity }
        val background = d.await { user("photos").trim('[', ']').trim('"').ifEmpty { null } }
        assertEquals(16f / 9, stored(background).let { it.width.toFloat() / it.height }, 0.05f)
        // An empty avatar confirms that the answer went only to the background.
        assertEquals("", user("avatar"))
        // Turned while the nickname editor is open: the editor made anew under it still takes the name.
        d.click(s(R.string.userinfo_nickname)).rotate().type(0, "李航Plus").click(s(R.string.common_save)).awaitText("李航Plus")
        assertEquals("李航Plus", user("nickname"))
    }

    @Test
    fun j2_anImageIsCroppedAndSaved() {
        me().click(s(R.string.person_edit)).runUntil { it is UserInfoEditorActivity }
        val picked = image("wide.png", 120, 60)
        // Leaving the crop by its back arrow hands back no picture: nothing is saved, the avatar stays.
        d.clickUntitled(1).answer(Activity.RESULT_OK, Intent().setData(picked)).runUntil { it is CropImgActivity }.run(1000)
        // In the crop screen, untitled view 0 is the back arrow.
        d.clickUntitled(0).runUntil { it is UserInfoEditorActivity }.run(500)
        // The gallery rows record every image saved to MediaStore, so no rows means the crop saved
        // nothing.
        assertTrue(d.gallery.rows.isEmpty())
        assertEquals("", user("avatar"))
        // Save keeps the 1:1 cut of the 2:1 picture in the gallery, and the editor uploads that.
        d.clickUntitled(1).answer(Activity.RESULT_OK, Intent().setData(picked)).runUntil { it is CropImgActivity }.run(1000)
        d.click(s(R.string.common_save)).runUntil { it is UserInfoEditorActivity }
        val saved = d.gallery.rows.single()
        assertEquals("image/png", saved.values.getAsString(MediaStore.Images.Media.MIME_TYPE))
        val cut = BitmapFactory.decodeFile(saved.file.path)
        // A 120×60 source cut 1:1 gives a square no larger than 60 on a side.
        assertTrue(cut.width == cut.height && cut.height <= 60)
        // The centre pixel keeps the fill colour, showing that the cut holds the picked image's
        // content.
        assertEquals(Color.rgb(40, 160, 90), cut.getPixel(cut.width / 2, cut.height / 2))
        // The uploaded avatar has the same width as the gallery copy, so the editor uploads the
        // saved cut and not the original picture.
        assertEquals(cut.width, stored(d.await { user("avatar").ifEmpty { null } }).width)
    }

    @Test
    fun j9_aPlaceIsSearchedAndPickedForAPost() {
        d.clickDescribed(s(R.string.tab_publish)).click(s(R.string.publish_image_text)).runUntil { it is PublishImagePostActivity }
        // The sheet lists the seeded places at once; a keyword narrows them to the district's.
        d.click(s(R.string.publish_location_unselected)).awaitText("示例湾体育中心网球场")
        // Index 1 is the place sheet's search box, because index 0 is the post's text field. The
        // district keyword must drop the seeded stadium.
        d.type(1, "福田").click(s(R.string.common_search)).run(1000)
        assertFalse(d.texts().contains("示例湾体育中心网球场"))
        d.click("香蜜湖网球中心").click(s(R.string.common_done)).run(500)
        d.awaitText("香蜜湖网球中心")
        // The sheet's title is gone, showing that Done closed it and the chosen place now shows on
        // the post form.
        assertFalse(d.texts().contains(s(R.string.pick_address_title)))
    }
}
