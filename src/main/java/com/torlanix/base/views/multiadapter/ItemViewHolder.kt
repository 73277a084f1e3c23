package com.torlanix.base.views.multiadapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** A list row showing one item of type T; built by reflection from its (View) constructor. */
abstract class ItemViewHolder<T>(view: View) : RecyclerView.ViewHolder(view) {
    /** The row itself, for rows whose layout is a single TextView. */
    protected val text: TextView get() = itemView as TextView

    abstract fun bind(item: T)
}
