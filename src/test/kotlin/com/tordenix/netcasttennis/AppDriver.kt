package com.tordenix.netcasttennis

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * Runs the app in Robolectric as Android would: starts the manifest's launcher activity and then every activity the
 * app itself starts, while the main looper's clock runs; reads the texts of the screen on top and draws it to a PNG.
 */
class AppDriver {
    val app: NetcastTennisApp = ApplicationProvider.getApplicationContext()
    private val started = mutableListOf<ActivityController<out Activity>>()

    val current: Activity get() = started.last().get()

    fun launch(): AppDriver {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        follow(intent)
        return this
    }

    private fun follow(intent: android.content.Intent) {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        started += Robolectric.buildActivity(cls, intent).setup()
    }

    /**
     * Lets [millis] pass, in step on the main looper's clock and the real one (network calls and Compose's delays run on
     * real threads), following the activities that the app starts.
     */
    fun run(millis: Long): AppDriver {
        var left = millis
        while (left > 0) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            left -= 100
            shadowOf(app).nextStartedActivity?.let { follow(it) }
        }
        return this
    }

    /** Sends the screen on top to the background and back, as pressing Home and returning does. */
    fun pauseAndResume(): AppDriver {
        started.last().pause().stop().restart().start().resume()
        return run(500)
    }

    /** Runs until [done] holds for the activity on top, at most [millis]. */
    fun runUntil(millis: Long = 15_000, done: (Activity) -> Boolean): AppDriver {
        var left = millis
        while (left > 0 && !done(current)) { run(100); left -= 100 }
        return this
    }

    /** The texts on the screen on top, in layout order. */
    fun texts(): List<String> = composeRoots(current.window.decorView).flatMap { root ->
        buildList { collect(root.semanticsOwner.unmergedRootSemanticsNode, this) }
    }

    private fun nodes(): List<SemanticsNode> = composeRoots(current.window.decorView).flatMap { root ->
        buildList { fun walk(n: SemanticsNode) { add(n); n.children.forEach(::walk) }; walk(root.semanticsOwner.unmergedRootSemanticsNode) }
    }

    private fun SemanticsNode.text(): String =
        (config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text } ?: "") +
            (config.getOrNull(SemanticsProperties.EditableText)?.text ?: "")

    /** Taps the element that shows [text] (or the nearest clickable around it). */
    fun click(text: String): AppDriver {
        var node: SemanticsNode? = nodes().first { it.text() == text }
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        return run(300)
    }

    /** Types [value] into the [index]th text field of the screen. */
    fun type(index: Int, value: String): AppDriver {
        val field = nodes().filter { it.config.getOrNull(SemanticsActions.SetText) != null }[index]
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        return run(300)
    }

    private fun collect(node: SemanticsNode, out: MutableList<String>) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
        node.config.getOrNull(SemanticsProperties.EditableText)?.let { out += it.text }
        node.children.forEach { collect(it, out) }
    }

    private fun composeRoots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Draws the screen on top into a PNG. */
    fun screenshot(file: File): File {
        val view = current.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
