/*
 * Runs the store-location list in a Robolectric host activity with the ShopBackend fake, driving
 * location through the shadow LocationManager and runtime permissions through the shadow
 * application. launch() waits for the first page of stores. texts() collects the visible text on
 * screen, and pick() chooses rows in the area dialogs. The tests cover five things: sorting by
 * distance, paging and pull-to-refresh, the area header, the map and detail links, and the
 * permission and location-off snackbars with the settings screens they open.
 */
package com.torlanix.o2oshop.newlocation

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.core.app.ApplicationProvider
import com.torlanix.R
import com.torlanix.activity.ContentHostActivity
import com.torlanix.backend.ShopBackend
import com.torlanix.module.login.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class O2OLocationListFragmentTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * This shadow lets a test set the last known fix, deliver new fixes, switch location off and
     * on, and check whether updates were requested.
     */
    private val locations = shadowOf(app.getSystemService(LocationManager::class.java))
    private lateinit var controller: ActivityController<ContentHostActivity>
    private val activity get() = controller.get()

    @Before
    fun setUp() {
        ShopBackend.start()
    }

    /**
     * A GPS fix at the given coordinates, stamped with the current time.
     */
    private fun fix(lat: Double, lng: Double) = Location(LocationManager.GPS_PROVIDER).apply {
        latitude = lat
        longitude = lng
        time = System.currentTimeMillis()
    }

    /**
     * Waits only for a non-empty store list. The tests that deny permission also launch this way,
     * so the list must load without a fix.
     */
    private fun launch() {
        val intent = Intent(app, ContentHostActivity::class.java)
            .putExtra(ContentHostActivity.FRAGMENT, O2OLocationListFragment::class.java.name)
        controller = Robolectric.buildActivity(ContentHostActivity::class.java, intent).setup()
        idleUntil { names().isNotEmpty() }
    }

    /**
     * Walks the view tree from the window's decor view and gathers the text of visible TextViews.
     * A hidden group cuts off its whole subtree, so text under a GONE parent is never gathered.
     */
    private fun texts(view: View = activity.window.decorView): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private val list get() = activity.findViewById<RecyclerView>(R.id.recycler_view)
    private fun names() = (list.adapter as O2OLocationListAdapter).getShopList().map { it.name }
    /**
     * Clicks the row at `index` in the list of the newest AlertDialog, which is how the area
     * dialogs are answered.
     */
    private fun pick(index: Int) = shadowOf(ShadowAlertDialog.getLatestAlertDialog().listView).performItemClick(index)

    /** Answers the system's permission dialog, as the system does. */
    private fun answerPermissionDialog(vararg results: Int) {
        // Robolectric shows a permission request as an activity started for result. The names are
        // read back from that intent and returned with `results` matched by index, so the
        // fragment's permission callback runs.
        val dialog = shadowOf(activity).nextStartedActivityForResult.intent
        val names = dialog.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")
        shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK, Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun listsNearestStoresFirstPagesRefreshesAndResortsOnFix() {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(22.687, 120.307))
        launch()
        // With the fix at Zuoying, the nearest stores come first, and the first one shows "0.0
        // km".
        assertEquals(listOf("Zuoying HSR", "Lingya Dream Mall", "Sanduo Shopping"), names().take(3))
        assertTrue(texts().containsAll(listOf("All locations", "Zuoying HSR", "0.0 km")))
        assertEquals(10, names().size)

        // Scrolling to the last of the 10 loaded rows asks for the next page, which brings the
        // list to 20.
        list.scrollToPosition(9)
        idleUntil { names().size == 20 }
        assertEquals(20, names().size)

        // a pull: the layout spins and calls the fragment, which stops it once the first page is back
        val swipe = activity.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
        // Calling onRefresh directly does not start the spinner, so the test turns it on itself
        // and then checks that the fragment turns it off.
        swipe.isRefreshing = true
        (activity.supportFragmentManager.fragments[0] as O2OLocationListFragment).onRefresh()
        idleUntil { !swipe.isRefreshing }
        // A refresh loads the first page again, so the 20 rows go back to 10.
        assertEquals(10, names().size)
        assertFalse(swipe.isRefreshing)

        // the first fix of the updates started on resume re-sorts the list from there
        locations.simulateLocation(fix(25.036, 121.567))
        idleUntil { names().firstOrNull() == "Xinyi Plaza" }
        assertEquals("Xinyi Plaza", names()[0])

        // nested in a parent without arguments: the configured shop's stores
        val nested = O2OLocationListFragment()
        // Added under the host fragment without arguments, the nested list loads the configured
        // shop's stores, and a first page of 10 arrives.
        activity.supportFragmentManager.fragments[0].childFragmentManager.beginTransaction().add(nested, null).commitNow()
        val nestedList = nested.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        idleUntil { nestedList.adapter!!.itemCount > 0 }
        assertEquals(10, (nestedList.adapter as O2OLocationListAdapter).getShopList().size)
    }

    @Test
    fun headerPicksAreaTitleFollowsMapAndDetailOpen() {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.google.android.gms" })
        launch()
        activity.findViewById<View>(R.id.header).performClick()
        // Index 6 in the city dialog opens the area dialog for that city, and index 2 there
        // narrows the list to two stores. The header then shows the city and area joined.
        pick(6) // Kaohsiung
        pick(2) // its area Lingya
        idleUntil { names().size == 2 }
        assertEquals(listOf("Lingya Dream Mall", "Sanduo Shopping"), names())
        assertTrue(texts().contains("KaohsiungLingya"))

        shadowOf(activity).clickMenuItem(R.id.new_o2o_menu_item)
        // The map link lists the shown store ids joined by a comma, which is URL-encoded as %2C,
        // in list order: 602 and 603.
        assertEquals("torlanix://shopMap?type=list&storeIds=602%2C603", shadowOf(activity).nextStartedActivity.dataString)
        // Child 1 is the second row, store 603.
        list.getChildAt(1).performClick()
        assertEquals("torlanix://shopDetail?storeId=603", shadowOf(activity).nextStartedActivity.dataString)

        activity.findViewById<View>(R.id.header).performClick()
        // Index 0 of the second dialog takes the whole region, and the header then reads "Overseas
        // stores".
        pick(8) // Overseas
        pick(0) // all of it
        idleUntil { names().size == 2 && names()[0] == "Causeway Bay" }
        assertTrue(texts().contains("Overseas stores"))
    }

    @Test
    fun permissionRefusedAlwaysOffersAppSettings() {
        launch()
        // Both permissions refused with no rationale: the snackbar action can only send the user
        // to this app's settings page.
        answerPermissionDialog(PERMISSION_DENIED, PERMISSION_DENIED)
        val allow = activity.getString(R.string.location_permission_snackbar_allow_position_info)
        idleUntil { texts().contains(allow) }
        assertTrue(texts().contains(allow))
        activity.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivityForResult.intent.action)
    }

    @Test
    fun refusalWithRationaleAsksAgainAndGrantStartsUpdates() {
        // With the rationale flag set for fine location, the same refusal makes the snackbar
        // action ask again instead of opening settings.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION, true)
        launch()
        answerPermissionDialog(PERMISSION_DENIED, PERMISSION_DENIED)
        activity.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Coarse location is granted in the shadow before the answer, so a later permission check
        // agrees with the result passed back. Coarse alone is enough to start updates.
        shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION)
        answerPermissionDialog(PERMISSION_DENIED, PERMISSION_GRANTED)
        idleUntil { locations.getLocationUpdateListeners().isNotEmpty() }
        assertTrue(locations.getLocationUpdateListeners().isNotEmpty())
    }

    @Test
    fun locationServicesOffPromptsOnceThenOpensLocationSettings() {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        locations.setLocationEnabled(false)
        launch()
        val prompt = activity.getString(R.string.gps_service_alert_message2)
        // The location-off prompt must appear exactly once after launch.
        assertEquals(1, texts().count { it == prompt })
        activity.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        // The snackbar action opens a dialog, and its OK button starts the location settings
        // screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).nextStartedActivity.action)

        locations.setLocationEnabled(true)
        // With location back on, the resume must clear the prompt and register for location
        // updates.
        controller.pause().resume()
        idleUntil { texts().count { it == prompt } == 0 && locations.getLocationUpdateListeners().isNotEmpty() }
        assertEquals(0, texts().count { it == prompt })
        assertTrue(locations.getLocationUpdateListeners().isNotEmpty())
    }
}
