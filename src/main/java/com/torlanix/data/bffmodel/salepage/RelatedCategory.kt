package com.torlanix.data.bffmodel.salepage

import com.torlanix.data.GsonParcelable

/** A shop category related to a sale page. */
class RelatedCategory(val id: Int = 0, val name: String = "") : GsonParcelable() {
    companion object {
        @JvmField
        val CREATOR = Creator(RelatedCategory::class.java)
    }
}
