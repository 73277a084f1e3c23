package com.torlanix.module.login.utils

import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.torlanix.module.login.R

/**
 * The login screens' dialogs.
 */
object LoginDialogUtils {
    /** An error alert: the message with an OK button. */
    @JvmStatic
    fun showAlertDialog(activity: Activity?, message: String?, listener: DialogInterface.OnClickListener?) =
        showMessageDialog(activity, message, listener)

    @JvmStatic
    fun showMessageDialog(activity: Activity?, message: String?, listener: DialogInterface.OnClickListener?) =
        showDialog(activity, "", message, activity?.getString(R.string.ok), listener, "", null, null)

    /** A button with an empty label is left out; nothing shows once the activity is gone or finishing. */
    @JvmStatic
    fun showDialog(
        activity: Activity?,
        title: String?,
        message: String?,
        positive: String?,
        positiveListener: DialogInterface.OnClickListener?,
        negative: String?,
        negativeListener: DialogInterface.OnClickListener?,
        dismissListener: DialogInterface.OnDismissListener?,
    ) {
        if (activity == null || activity.isFinishing) return
        val builder = AlertDialog.Builder(activity).setTitle(title).setMessage(message).setOnDismissListener(dismissListener)
        if (!positive.isNullOrEmpty()) builder.setPositiveButton(positive, positiveListener)
        if (!negative.isNullOrEmpty()) builder.setNegativeButton(negative, negativeListener)
        builder.show()
    }
}
