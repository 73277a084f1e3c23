package com.torlanix.base.views.dialog

import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

/** The app's message dialogs. */
object DialogUtils {
    /** A button whose text is null is left out; nothing shows once the activity is gone or finishing. */
    @JvmStatic
    fun showDialog(
        activity: Activity?,
        title: String?,
        message: String?,
        positive: String?,
        positiveListener: DialogInterface.OnClickListener?,
        negative: String?,
        negativeListener: DialogInterface.OnClickListener?,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener?,
    ) {
        if (activity == null || activity.isFinishing) return
        val builder = AlertDialog.Builder(activity).setTitle(title).setMessage(message)
            .setCancelable(cancelable).setOnCancelListener(cancelListener)
        if (positive != null) builder.setPositiveButton(positive, positiveListener)
        if (negative != null) builder.setNegativeButton(negative, negativeListener)
        builder.show()
    }
}
