package com.welrarix.albania

import android.view.View
import android.widget.ImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    private var license = """{"valid":true,"plan":"PAID"}"""
    private var message = """{"active":false,"text":"hidden"}"""
    private var wallpaper = """{"url":"/w.png"}"""
    private var loginWorks = true
    private val backend by lazy {
        TestBackend { r ->
            when (r.path) {
                "/license" -> json(license)
                "/login" -> if (loginWorks) json("""{"token":"new"}""") else json("", 401)
                "/wallpaper" -> if (r.getHeader("Authorization") in listOf("Bearer good", "Bearer new")) json(wallpaper) else json("", 401)
                "/message" -> json(message)
                else -> json("", 404)
            }
        }
    }

    private fun home(token: String?): HomeActivity {
        backend.session.token = token
        return Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    }
    private fun HomeActivity.dotColor() = findViewById<View>(R.id.connDot).backgroundTintList!!.defaultColor

    @Test fun goodTokenConnectsWithoutLoginAndShowsWallpaperAndMessage() {
        message = """{"active":true,"text":"Hello"}"""
        val home = home("good")
        waitUntil { home.text(R.id.tvMsg) == "📨 Hello" && "/w.png" in backend.paths() }
        assertEquals("Connected", home.text(R.id.tvConn))
        assertEquals(0xFF5CA30D.toInt(), home.dotColor())
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.tvMsg).visibility)
        assertFalse("/login" in backend.paths())
        assertEquals("Bearer good", backend.request("/message").getHeader("Authorization"))
        assertEquals(backend.session.deviceId, backend.request("/message").getHeader("X-WELRARIX-Device"))
    }

    @Test fun badTokenReLogsInWithBuiltInAccountAndStoresNewToken() {
        val home = home("old")
        waitUntil { "/message" in backend.paths() }
        assertEquals("Connected", home.text(R.id.tvConn))
        assertEquals("new", backend.session.token)
        val body = backend.request("/login").body.readUtf8()
        assertEquals("""{"user":"open","password":"PASSWORD_PLACEHOLDER","device_id":"${backend.session.deviceId}","platform":"Android"}""", body)
    }

    @Test fun failedReLoginShowsOffline() {
        loginWorks = false
        val home = home(null)
        waitUntil { home.text(R.id.tvConn) == "Offline" }
        assertEquals(0xFFF87171.toInt(), home.dotColor())
        assertFalse("/license" in backend.paths())
    }

    @Test fun subscriptionNotices() {
        license = """{"valid":false}"""
        var home = home("good")
        waitUntil { "/message" in backend.paths() && home.text(R.id.tvConn) == "Locked" }
        assertEquals("🔒 Subscription expired — contact your provider to renew", home.text(R.id.tvMsg))
        assertEquals(0xFFF87171.toInt(), home.dotColor())

        license = """{"valid":true,"plan":"TRIAL","exp":"2027-01-31"}"""
        home = home("good")
        waitUntil { home.text(R.id.tvMsg).isNotEmpty() }
        assertEquals("🎁 Trial active until 2027-01-31", home.text(R.id.tvMsg))
        assertEquals("Connected", home.text(R.id.tvConn))
    }

    @Test fun emptyWallpaperShowsDefaultBackground() {
        wallpaper = """{"url":""}"""
        val home = home("good")
        val bg = home.findViewById<ImageView>(R.id.ivBg)
        waitUntil { bg.drawable != null }
        assertEquals(R.drawable.bg_glauk, shadowOf(bg.drawable).createdFromResId)
    }

    @Test fun tilesOpenPlayerBrowseAndSettings() {
        val home = home("good")
        home.findViewById<View>(R.id.gLive).performClick()
        val live = shadowOf(home).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, live.component!!.className)
        assertTrue(live.getBooleanExtra("live", false))
        home.findViewById<View>(R.id.gVod).performClick()
        assertEquals(BrowseActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        home.findViewById<View>(R.id.gInfo).performClick()
        assertEquals(SettingsActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }
}
