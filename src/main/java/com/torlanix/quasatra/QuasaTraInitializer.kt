/*
 * Connects a QuasaTraApp to the host app. It seeds auth cookies, sets the debug flag, routes
 * debugger and reporter callbacks to NyCrashlytics and AppProxyLogger, installs a network checker,
 * updates the domain, and registers platform-event actions. Those actions launch cart or checkout,
 * change favorites, send analytics events or show the member card. Every handler that needs a
 * context reads it through one weak activity reference that only setActivity fills. Until
 * setActivity is called, those handlers do nothing, except the analytics calls, which are still
 * sent. QuasaTraAppProvider calls setDebuggable and registerActions while it creates the app.
 */
package com.torlanix.quasatra

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.quasatra.app.morpheus.QuasaTraApp
import com.quasatra.app.morpheus.debug.DebugInfo
import com.quasatra.app.morpheus.getPlatform
import com.quasatra.app.morpheus.httpclient.NetworkChecker
import com.quasatra.app.morpheus.localCookieDataStorePath
import com.quasatra.app.morpheus.model.cookie.DCCookie
import com.quasatra.app.morpheus.platformevent.actions.app.AddToCartAction
import com.quasatra.app.morpheus.platformevent.actions.app.AddToCartActionPayload
import com.quasatra.app.morpheus.platformevent.actions.app.CheckoutAction
import com.quasatra.app.morpheus.platformevent.actions.app.CheckoutActionPayload
import com.quasatra.app.morpheus.platformevent.actions.app.DeleteFavAction
import com.quasatra.app.morpheus.platformevent.actions.app.InsertFavAction
import com.quasatra.app.morpheus.platformevent.actions.app.ShowMemberCardPopupAction
import com.quasatra.app.morpheus.platformevent.actions.tracking.DeleteFavTrackingAction
import com.quasatra.app.morpheus.platformevent.actions.tracking.DeleteFavTrackingPayload
import com.quasatra.app.morpheus.platformevent.actions.tracking.InsertFavTrackingAction
import com.quasatra.app.morpheus.platformevent.actions.tracking.InsertFavTrackingPayload
import com.quasatra.app.morpheus.platformevent.actions.tracking.PageViewTrackingAction
import com.quasatra.app.morpheus.platformevent.actions.tracking.PageViewTrackingPayload
import com.quasatra.app.morpheus.platformevent.actions.tracking.SelectContentTrackingAction
import com.quasatra.app.morpheus.platformevent.actions.tracking.SelectContentTrackingPayload
import com.quasatra.app.morpheus.report.ReportData
import com.torlanix.analytics.AnalyticsManager
import com.torlanix.base.agatha.AppProxyLogger
import com.torlanix.base.config.NyConfigV2
import com.torlanix.base.debug.SesameDoor
import com.torlanix.base.helper.FavoriteHelper
import com.torlanix.base.helper.LoginStatusHelper
import com.torlanix.base.repo.sharedprefs.TorlaNixCookieStore
import com.torlanix.base.utils.NyCrashlytics
import com.torlanix.quasatra.log.DCLogException
import com.torlanix.quasatra.log.logDebugInfo
import com.torlanix.quasatra.log.logReport
import com.torlanix.quasatra.log.toDebugMessage
import com.torlanix.quasatra.log.toReportMessage
import com.torlanix.quasatra.ui.DCSkuLauncher
import com.torlanix.memberzone.GenerateBarCodeHelper
import com.torlanix.nineyirouter.routeargs.argsgen.NyRouteDestinations
import java.lang.ref.WeakReference

@Suppress("TooManyFunctions")
object QuasaTraInitializer {

    /**
     * A weak reference, so this object does not keep the activity alive. It is null until
     * setActivity runs, and get() returns null once the activity has been collected.
     */
    private var activityRef: WeakReference<Context>? = null

    @JvmStatic
    fun setupCookies(app: QuasaTraApp, context: Context) {
        // The cookie list comes from a lambda, so the auth tokens are read when the app calls the
        // initializer, not when setupCookies is called.
        app.setupCookie(
            path = context.localCookieDataStorePath,
            initializer = { buildCookies(app) }
        )
    }

