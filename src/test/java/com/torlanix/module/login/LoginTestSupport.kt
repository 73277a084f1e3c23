package com.torlanix.module.login

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import com.torlanix.activity.ContentHostActivity
import com.torlanix.base.views.custom.CustomInputTextLayout
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** Runs the main looper until [done] holds (answers of the backend replacement arrive on it), at most 5 s. */
fun idleUntil(done: () -> Boolean) {
    repeat(250) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(20)
    }
}

/** The first non-null answer of [value] while the main looper runs, as in idleUntil; fails when none comes. */
fun <T> await(value: () -> T?): T {
    var answer: T? = null
    idleUntil { value().also { answer = it } != null }
    return answer ?: throw AssertionError("no answer")
}

fun <A : ContentHostActivity> startScreen(activity: Class<A>, fragment: Class<out Fragment>, vararg extras: Pair<String, String>): ActivityController<A> {
    val intent = Intent(ApplicationProvider.getApplicationContext(), activity).putExtra(ContentHostActivity.FRAGMENT, fragment.name)
    extras.forEach { intent.putExtra(it.first, it.second) }
    return Robolectric.buildActivity(activity, intent).setup()
}

fun CustomInputTextLayout.type(text: String) = editText!!.setText(text)

/** The message of the latest dialog, once one shows. */
fun latestDialogMessage(): String? {
    idleUntil { ShadowDialog.getLatestDialog() is AlertDialog }
    return (ShadowDialog.getLatestDialog() as? AlertDialog)?.findViewById<TextView>(android.R.id.message)?.text?.toString()
}
