/*
 * Shows a pull-to-refresh, paged list of physical stores, either on its own screen or nested
 * inside a parent fragment, and orders it by the user's location when it can. On view creation it
 * builds the permission helper, the location manager and the adapter, observes the view model, and
 * fetches the first page with the last known location. Each resume runs the permission check,
 * which asks for foreground location permission, starts updates once it is granted, and shows a
 * snackbar asking for GPS when location services are off. The first location fix goes to the view
 * model, and updates stop right after it. Snackbars are anchored to the parent's view when nested,
 * and a shared show manager keeps the same prompt from stacking.
 */
package com.torlanix.o2oshop.newlocation

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.torlanix.R
import com.torlanix.analytics.AnalyticsManager
import com.torlanix.base.config.NyConfigV2
import com.torlanix.base.helper.ILocationCallback
import com.torlanix.base.helper.NyLocation
import com.torlanix.base.helper.NyLocationManagerV2
import com.torlanix.base.helper.PermissionHelperV2
import com.torlanix.base.utils.ContextUtils
import com.torlanix.base.utils.NyGooglePlayServiceUtils
import com.torlanix.base.utils.ui.CmsColor
import com.torlanix.base.utils.ui.Elevation
import com.torlanix.base.utils.ui.createIcon
import com.torlanix.base.views.appcompat.PullToRefreshFragmentV3
import com.torlanix.base.views.custom.NewLoadMoreScrollListener
import com.torlanix.data.model.newo2o.LocationListDataList
import com.torlanix.databinding.O2oNewlocationRecycleviewLayoutBinding
import com.torlanix.o2oshop.dotNet.CustomMapFragment
import com.torlanix.o2oshop.newlocation.storetree.ShopStoreTreeHelper
import com.torlanix.o2oshop.newlocation.storetree.StoreTreeShower
import com.torlanix.shopapp.ISnackbarObservableChild
import com.torlanix.shopapp.SnackbarWrapper
import com.torlanix.shopapp.setSnackbarStyle
import com.torlanix.utils.ActivityNavUtils
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.subjects.ReplaySubject
import java.lang.ref.WeakReference