    /**
     * Builds one cookie per name for each domain.
     */
    private fun QuasaTraInitializer.buildCookies(
        app: QuasaTraApp
    ): List<DCCookie> {
        // With no live activity there is no cookie store, so no cookies are seeded.
        val store = getCookieStore() ?: return emptyList()

        // A missing token becomes an empty value instead of being left out, so AUTH and uAUTH are
        // both always present.
        val cookies = listOf(
            "AUTH" to (store.getAuth() ?: ""),
            "uAUTH" to (store.getUAuth() ?: "")
        )

        // Duplicates are not removed. With hostList [a, b] and current domain c, there are three
        // domains and six cookies; if c were already in hostList, its cookies would be added
        // twice.
        val domains = app.appGlobal.hostList + app.appGlobal.currentDomain

        // Domains form the outer loop, so the list is grouped by domain, with AUTH then uAUTH for
        // each one.
        return buildList {
            domains.forEach { domain ->
                cookies.forEach { (key, value) ->
                    add(
                        DCCookie(
                            key = key,
                            value = value,
                            domain = domain
                        )
                    )
                }
            }
        }
    }

    @JvmStatic
    fun setDebuggable(app: QuasaTraApp) {
        // Any one of the three conditions turns debugging on. The value is read once per call, so
        // later changes to these flags need another call.
        app.debuggable(
            enabled = getPlatform().isDebugBuild ||
                NyConfigV2.isQuasaTraDebuggable() ||
                SesameDoor.isOpen()
        )
    }

    @JvmStatic
    fun initDebugger(app: QuasaTraApp, context: Context) {
        // The lambda keeps the context passed here and uses it for every debug event.
        app.setDebugger { debugInfo ->
            handleDebugInfo(context, debugInfo)
        }
    }

    /**
     * Each debug event goes to three places: a log line, a non-fatal exception carrying the same
     * message, and AppProxyLogger. The log line is written first so it is recorded before the
     * exception.
     */
    private fun handleDebugInfo(context: Context, info: DebugInfo) {
        val message = info.toDebugMessage()

        NyCrashlytics.getInstance().also {
            it.log(message)
            it.recordException(
                DCLogException(
                    message = message
                )
            )
        }

        AppProxyLogger.getInstance(context).logDebugInfo(info)
    }

    @JvmStatic
    fun initReporter(app: QuasaTraApp, context: Context) {
        app.setReporter { report ->
            handleReport(context, report)
        }
    }

    /**
     * Handles ReportData the same way handleDebugInfo handles debug events, using the report's own
     * message format.
     */
    private fun handleReport(context: Context, report: ReportData) {
        val message = report.toReportMessage()

        NyCrashlytics.getInstance().also {
            it.log(message)
            it.recordException(
                DCLogException(
                    message = message
                )
            )
        }

        AppProxyLogger.getInstance(context).logReport(report)
    }

    @JvmStatic
    fun initNetworkChecker(app: QuasaTraApp, context: Context) {
        // A new NetworkChecker is created on every call, built on the given context.
        app.setNetworkChecker(
            networkChecker = NetworkChecker(context)
        )
    }

    @JvmStatic
    fun updateDomain2(app: QuasaTraApp, domain: String) {
        app.appGlobal.updateDomain(domain = domain)
    }

    @JvmStatic
    fun setActivity(activity: FragmentActivity) {
        // The old reference is cleared before it is replaced, so only the latest activity is ever
        // used.
        activityRef?.clear()
        activityRef = WeakReference(activity)
    }

    @JvmStatic
    fun setJmespathEnabled(app: QuasaTraApp, isEnabled: Boolean) {
        app.setNativeJmespathIsEnable(isEnabled)
    }

    fun getAnalytics(): AnalyticsManager {
        return AnalyticsManager.getInstance()
    }

    fun getActivityContext(): Context? {
        return activityRef?.get()
    }

    /**
     * A new FavoriteHelper bound to the current activity is built on every call. It is null when
     * there is no activity.
     */
    fun getFavoriteHelper(): FavoriteHelper? {
        val context = getActivityContext() ?: return null
        return FavoriteHelper(context)
    }

    fun getCookieStore(): TorlaNixCookieStore? {
        val context = getActivityContext() ?: return null
        return TorlaNixCookieStore.getInstance(context)
    }

    /**
     * With no activity the event is dropped. A null payload passes null salePageId and viewType to
     * the launcher.
     */
    private fun onAddToCart(payload: AddToCartActionPayload?) {
        getActivityContext()?.let {
            DCSkuLauncher.launchAddToCart(
                context = it,
                salePageId = payload?.salePageId,
                viewType = payload?.viewType
            )
        }
    }

    private fun onCheckout(payload: CheckoutActionPayload?) {
        getActivityContext()?.let {
            DCSkuLauncher.launchCheckout(
                context = it,
                salePageId = payload?.salePageId,
                viewType = payload?.viewType
            )
        }
    }

