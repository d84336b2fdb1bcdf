/*
 * Binds a fixed list of Row values to row views and reports taps by position. The list is held by
 * reference, so a caller that changes a Row's isRead and calls notifyItemChanged gets that row
 * redrawn.
 */
package com.dalteza.fusionapplication.feature.news

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.matter.uncommons.R

/**
 * The rows of the news and notice lists (row_news_item): title, date, text, and a dot while unread.
 * A tap hands the row's position to onClick.
 */
class TextRowAdapter(
    private val rows: List<Row>,
    private val onClick: (Int) -> Unit
) : RecyclerView.Adapter<TextRowAdapter.Holder>() {

    /**
     * isRead is the only mutable field, so the unread dot is the only part of a row that changes
     * after creation.
     */
    data class Row(val title: String, val date: String, val description: String, var isRead: Boolean)

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.itemTitle)!!
        val date: TextView = view.findViewById(R.id.itemDate)!!
        val description: TextView = view.findViewById(R.id.itemDescription)!!
        val unread: View = view.findViewById(R.id.itemUnread)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.row_news_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val row = rows[position]
        holder.title.text = row.title
        holder.date.text = row.date
        holder.description.text = row.description
        holder.unread.isVisible = !row.isRead
        // The position is read when the click happens, not at bind time, so it follows moves. It
        // can be -1 while the row is being removed.
        holder.itemView.setOnClickListener { onClick(holder.bindingAdapterPosition) }
    }

    override fun getItemCount() = rows.size
}
