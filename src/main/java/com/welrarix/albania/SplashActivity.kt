/*
 * Shows a splash screen that spins the logo, then replaces itself with HomeActivity after a fixed
 * delay.
 */
package com.welrarix.albania

import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity

class SplashActivity : AppCompatActivity() {
    override fun onCreate(b: Bundle?) {
        super.onCreate(b)
        setContentView(R.layout.activity_splash)
        val logo = findViewById<ImageView>(R.id.ivSplash)

        // Look up the logo drawable by name; keep the default image if it is missing
        val r = resources.getIdentifier("logo_glauk", "drawable", packageName)
        if (r != 0) logo?.setImageResource(r)

        // Rotating from 0 to 720 degrees about the vertical axis gives two full turns over 2400
        // ms, easing in and out.
        val anim = ObjectAnimator.ofFloat(logo, "rotationY", 0f, 720f).apply {
            duration = 2400; interpolator = AccelerateDecelerateInterpolator()
        }
        anim.start()

        // The 3000 ms delay outlasts the 2400 ms spin by 600 ms, so the turn ends before the
        // screen switches.
        Handler(Looper.getMainLooper()).postDelayed({
            startActivity(Intent(this, HomeActivity::class.java))
            finish()
            // Placed right after finish so that the splash fades out while the home screen fades
            // in.
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }, 3000)
    }
}
