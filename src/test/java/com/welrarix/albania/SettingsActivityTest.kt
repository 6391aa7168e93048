package com.welrarix.albania

import android.view.View
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    private val session by lazy { SessionManager(RuntimeEnvironment.getApplication()) }
    private fun settings() = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
    private fun save(typed: String) = settings().apply {
        findViewById<EditText>(R.id.etSecs).setText(typed)
        findViewById<View>(R.id.btnSave).performClick()
    }

    @Test fun showsSecondsAndStableDeviceIdAndSavesTypedNumber() {
        session.hideSecs = 9
        val a = settings()
        assertEquals("9", a.findViewById<EditText>(R.id.etSecs).text.toString())
        assertEquals("🛡 Device: ${session.deviceId}", a.findViewById<TextView>(R.id.tvDev).text)
        assertEquals(session.deviceId, SessionManager(a).deviceId)
        assertTrue(save("12").isFinishing)
        assertEquals(12, session.hideSecs)
        assertEquals("💾 Saved", ShadowToast.getTextOfLatestToast())
    }

    @Test fun emptyOrNonNumericSavesSix() {
        for (typed in listOf("", "abc")) {
            session.hideSecs = 30
            save(typed)
            assertEquals(6, session.hideSecs)
        }
    }

    @Test fun backClosesWithoutSaving() {
        session.hideSecs = 9
        val a = settings()
        a.findViewById<EditText>(R.id.etSecs).setText("3")
        a.findViewById<View>(R.id.btnBack).performClick()
        assertTrue(a.isFinishing)
        assertEquals(9, session.hideSecs)
    }
}
