package com.welrarix.albania

import android.os.Looper
import android.os.SystemClock
import android.widget.ImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    @Test fun spinsLogoThenOpensHomeAfterThreeSeconds() {
        val start = SystemClock.uptimeMillis()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val logo = splash.findViewById<ImageView>(R.id.ivSplash)
        assertEquals(R.drawable.logo_glauk, shadowOf(logo.drawable).createdFromResId)
        val looper = shadowOf(Looper.getMainLooper())
        looper.idleFor(Duration.ofMillis(start + 2900 - SystemClock.uptimeMillis()))
        assertEquals(720f, logo.rotationY)
        assertFalse(splash.isFinishing)
        looper.idleFor(Duration.ofMillis(200))
        assertEquals(HomeActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
        assertTrue(splash.isFinishing)
    }
}