    private fun onInsertFav(salePageId: String?) {
        // "123" becomes 123. A non-numeric or null value, or one too large for an Int such as
        // "9999999999", does nothing.
        val id = salePageId?.toIntOrNull()
        if (id != null) {
            getFavoriteHelper()?.addFavorite(id = id)
        }
    }

    private fun onDeleteFav(salePageId: String?) {
        val id = salePageId?.toIntOrNull()
        if (id != null) {
            getFavoriteHelper()?.removeFavorite(id = id)
        }
    }

    /**
     * Category and group are always sent as null here.
     */
    private fun trackDeleteFav(payload: DeleteFavTrackingPayload?) {
        getAnalytics().sendRemoveFromWishList(
            itemId = payload?.itemId,
            itemName = payload?.itemName,
            price = payload?.price,
            itemCategory = null,
            variableGroup = null
        )
    }

    private fun trackInsertFav(payload: InsertFavTrackingPayload?) {
        // The same fbUUID goes to both wish-list events below, which links them.
        val fbUUID = AnalyticsManager.createFbUUID()
        val context = getActivityContext()

        // A missing price is sent as 0.0 and a non-numeric itemId as 0. The event is sent even
        // when there is no activity and context is null.
        getAnalytics().sendFbAddToWishList(
            activity = context,
            currency = payload?.price ?: 0.0,
            itemID = payload?.itemId?.toIntOrNull() ?: 0,
            itemName = payload?.itemName,
            addtocartActionValue = null,
            cv_uuid = fbUUID
        )

        // The payload's viewType is sent as the item category.
        getAnalytics().sendAddToWishList(
            itemId = payload?.itemId,
            itemName = payload?.itemName,
            price = payload?.price,
            itemCategory = payload?.viewType,
            variableGroup = null,
            addressID = null,
            cv_uuid = fbUUID
        )
    }

    private fun trackSelectContent(payload: SelectContentTrackingPayload?) {
        // A null payload sends nothing, while trackDeleteFav still sends an event with null
        // fields.
        if (payload != null) {
            getAnalytics().sendSelectContent(
                contentType = payload.contentType,
                itemId = payload.itemId,
                itemName = payload.itemName,
                itemCategory = payload.viewType,
                itemPlace = payload.viewId,
                contentSalePage = payload.viewTitle,
                viewFrom = payload.contentLink,
                currentPageName = payload.contentSource,
                itemList = payload.itemListId
            )
        }
    }

    /**
     * isCacheUsedHint is always false for these page views.
     */
    private fun trackPageView(payload: PageViewTrackingPayload?) {
        if (payload != null) {
            getAnalytics().sendViewPage(
                viewType = payload.viewType,
                viewTitle = payload.viewTitle,
                viewId = payload.viewId,
                isCacheUsedHint = false,
                viewFrom = payload.viewFrom,
                viewDetail = payload.viewDetail,
                currentPageName = payload.contentSource
            )
        }
    }

    private fun showMemberCard(url: String?) {
        getActivityContext()?.let {
            // activityRef is only set through setActivity, which takes a FragmentActivity, so the
            // cast below matches the stored type.
            if (LoginStatusHelper.isLoggedIn()) {
                GenerateBarCodeHelper().showBarCodePopup(
                    it as FragmentActivity
                )
            } else {
                // Not logged in: route to the login page instead
                NyRouteDestinations.toLogin().navigate(
                    getActivityContext()
                )
            }
        }
    }

    /**
     * Each action wraps a lambda that hands its payload to one private handler.
     * QuasaTraAppProvider calls this once, when it creates the app.
     */
    fun registerActions(app: QuasaTraApp) {
        app.platformEventCenter.apply {
            registerAction(
                action = AddToCartAction { payload ->
                    onAddToCart(payload)
                }
            )
            registerAction(
                action = CheckoutAction { payload ->
                    onCheckout(payload)
                }
            )
            registerAction(
                action = InsertFavAction { salePageId ->
                    onInsertFav(salePageId)
                }
            )
            registerAction(
                action = DeleteFavAction { salePageId ->
                    onDeleteFav(salePageId)
                }
            )
            registerAction(
                action = DeleteFavTrackingAction { payload ->
                    trackDeleteFav(payload)
                }
            )
            registerAction(
                action = InsertFavTrackingAction { payload ->
                    trackInsertFav(payload)
                }
            )
            registerAction(
                action = SelectContentTrackingAction { payload ->
                    trackSelectContent(payload)
                }
            )
            registerAction(
                action = PageViewTrackingAction { payload ->
                    trackPageView(payload)
                }
            )
            registerAction(
                action = ShowMemberCardPopupAction { url ->
                    showMemberCard(url)
                }
            )
        }
    }
}
