/*
 * How the member changes the profile photo, with the label of its action.
 */
package com.torlanix.memberzone.v3

import androidx.annotation.StringRes
import com.torlanix.R

enum class PhotoEditType(@StringRes val label: Int) {
    TakePhoto(R.string.member_card_take_photo),
    ChoosePhoto(R.string.member_card_choose_photo),
}
