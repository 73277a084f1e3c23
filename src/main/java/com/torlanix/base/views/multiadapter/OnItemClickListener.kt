package com.torlanix.base.views.multiadapter

/** Called when a list row is tapped, with the row's item and adapter position. */
fun interface OnItemClickListener<T> {
    fun onItemClick(item: T, position: Int)
}
