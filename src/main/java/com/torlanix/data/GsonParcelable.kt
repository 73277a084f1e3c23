package com.torlanix.data

import android.os.Parcel
import android.os.Parcelable

/** A Parcelable written as its Gson JSON; each subclass declares `@JvmField val CREATOR = Creator(ItsClass::class.java)`. */
abstract class GsonParcelable : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(TorlaNixWSConfig.gson.toJson(this))

    class Creator<T>(private val type: Class<T>) : Parcelable.Creator<T> {
        override fun createFromParcel(source: Parcel): T = TorlaNixWSConfig.gson.fromJson(source.readString(), type)

        @Suppress("UNCHECKED_CAST")
        override fun newArray(size: Int) = java.lang.reflect.Array.newInstance(type, size) as Array<T>
    }
}
