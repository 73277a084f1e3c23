package com.torlanix.data.bffmodel.salepage

import com.torlanix.data.GsonParcelable

/** One specification line of a sale page, e.g. Material: Linen. */
class NotKeyProperty(val name: String = "", val value: String = "") : GsonParcelable() {
    companion object {
        @JvmField
        val CREATOR = Creator(NotKeyProperty::class.java)
    }
}
