/*
 * Builds and shows AlertDialogs through a single method, showAlertDialog; showSingleButtonDialog
 * and showDialog only pass their arguments on to it. It shows nothing without a context or with a
 * finishing activity, and it tints both buttons with the shop's dialog colour after show.
 */
package com.torlanix.base.views.dialog

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.torlanix.base.utils.ui.CmsColor

/** The app's alert dialogs, with buttons in the shop's colour. */
object DialogUtils {
    /** A button with no text is left out; nothing shows without a context or once its activity is finishing. */
    @JvmStatic
    fun showAlertDialog(
        context: Context?, title: String?, message: String?,
        positive: String?, positiveListener: DialogInterface.OnClickListener?,
        negative: String?, negativeListener: DialogInterface.OnClickListener?,
        cancelable: Boolean, dismissListener: DialogInterface.OnDismissListener?,
    ): AlertDialog? {
        // Only an Activity context is checked for finishing; any other non-null context goes on to
        // build the dialog.
        if (context == null || (context as? Activity)?.isFinishing == true) return null
        val builder = AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(cancelable)
            .setOnDismissListener(dismissListener)
        // Null or empty text leaves the button out; showSingleButtonDialog passes null for the
        // negative one.
        if (!positive.isNullOrEmpty()) builder.setPositiveButton(positive, positiveListener)
        if (!negative.isNullOrEmpty()) builder.setNegativeButton(negative, negativeListener)
        // The dialog's buttons exist only once show() has run, so colouring comes after it;
        // getButton may return null, hence the safe calls.
        return builder.show().apply {
            getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(CmsColor.get().dialogButtonColor)
            getButton(DialogInterface.BUTTON_NEGATIVE)?.setTextColor(CmsColor.get().dialogButtonColor)
        }
    }

    @JvmStatic
    fun showSingleButtonDialog(context: Context?, message: String?, cancelable: Boolean, button: String?,
                               listener: DialogInterface.OnClickListener?) =
        showAlertDialog(context, null, message, button, listener, null, null, cancelable, null)

    /** showAlertDialog under the name the reach-qty screen calls. */
    @JvmStatic
    fun showDialog(
        activity: Activity?, title: String?, message: String?,
        positive: String?, positiveListener: DialogInterface.OnClickListener?,
        negative: String?, negativeListener: DialogInterface.OnClickListener?,
        cancelable: Boolean, dismissListener: DialogInterface.OnDismissListener?,
    ) = showAlertDialog(activity, title, message, positive, positiveListener, negative, negativeListener, cancelable, dismissListener)
}
