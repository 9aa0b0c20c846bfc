/*
 * Runs AccountUtil, AnalyzePendingPostStore and SystemUtil under Robolectric with a plain
 * Application, so no app startup code runs first. Each test writes through these objects and reads
 * the values back. The assertions therefore cover what the stores keep in MMKV, and what logout or
 * a change of post status clears.
 */
package com.tordenix.netcasttennis.utils

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.tencent.mmkv.MMKV
import com.tordenix.netcasttennis.core.model.space.Post
import com.tordenix.netcasttennis.core.model.space.PostStatus
import com.tordenix.netcasttennis.core.model.user.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** What the app keeps in MMKV: the signed-in account, the app config and the pending analysis. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StoredStateTest {
    @Before
    fun setUp() {
        // MMKV is initialized with the test application's context before each test, ahead of any
        // store reading or writing through it.
        MMKV.initialize(ApplicationProvider.getApplicationContext())
    }

    @Test
    fun signedInUserIsKeptUntilLogout() {
        AccountUtil.saveToken("t-1")
        AccountUtil.saveUser(User.empty.copy(id = "u1", nickname = "Ace"))
        // The pending post belongs to u1, so logout is expected to clear it along with the token
        // and the user.
        AnalyzePendingPostStore.update(Post.empty.copy(id = "p1", userId = "u1"))
        assertEquals("t-1", AccountUtil.token)
        assertEquals("Ace", AccountUtil.user.nickname)
        assertEquals("u1", AccountUtil.accountId.value)

        AccountUtil.accountLogout()
        assertEquals("", AccountUtil.token)
        assertEquals("", AccountUtil.user.id)
        assertEquals("", AnalyzePendingPostStore.getPostId("u1"))
    }

    @Test
    fun onlyPostsStillInAnalysisStayPending() {
        val post = Post.empty.copy(id = "p2", userId = "u2", postStatus = PostStatus.ANALYZE_SUCCESS)
        AnalyzePendingPostStore.update(post)
        // A late, staler answer does not roll the status back.
        AnalyzePendingPostStore.merge(post.copy(postStatus = PostStatus.ANALYZE_PROCESSING))
        assertEquals(PostStatus.ANALYZE_SUCCESS, AnalyzePendingPostStore.peek()?.postStatus)
        assertEquals("p2", AnalyzePendingPostStore.getPostId("u2"))

        // ANALYZE_SUCCESS still counts as pending for getPostId, while PUBLISHED clears the stored
        // post for its owner.
        AnalyzePendingPostStore.update(post.copy(postStatus = PostStatus.PUBLISHED))
        assertEquals("", AnalyzePendingPostStore.getPostId("u2"))
    }

    @Test
    fun appConfigIsKeptAndOnlyANewerVersionPrompts() {
        // With nothing saved, the stored config reports the running app's version, so no update
        // prompt is due.
        assertEquals(SystemUtil.currentAppVersion, SystemUtil.appConfig.appVersion.versionNumber)
        assertNull(SystemUtil.needDisplayNewAppVersion())

        val empty = SystemUtil.getEmptyAppConfig()
        // Only versionNumber differs from the empty config, so the prompt is expected because
        // 9.0.0 counts as newer than the current version.
        val newer = empty.copy(appVersion = empty.appVersion.copy(versionNumber = "9.0.0"))
        SystemUtil.saveAppConfig(newer)
        assertEquals(newer, SystemUtil.appConfig)
        assertEquals("9.0.0", SystemUtil.needDisplayNewAppVersion()?.versionNumber)
    }
}
