/*
 * The start, the host's part only: runs the app under Robolectric against the backend
 * replacement (BackendStub), as the launcher does, and prints what Home shows. Not a test and
 * left out of the normal test run: `mvn -B test -Dtest=StartApp` (optionally -Dport=N).
 */
package com.welrarix.albania.stubs

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import com.welrarix.albania.R
import com.welrarix.albania.SessionManager
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test fun start() {
        val stub = BackendStub()
        val base = stub.start(System.getProperty("port", "0").toInt())
        println("backend replacement at $base")
        val app = RuntimeEnvironment.getApplication()
        SessionManager(app).serverUrl = base

        val looper = shadowOf(Looper.getMainLooper())
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val splash = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch).setup().get()
        looper.idleFor(Duration.ofSeconds(3))
        val next = shadowOf(splash).nextStartedActivity
        println("splash finished=${splash.isFinishing}, opened ${next.component?.shortClassName}")

        @Suppress("UNCHECKED_CAST")
        val home = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        var shown = ""
        val until = System.currentTimeMillis() + 15_000
        var settled = 0
        while (System.currentTimeMillis() < until && settled < 25) {
            looper.idleFor(Duration.ofMillis(20))
            val now = "Home: chip=${home.findViewById<TextView>(R.id.tvConn).text} message=${home.findViewById<TextView>(R.id.tvMsg).text}"
            if (now != shown) { println(now); shown = now }
            if ("message" in stub.served) settled++
            Thread.sleep(20)
        }
    }
}
