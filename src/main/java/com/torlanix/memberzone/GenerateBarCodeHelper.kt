package com.torlanix.memberzone

import android.app.AlertDialog
import android.graphics.Bitmap
import android.graphics.Color
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.torlanix.R
import com.torlanix.base.utils.MsgUtils
import com.torlanix.module.login.helpers.VIPMemberHashInfoRepo
import kotlinx.coroutines.launch

/**
 * The member card popup: the logged-in member's code for the shop (the member hash of the VIP member API)
 * drawn as a Code 128 barcode in a dialog, with the code under it. Without a code it says so.
 */
class GenerateBarCodeHelper {
    fun showBarCodePopup(activity: FragmentActivity) {
        activity.lifecycleScope.launch {
            val code = runCatching { VIPMemberHashInfoRepo().getVIPMemberHashInfo()?.Data?.MemberHash }.getOrNull()
            if (code.isNullOrEmpty()) {
                MsgUtils.showMessage(activity, activity.getString(R.string.member_card_unavailable))
                return@launch
            }
            val image = ImageView(activity).apply { setImageBitmap(barcode(code)) }
            AlertDialog.Builder(activity).setTitle(R.string.member_card_barcode).setMessage(code).setView(image)
                .setPositiveButton(android.R.string.ok, null).show()
        }
    }

    private fun barcode(code: String): Bitmap {
        val matrix = MultiFormatWriter().encode(code, BarcodeFormat.CODE_128, 1000, 240)
        val pixels = IntArray(matrix.width * matrix.height) {
            if (matrix[it % matrix.width, it / matrix.width]) Color.BLACK else Color.WHITE
        }
        return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
    }
}
