package com.welrarix.albania

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

class EntryAdapter(private val onClick: (Int) -> Unit) :
    RecyclerView.Adapter<EntryAdapter.VH>() {
    private val items = mutableListOf<Entry>()
    /**
     * The list is copied, so later changes to the caller's list don't reach the adapter. Every
     * submit redraws every row.
     */
    fun submit(l: List<Entry>) { items.clear(); items.addAll(l); notifyDataSetChanged() }
    override fun onCreateViewHolder(p: ViewGroup, t: Int): VH =
        VH(LayoutInflater.from(p.context).inflate(R.layout.item_entry, p, false))
    override fun onBindViewHolder(h: VH, pos: Int) {
        val e = items[pos]
        h.num.text = e.num; h.title.text = e.title; h.sub.text = e.sub
        // An empty string counts as no logo, matching the "" poster placeholder.
        if (e.logo.isNullOrEmpty()) h.logo.setImageResource(android.R.drawable.ic_media_play)
        else Glide.with(h.itemView).load(e.logo).into(h.logo)
        // The position is captured at bind time. It stays valid because items change only through
        // submit, which rebinds everything.
        h.itemView.setOnClickListener { onClick(pos) }
    }
    override fun getItemCount() = items.size
    inner class VH(v: View) : RecyclerView.ViewHolder(v) {
        val num: TextView = v.findViewById(R.id.tvNum)
        val logo: ImageView = v.findViewById(R.id.ivLogo)
        val title: TextView = v.findViewById(R.id.tvName)
        val sub: TextView = v.findViewById(R.id.tvCat)
    }
}
