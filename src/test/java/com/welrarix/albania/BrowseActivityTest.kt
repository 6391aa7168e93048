package com.welrarix.albania

import android.widget.LinearLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BrowseActivityTest {
    private var items = json("""[{"id":"v1","title":"Harbour","category_id":"Drama"},{"id":"v2","title":"Roads","poster_url":"p.png"}]""")
    private val backend by lazy { TestBackend { r -> if (r.path == "/vod/items") items else json("", 404) } }

    private fun browse() = Robolectric.buildActivity(BrowseActivity::class.java).also { backend }.setup()
    private fun rows(a: BrowseActivity) = a.findViewById<LinearLayout>(R.id.rows)

    @Test fun listsRowsAndTapOpensPlayerWithOneItemPlaylist() {
        val a = browse().get()
        waitUntil { backend.paths().size == 2 && rows(a).childCount == 2 }
        assertEquals("🎬  Harbour  ·  Drama", (rows(a).getChildAt(0) as TextView).text)
        assertEquals("🎬  Roads  ·  Movies", (rows(a).getChildAt(1) as TextView).text)
        rows(a).getChildAt(1).performClick()
        val i = shadowOf(a).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, i.component!!.className)
        assertEquals(listOf("v2"), i.getStringArrayListExtra("ids"))
        assertEquals(listOf("Roads"), i.getStringArrayListExtra("names"))
        assertEquals(listOf("p.png"), i.getStringArrayListExtra("logos"))
        assertEquals(listOf("Movies"), i.getStringArrayListExtra("cats"))
        assertEquals(0, i.getIntExtra("start", -1))
        assertFalse(i.getBooleanExtra("live", true))
    }

    @Test fun reloadOnResumeDoesNotDuplicateRows() {
        val c = browse()
        waitUntil { backend.paths().size == 2 && rows(c.get()).childCount == 2 }
        c.pause().resume()
        waitUntil { backend.paths().size == 3 }
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(2, rows(c.get()).childCount)
    }

    @Test fun emptyOrFailedFetchToasts() {
        items = json("[]")
        val a = browse().get()
        waitUntil { ShadowToast.getTextOfLatestToast() == "No VOD yet — add in admin" }
        assertEquals(0, rows(a).childCount)
        items = json("", 500)
        browse()
        waitUntil { ShadowToast.getTextOfLatestToast()?.startsWith("⚠ HTTP 500") == true }
    }

    @Test fun backCloses() {
        val a = browse().get()
        a.findViewById<TextView>(R.id.btnBack).performClick()
        assertTrue(a.isFinishing)
    }
}