class O2OLocationListFragment :
    PullToRefreshFragmentV3(),
    NewLoadMoreScrollListener.Loadable,
    ISnackbarObservableChild {

    /**
     * Nullable so the inflated layout can be dropped in onDestroyView; requireBinding throws if it
     * is read while this is null.
     */
    private var binding: O2oNewlocationRecycleviewLayoutBinding? = null

    private lateinit var adapter: O2OLocationListAdapter

    private lateinit var onScrollListener: NewLoadMoreScrollListener

    private var snackbar: Snackbar? = null

    private var snackbarSubject: ReplaySubject<SnackbarWrapper>? = null

    private lateinit var locationManagerV2: NyLocationManagerV2

    private lateinit var permissionHelper: PermissionHelperV2

    /**
     * Set on the first onResume so the automatic permission request runs only once per fragment
     * instance; onNeverAsking also checks it.
     */
    private var permissionRequested: Boolean = false

    /**
     * Set just before the system location settings screen opens, so the next onResume knows to run
     * the permission and GPS check again.
     */
    private var returnedFromLocationSettings: Boolean = false

    private val viewModel by viewModels<O2OLocationListViewModel>()

    private val requireBinding
        get() = binding!!

    /**
     * Asks the manager on every read, so each refresh uses whatever fix it holds at that moment,
     * not a cached one.
     */
    private val currentLocation: NyLocation
        get() = locationManagerV2.lastKnownLocation()

    private fun isLocationEnabled(): Boolean {
        return ContextUtils.isLocationEnabled(requireContext())
    }

    private fun openLocationSettings() {
        returnedFromLocationSettings = true
        startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }

    /**
     * A getter, so each permission request gets a new listener object; all of them write to the
     * same snackbar field.
     */
    private val permissionResultListener: PermissionHelperV2.PermissionResultListener
        get() = object : PermissionHelperV2.PermissionResultListener {
            override fun onPermissionGranted(permission: Permission) {
                checkLocationPermission()
            }

            override fun onPermissionDenied() {}

            // Permanently denied: an indefinite snackbar whose action opens the app's settings
            // page, since the system dialog can no longer be shown.
            override fun onPermissionDeniedAlways() {
                anchorView?.let {
                    snackbar = Snackbar.make(
                        it,
                        R.string.location_permission_snackbar_allow_position_info,
                        Snackbar.LENGTH_INDEFINITE
                    ).setAction(
                        getString(R.string.ok)
                    ) {
                        // request code for the app settings screen
                        ActivityNavUtils.openAppSettings(requireActivity(), 999)
                    }.addCallback(ObservableSnackbarCallback())
                    snackbar?.setSnackbarStyle()
                    snackbar?.show()
                }
            }

            override fun shouldShowRationale(requestAgainInvokable: () -> Unit) {
                // Returns without a snackbar when the show manager already reports a rationale for
                // this key, so repeated denials do not stack prompts.
                if (SnackbarShowManager.instance.isRationaleShown(ShouldShowRationaleSnackbarCallback::class.java.simpleName)) {
                    return
                }

                anchorView?.let {
                    snackbar = Snackbar.make(
                        it,
                        R.string.location_permission_snackbar_allow_position_info,
                        Snackbar.LENGTH_INDEFINITE
                    ).setAction(
                        getString(R.string.ok)
                    ) {
                        // Cleared before asking again so the outcome of the new request can set
                        // its own snackbar.
                        snackbar = null
                        requestAgainInvokable()
                    }.addCallback(ShouldShowRationaleSnackbarCallback(this@O2OLocationListFragment))
                        .addCallback(ObservableSnackbarCallback())
                }
                snackbar?.setSnackbarStyle()
                snackbar?.show()
            }

            override fun onNeverAsking(requestAgainInvokable: () -> Unit) {
                // Only once the first automatic request has run, and only if permission is still
                // missing or location is off, the check runs again.
                if (permissionRequested) {
                    if (!locationManagerV2.hasLocationPermission() || !isLocationEnabled()) {
                        checkLocationPermission()
                    }
                }
            }
        }

    private fun requestGPSEnable() {
        // Paired with GpsEnableSnackbarCallback, which sets and clears this same key, so only one
        // GPS prompt is visible at a time.
        if (SnackbarShowManager.instance.isShown(O2OLocationListFragment::class.java.simpleName)) return

        anchorView?.let {
            snackbar = Snackbar.make(
                it,
                resources.getString(R.string.gps_service_alert_message2),
                Snackbar.LENGTH_INDEFINITE
            ).setAction(
                getString(R.string.ok)
            ) {
                // If location is still off when OK is tapped, the settings dialog opens; if the
                // user already turned it on, the permission check runs again and starts updates.
                snackbar = null
                if (!isLocationEnabled()) {
                    showGpsEnableDialog(null)
                } else {
                    checkLocationPermission()
                }
            }.addCallback(GpsEnableSnackbarCallback(this)).addCallback(ObservableSnackbarCallback())
        }
        snackbar?.setSnackbarStyle()
        snackbar?.show()
    }

    /**
     * Central entry point after resume, after a grant and after the GPS prompt. With permission it
     * starts updates and checks GPS; without it, it asks for foreground location permission.
     */
    private fun checkLocationPermission() {
        if (locationManagerV2.hasLocationPermission()) {
            locationManagerV2.startLocationUpdates()
            if (!isLocationEnabled()) {
                requestGPSEnable()
            }
        } else {
            permissionHelper.requestPermissions(
                activity,
                permissionResultListener,
                *PermissionHelperV2.foregroundLocationPermission
            )
        }
    }

    private fun adjustEmptyViewMargin() {
        if (parentFragment == null) {
            requireBinding.emptyView.resetMargin()
        } else {
            // When nested, the empty view is pushed 100 down from the top and not centred.
            requireBinding.emptyView.setMarginTopWithGravityTop(100)
        }
    }

    private fun setupActionBarTitle() {
        // Only the standalone screen with arguments sets the action bar title; a parent fragment
        // owns it otherwise.
        if (parentFragment == null && arguments != null) {
            setActionBarTitle(R.string.actionbar_title_physicalstore_info)
        }
    }

    /**
     * Nearby styling needs all three: nearby mode in the data, permission granted, and location
     * services on. If any is missing, shops are added without it.
     */
    private fun shouldShowNearbyShops(wrapper: ShopListDataWrapper): Boolean =
        wrapper.isNearbyMode() && locationManagerV2.hasLocationPermission() && isLocationEnabled()

    /**
     * The positive button opens location settings and marks the return for onResume; the negative
     * button runs the caller's listener, which may be null. Back cannot dismiss the dialog.
     */
    private fun showGpsEnableDialog(cancelClickListener: DialogInterface.OnClickListener?) {
        AlertDialog.Builder(requireContext()).setTitle(R.string.gps_service_alert_title)
            .setMessage(
                requireContext().getString(
                    R.string.gps_service_alert_message,
                    getString(com.torlanix.module.base.R.string.app_name)
                )
            ).setPositiveButton(requireContext().getString(R.string.enable_rightnow)) { _: DialogInterface?, _: Int ->
                openLocationSettings()
            }.setNegativeButton(
                requireContext().getString(R.string.cancel),
                cancelClickListener
            )
            .setCancelable(false).show()
    }

    private fun loadInitialLocation(location: NyLocation) {
        // Fetches only while the adapter is empty, so a filled list is not reset and fetched
        // again.
        if (adapter.itemCount == 0) {
            viewModel.reset()
            viewModel.fetchShopList(isRefresh = false, location)

            // The header opens the province and city picker once the view model has a tree root. A
            // pick reloads that area with the location captured here, not a newer fix.
            requireBinding.header.setOnClickListener {
                viewModel.getCityAreaListRoot()?.let { root ->
                    StoreTreeShower(
                        requireContext(),
                        root,
                        viewModel.getSelectedProvinceId(),
                        viewModel.getSelectedCityId()
                    ) { provinceId: Int, cityId: Int ->
                        viewModel.selectArea(provinceId, cityId, location)
                        StoreTreeShower.dismissDialog()
                    }.show()
                }
            }
        }
    }

    /**
     * Nested inside a parent, snackbars attach to the parent's view so they show over the whole
     * screen; on its own, the fragment's own view is used.
     */
    private val anchorView: View?
        get() {
            val parentView = parentFragment?.view
            return if (parentView != null) {
                parentView
            } else {
                view
            }
        }

    private fun onMapMenuClicked() {
        // No map without shops to plot.
        if (adapter.itemCount == 0) return

        val isGoogleMapAppEnable = NyGooglePlayServiceUtils.isGooglePlayServicesAvailable(requireContext())
        if (!isLocationEnabled()) {
            // With location off the user is first offered settings; choosing Cancel still opens
            // the map if Google Play services are available, just without enabling location.
            showGpsEnableDialog { _: DialogInterface?, _: Int ->
                if (isGoogleMapAppEnable) {
                    ActivityNavUtils.navigateToShopMap(
                        activity,
                        adapter.getShopList(),
                        CustomMapFragment.ShopType.SHOP_TYPE_LIST.description
                    )
                }
            }
        } else if (isGoogleMapAppEnable) {
            ActivityNavUtils.navigateToShopMap(
                activity,
                adapter.getShopList(),
                CustomMapFragment.ShopType.SHOP_TYPE_LIST.description
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)

        // The shop id comes from the arguments under this key and falls back to the configured
        // shop id when the key or the arguments are absent.
        viewModel.setShopId((arguments ?: Bundle()).getInt("com.torlanix.o2oshop.shoplist.ShopId", NyConfigV2.getShopId()))
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        // The map menu item exists only when the fragment is its own screen.
        if (parentFragment == null) {
            inflater.inflate(R.menu.new_o2o_map_menu, menu)
            menu.findItem(R.id.new_o2o_menu_item).icon = createIcon(
                requireContext(),
                textResId = com.torlanix.module.base.R.string.ico_map_pin,
                textColor = CmsColor.getInstance().getActionBarIconColor()
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = O2oNewlocationRecycleviewLayoutBinding.inflate(inflater, container, false)
        requireBinding.header.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                requireBinding.header.viewTreeObserver.removeOnPreDrawListener(this)
                return true
            }
        })
        requireBinding.recyclerView.setLayoutManager(LinearLayoutManager(activity))
        onScrollListener = NewLoadMoreScrollListener(this)
        requireBinding.recyclerView.addOnScrollListener(onScrollListener)
        setPullToRefreshLayout(requireBinding.swipeRefreshLayout)
        initPullToRefresh()
        if (parentFragment == null) {
            Elevation.elevate(requireBinding.header, Elevation.LevelOne)
        }

        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        ShopStoreTreeHelper.getInstance().clear()
        snackbar?.dismiss()
        binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.new_o2o_menu_item) {
            onMapMenuClicked()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops updates and hides the snackbar while in the background; onResume shows any
        // snackbar still held in the field.
        locationManagerV2.stopLocationUpdates()

        snackbar?.dismiss()
    }

    /**
     * Pull to refresh clears paging state in the view model and fetches the first page again with
     * the latest known location.
     */
    override fun onRefresh() {
        viewModel.reset()
        viewModel.fetchShopList(isRefresh = true, currentLocation)
    }

    override fun onResume() {
        super.onResume()

        if (parentFragment == null) {
            AnalyticsManager.getInstance().logScreenView(getString(com.torlanix.module.base.R.string.fa_store_list), null, null)
        }

        // This first-resume request and the return from settings are separate checks, so both can
        // run on the same resume.
        if (!permissionRequested) {
            permissionRequested = true
            checkLocationPermission()
        }

        if (returnedFromLocationSettings) {
            returnedFromLocationSettings = false
            checkLocationPermission()
        }

        snackbar?.show()
    }

    override fun onStart() {
        super.onStart()

        if (parentFragment == null) {
            setScreenName(getString(com.torlanix.module.base.R.string.ga_screen_name_o2o_location_list))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        permissionHelper = PermissionHelperV2(RxPermissions(this@O2OLocationListFragment))
        locationManagerV2 = NyLocationManagerV2(
            permissionHelper,
            object : ILocationCallback {
                // One fix is enough: the view model gets it and updates stop at once, so the list
                // is not re-sorted on every move.
                override fun onLocationReceived(location: NyLocation) {
                    viewModel.onLocationUpdated(location)
                    locationManagerV2.stopLocationUpdates()
                }
            }
        )

        adapter = O2OLocationListAdapter(
            requireContext(),
            onItemClickListener = { locationListDataList ->
                ActivityNavUtils.navigateToShopDetail(activity, locationListDataList)
            }
        )
        requireBinding.recyclerView.adapter = adapter

        // A non-empty page replaces the list unless the view model is loading more, in which case
        // it is appended. The scroll listener is reset along with the list so paging starts over.
        viewModel.getShopListData().observe(viewLifecycleOwner) { wrapper ->
            if (wrapper.isRefresh()) {
                stopRefresh()
            }
            val list = wrapper.getShopList()
            if (!list.isNullOrEmpty()) {
                if (!viewModel.isLoadingMore()) {
                    adapter.clear()
                    onScrollListener.reset()
                }
                requireBinding.emptyView.hide()
                adapter.addShops(list, shouldShowNearbyShops(wrapper))
            } else if (wrapper.isNearbyMode() && !wrapper.isLoadMore()) {
                adjustEmptyViewMargin()
                requireBinding.emptyView.setEmptyImage(R.drawable.no_location)
                requireBinding.emptyView.show()
            }

            // Runs even for an empty list; a null title keeps the text already shown.
            updateTitle(wrapper.getTitleType(), list)
        }

        viewModel.getLocationData().observe(viewLifecycleOwner) { location ->
            adapter.updateLocation(location)
        }

        loadInitialLocation(currentLocation)
        setupActionBarTitle()
    }

    private fun updateTitle(
        titleType: O2OLeftTitle?,
        shopList: List<LocationListDataList>?
    ) {
        // City and Area take their names from the first shop. For example, city "North" and area
        // "East" give "NorthEast"; if either is empty the result is null and the title stays as it
        // was.
        val leftTitle = when (titleType) {
            O2OLeftTitle.AllLocation -> {
                context?.getString(R.string.o2o_newlocation_header_left)
            }

            O2OLeftTitle.OverSea -> {
                context?.getString(R.string.o2o_newlocation_footer_oversea)
            }

            O2OLeftTitle.City -> {
                shopList?.firstOrNull()?.cityName
            }

            O2OLeftTitle.Area -> {
                val city = shopList?.firstOrNull()?.cityName
                val area = shopList?.firstOrNull()?.areaName
                if (!city.isNullOrEmpty() && !area.isNullOrEmpty()) {
                    "$city$area"
                } else {
                    null
                }
            }

            else -> null
        }
        leftTitle?.let {
            requireBinding.leftTitleText.text = it
        }
    }

    /**
     * The current item count is passed as the offset for the next page.
     */
    override fun loadMore() {
        viewModel.loadMore(adapter.itemCount)
    }

    /**
     * On its own screen the action bar is flattened, since the header gets its own elevation in
     * onCreateView; when nested the parent's elevation is left alone.
     */
    override fun getActionBarElevation(): Elevation {
        return if (parentFragment == null) Elevation.LevelZero else Elevation.DontChange
    }

    /**
     * The parent hands in a replay subject that receives snackbar shown and dismissed events.
     */
    override fun setSnackbarObservable(observable: ReplaySubject<SnackbarWrapper>) {
        snackbarSubject = observable
    }

    /**
     * Pushes shown and dismissed states to the parent's subject; does nothing until
     * setSnackbarObservable has been called.
     */
    open inner class ObservableSnackbarCallback : Snackbar.Callback() {
        override fun onDismissed(snackbar: Snackbar, event: Int) {
            snackbarSubject?.onNext(SnackbarWrapper(snackbar, false))
        }

        override fun onShown(snackbar: Snackbar) {
            snackbarSubject?.onNext(SnackbarWrapper(snackbar, true))
        }
    }

    private class ShouldShowRationaleSnackbarCallback(fragment: O2OLocationListFragment) :
        Snackbar.Callback() {
        /**
         * Held weakly, so a snackbar that outlives the fragment does not keep it reachable; the
         * field is cleared only if the fragment still exists.
         */
        private val fragmentRef: WeakReference<O2OLocationListFragment> = WeakReference(fragment)

        override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
            SnackbarShowManager.instance.setIsShown(this::class.java.simpleName, false)
            fragmentRef.get()?.snackbar = null
        }

        override fun onShown(transientBottomBar: Snackbar?) {
            SnackbarShowManager.instance.setIsShown(this::class.java.simpleName, true)
        }
    }

    private class GpsEnableSnackbarCallback(fragment: O2OLocationListFragment) :
        Snackbar.Callback() {
        private val fragmentRef: WeakReference<O2OLocationListFragment> = WeakReference(fragment)

        override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
            SnackbarShowManager.instance.setIsShown(O2OLocationListFragment::class.java.simpleName, false)
            fragmentRef.get()?.snackbar = null
        }

        override fun onShown(transientBottomBar: Snackbar?) {
            SnackbarShowManager.instance.setIsShown(O2OLocationListFragment::class.java.simpleName, true)
        }
    }

    companion object
}
