package com.tordenix.netcasttennis

import com.tordenix.netcasttennis.activities.main.MainActivity
import java.io.File
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.server.LocalServer

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w393dp-h852dp")
class MainShellTest {
    @Before fun start() = LocalServer.start()
    @After fun stop() = LocalServer.stop()

    @Test
    fun probe() {
        val d = AppDriver().loginAs("13800000001").launch().runUntil { it is MainActivity }.run(3000)
        println("[probe] ${d.current.javaClass.simpleName} ${d.texts()}")
        d.screenshot(File("target/probe-main.png"))
    }
}
