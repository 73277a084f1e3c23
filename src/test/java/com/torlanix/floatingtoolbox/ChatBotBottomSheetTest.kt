/*
 * Drives ChatBotBottomSheet in a Compose activity under Robolectric. It should load the chat page
 * with the current page URL and auth cookie, expose a JavaScript interface, and answer WebView
 * file chooser requests through an Upload dialog. The test finds the WebView in the latest dialog,
 * calls its WebChromeClient directly and records each answer in answers. Option 0 leads to the
 * camera permission path and option 1 to a content picker. shown is Compose state, so setting it
 * to false removes the sheet.
 */
package com.torlanix.floatingtoolbox

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.torlanix.base.config.NyConfigV2
import com.torlanix.base.repo.sharedprefs.TorlaNixCookieStore
import com.torlanix.floatingtoolbox.view.ChatBotBottomSheet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ChatBotBottomSheetTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    private val answers = mutableListOf<List<Uri>?>()
    private var shown by mutableStateOf(true)
    private lateinit var web: WebView

    /**
     * Minimal chooser parameters asking for one image; createIntent supplies the picker intent.
     */
    private val params = object : WebChromeClient.FileChooserParams() {
        override fun getMode() = MODE_OPEN
        override fun getAcceptTypes() = arrayOf("image/*")
        override fun isCaptureEnabled() = false
        override fun getTitle(): CharSequence? = null
        override fun getFilenameHint(): String? = null
        override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
    }

    /**
     * Depth-first search for the first WebView in a view tree.
     */
    private fun find(view: View): WebView? = view as? WebView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }

    private fun open() {
        // Saves a token before composing, so the sheet can send it as the AUTH cookie.
        TorlaNixCookieStore.getInstance(compose.activity).save("a1", "u1")
        // The dismiss callback turns shown off, which removes the sheet from composition.
        compose.setContent { if (shown) ChatBotBottomSheet("https://shop.test/item/7") { shown = false } }
        compose.waitForIdle()
        // The sheet shows in a dialog window, so the WebView is looked up there rather than in the
        // activity content.
        web = find(ShadowDialog.getLatestDialog().window!!.decorView)!!
    }

    /**
     * The callback records each answer with null kept as null, so the list shows every outcome in
     * order.
     */
    private fun request() = web.webChromeClient!!.onShowFileChooser(web, { answers += it?.toList() }, params)

    private fun choose(option: Int) {
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Upload", shadowOf(dialog).title)
        shadowOf(dialog).clickOnItem(option)
        compose.waitForIdle()
    }

    @Test
    fun loadsVendorPageAndAnswersPickedFile() {
        open()
        val link = NyConfigV2.getChatBotConfig().getLink()
        val loaded = Uri.parse(shadowOf(web).lastLoadedUrl)
        assertTrue(loaded.toString().startsWith(link))
        assertEquals("https://shop.test/item/7", loaded.getQueryParameter("url"))
        assertNotNull(shadowOf(web).getJavascriptInterface("ChatBotApp"))
        // The saved token must be set as the AUTH cookie for the chat link.
        assertTrue(CookieManager.getInstance().getCookie(link).contains("AUTH=a1"))

        assertTrue(request())
        choose(1)
        val started = shadowOf(compose.activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.action)
        val picked = Uri.parse("content://media/picked/1")
        shadowOf(compose.activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(picked))
        compose.waitForIdle()
        assertEquals(listOf(listOf(picked)), answers)
        // A request straight after the previous one is refused; the other test waits just over a
        // second before each new request.
        assertFalse(request())
    }

    @Test
    fun cancelDenialAndClosingAnswerNull() {
        open()
        request()
        choose(1)
        val started = shadowOf(compose.activity).nextStartedActivityForResult
        shadowOf(compose.activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
        compose.waitForIdle()

        // Pauses past the interval in which a new chooser request is refused.
        Thread.sleep(1001)
        request()
        choose(0)
        val asked = shadowOf(compose.activity).lastRequestedPermission
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions.single())
        @Suppress("DEPRECATION")
        compose.activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        compose.waitForIdle()
        // Denying the camera permission shows the "Allow camera access" dialog.
        assertEquals("Allow camera access", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)

        // denied before: the camera choice shows the rationale, answers null and frees the input
        shadowOf(compose.activity.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true)
        Thread.sleep(1001)
        request()
        choose(0)
        Thread.sleep(1001)
        // The request is accepted again, so the previous chooser was answered and released;
        // closing the sheet then answers this pending one with null.
        assertTrue(request())
        shown = false
        compose.waitForIdle()
        // Four nulls: the cancelled pick, the denied permission, the rationale path, and the
        // request still pending when the sheet closed.
        assertEquals(listOf(null, null, null, null), answers)
    }
}
