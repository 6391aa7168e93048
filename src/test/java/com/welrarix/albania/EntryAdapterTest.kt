package com.welrarix.albania

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EntryAdapterTest {
    @Test fun bindsEntriesAndReportsTappedPosition() {
        val tapped = mutableListOf<Int>()
        val adapter = EntryAdapter { tapped.add(it) }
        adapter.submit(listOf(Entry("a", "1", null, "One", "News"), Entry("b", "2", "file:///none.png", "Two", "Sport")))
        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        val rows = (0..1).map { pos ->
            adapter.onCreateViewHolder(parent, 0).also { adapter.onBindViewHolder(it, pos) }
        }
        assertEquals(2, adapter.itemCount)
        val first = rows[0].itemView
        assertEquals("1", first.findViewById<TextView>(R.id.tvNum).text)
        assertEquals("One", first.findViewById<TextView>(R.id.tvName).text)
        assertEquals("News", first.findViewById<TextView>(R.id.tvCat).text)
        val icon = { h: RecyclerView.ViewHolder -> h.itemView.findViewById<ImageView>(R.id.ivLogo).drawable?.let { shadowOf(it).createdFromResId } }
        assertEquals(android.R.drawable.ic_media_play, icon(rows[0]))
        assertNotEquals(android.R.drawable.ic_media_play, icon(rows[1]))
        rows[1].itemView.performClick()
        rows[0].itemView.performClick()
        assertEquals(listOf(1, 0), tapped)
    }
}
