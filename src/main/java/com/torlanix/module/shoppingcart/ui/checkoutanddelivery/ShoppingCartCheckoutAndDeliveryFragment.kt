/*
 * Shows the shopping-cart step where the shopper picks a payment type and a shipping type, then
 * hands off to a pay-ready screen. It is the passive view of a presenter. Taps on the checkout
 * list, the shipping list and the next-step button go to the presenter, which calls back through
 * the contract methods here to fill the lists, summary, footer and dialogs. Lifecycle order
 * matters: onAttach injects the data manager, onCreate wraps it for the presenter, onViewCreated
 * initialises the presenter with the host activity, onResume refreshes, and onStop and
 * onDestroyView release its subscriptions. Errors reach the host activity through an optional
 * listener.
 */
package com.torlanix.module.shoppingcart.ui.checkoutanddelivery

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.torlanix.analytics.AnalyticsManager
import com.torlanix.base.agatha.AppProxyLogger
import com.torlanix.base.config.NyConfigV2
import com.torlanix.base.config.data.EnumThirdPartyAppInfo
import com.torlanix.base.modulecontract.shoppingcart.IShoppingCartDataManager
import com.torlanix.base.router.args.PayLaterDeclarationFragmentArgs
import com.torlanix.base.utils.ExceptionExt
import com.torlanix.base.utils.ThirdPartyUtils
import com.torlanix.base.utils.bindView
import com.torlanix.base.utils.errorcode.ErrorDisplayCodeUtil
import com.torlanix.base.utils.navigator.FragmentNavigator
import com.torlanix.base.utils.navigator.SchemeRouter
import com.torlanix.base.utils.price.PriceFormatHelper
import com.torlanix.base.utils.ui.CmsColor
import com.torlanix.base.views.appcompat.ActionBarFragment
import com.torlanix.base.views.dialog.DialogUtils
import com.torlanix.data.model.apiresponse.ReturnCode
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartData
import com.torlanix.data.model.shoppingcart.v4.StatisticsTypeDef
import com.torlanix.module.shoppingcart.R
import com.torlanix.module.shoppingcart.ShoppingCartErrorCodeUtil
import com.torlanix.module.shoppingcart.dragger.ComponentProvider
import com.torlanix.module.shoppingcart.payment.PaymentMethod
import com.torlanix.module.shoppingcart.payment.PaymentService
import com.torlanix.module.shoppingcart.payment.ThirdPartySDKPayment
import com.torlanix.module.shoppingcart.service.OnShoppingCartErrorListener
import com.torlanix.module.shoppingcart.ui.IAbsShoppingCart
import com.torlanix.module.shoppingcart.ui.ShoppingCartActivity
import com.torlanix.module.shoppingcart.ui.checkoutanddelivery.checkoutlist.CheckoutListView
import com.torlanix.module.shoppingcart.ui.checkoutanddelivery.checkoutlist.OnCheckoutRadioClickListener
import com.torlanix.module.shoppingcart.ui.checkoutanddelivery.checkoutlist.banklist.BankListFragment
import com.torlanix.module.shoppingcart.ui.checkoutanddelivery.checkoutlist.declaration.offlinepay.CustomOfflinePaymentDeclarationFragment
import com.torlanix.module.shoppingcart.ui.checkoutanddelivery.overweightdialog.OverweightDialogAction
import com.torlanix.module.shoppingcart.ui.checkoutanddelivery.overweightdialog.openOverweightDialog
import com.torlanix.module.shoppingcart.ui.checkoutanddelivery.shippinglist.OnShippingViewItemClickListener
import com.torlanix.module.shoppingcart.ui.checkoutanddelivery.shippinglist.ShippingListView
import com.torlanix.module.shoppingcart.ui.checksalepage.ShoppingCartCheckSalePageFragment
import com.torlanix.module.shoppingcart.ui.globalpayready.GlobalPayReadyFragment
import com.torlanix.module.shoppingcart.ui.payready.TaiwanPayReadyFragment
import com.torlanix.nineyirouter.routeargs.argsgen.NyRouteDestinations
import com.torlanix.routeargs.argsgen.toPayLaterDeclarationFragment
import com.torlanix.utils.ActivityNavUtils
import com.torlanix.views.ProgressBarView

import java.math.BigDecimal

import javax.inject.Inject

import retrofit2.HttpException

/**
 * Three host types are each used only when the activity is that type; otherwise that step is
 * skipped silently. IAbsShoppingCart feeds the presenter, OnShoppingCartErrorListener receives
 * errors, and ShoppingCartActivity supplies list display settings.
 */
class ShoppingCartCheckoutAndDeliveryFragment : ActionBarFragment(), ShoppingCartCheckoutAndDeliveryContract.View {

    /**
     * Each view below is bound against mView through bindView and read through a getter that casts
     * it to its type. Reading any of them before onCreateView assigns mView fails, because mView
     * is lateinit.
     */
    private val checkoutViewLazy = bindView(R.id.shoppingcart_checkout_view) { mView }
    private val checkoutListView: CheckoutListView
        get() = checkoutViewLazy.value as CheckoutListView

    private val progressBarLazy = bindView(R.id.shoppingcart_checkout_and_delivery_progressbar) { mView }
    private val progressBarView: ProgressBarView
        get() = progressBarLazy.value as ProgressBarView

    private val shippingViewLazy = bindView(R.id.shoppingcart_shipping_view) { mView }
    private val shippingListView: ShippingListView
        get() = shippingViewLazy.value as ShippingListView

    private val shippingSummaryLazy = bindView(R.id.shoppingcart_shipping_summary) { mView }
    private val shippingSummaryView: SummaryLayout
        get() = shippingSummaryLazy.value as SummaryLayout

    private val nextStepButtonLazy = bindView(R.id.shoppingcart_next_step_button) { mView }
    private val nextStepButtonView: Button
        get() = nextStepButtonLazy.value as Button

    private val displayMessageLazy = bindView(R.id.shoppingcart_display_message) { mView }
    private val displayMessageView: TextView
        get() = displayMessageLazy.value as TextView

    private val overseaSummaryLazy = bindView(R.id.shoppingcart_oversea_summary) { mView }
    private val overseaSummaryView: LinearLayout
        get() = overseaSummaryLazy.value as LinearLayout

    private val overseaSummaryAreaMsgLazy = bindView(R.id.shoppingcart_oversea_summary_area_msg) { mView }
    private val overseaSummaryAreaMsgView: TextView
        get() = overseaSummaryAreaMsgLazy.value as TextView

    private val overseaSummaryWeightMsgLazy = bindView(R.id.shoppingcart_oversea_summary_weight_msg) { mView }
    private val overseaSummaryWeightMsgView: TextView
        get() = overseaSummaryWeightMsgLazy.value as TextView

    private val step2TitleLazy = bindView(R.id.tv_shoppingcart_step2) { mView }
    private val step2TitleView: TextView
        get() = step2TitleLazy.value as TextView

    private val step2ProgressLazy = bindView(R.id.view_shoppingcart_step2_progress) { mView }
    private val step2ProgressView: View
        get() = step2ProgressLazy.value as View

    private val footerTotalPaymentTitleLazy = bindView(R.id.footer_total_payment_title) { mView }
    private val footerTotalPaymentTitleView: TextView
        get() = footerTotalPaymentTitleLazy.value as TextView

    private val footerTotalPaymentLazy = bindView(R.id.footer_total_payment) { mView }
    private val footerTotalPaymentView: TextView
        get() = footerTotalPaymentLazy.value as TextView

    private val overseasOpenSheetIconLazy = bindView(R.id.icon_overseas_open_sheet) { mView }
    private val overseasOpenSheetIconView: TextView
        get() = overseasOpenSheetIconLazy.value as TextView


    private val overseasIconLazy = bindView(R.id.icon_overseas) { mView }
    private val overseasIconView: TextView
        get() = overseasIconLazy.value as TextView

    private val footerShippingAreaTitleLazy = bindView(R.id.footer_shipping_area_title) { mView }
    private val footerShippingAreaTitleView: TextView
        get() = footerShippingAreaTitleLazy.value as TextView

    private val footerShippingAreaLazy = bindView(R.id.footer_shipping_area) { mView }
    private val footerShippingAreaView: TextView
        get() = footerShippingAreaLazy.value as TextView

    /**
     * Inflated once and kept, so a later onCreateView returns the same instance instead of
     * inflating again.
     */
    private lateinit var mView: View
    /**
     * Set in onViewCreated only when the host activity implements the listener. While it stays
     * null, notifyShoppingCartError does nothing.
     */
    var errorListener: OnShoppingCartErrorListener? = null
    private lateinit var mPresenter: ShoppingCartCheckoutAndDeliveryContract.Presenter

    /**
     * Filled by ComponentProvider in onAttach, which runs before onCreate reads it to build the
     * repository.
     */
    @Inject
    lateinit var mIShoppingCartDataManager: IShoppingCartDataManager
    /**
     * Holds the payment object created by preparePayment for Google Pay. It is null until then,
     * and also when the payment service returns none.
     */
    var thirdPartySdkPayment: ThirdPartySDKPayment? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection must happen here, before onCreate, because onCreate uses the injected data
        // manager.
        ComponentProvider.get().injectTo(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is created once per fragment instance, not per view, so it outlives view
        // recreation just as mView does.
        val updateDataManager = ShoppingCartCheckoutAndDeliveryRepository(mIShoppingCartDataManager)
        mPresenter = ShoppingCartCheckoutAndDeliveryPresenter(this, updateDataManager)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // When the fragment's view is recreated, for example on return from the back stack, the
        // earlier view is reused.
        if (!::mView.isInitialized) {
            mView = inflater.inflate(R.layout.shoppingcart_checkout_delivery, container, false)
        }

        // Colours and listeners are reapplied on every call, even when mView was reused.
        step2TitleView.setTextColor(CmsColor.get().color01)
        step2ProgressView.setBackgroundColor(CmsColor.get().color01)
        CmsColor.get().applyButtonColor(nextStepButtonView)
        // The presenter checks the selections and decides whether to show a message or go on to
        // pay-ready.
        nextStepButtonView.setOnClickListener { mPresenter.prepareNextStep() }

        checkoutListView.setOnCheckoutViewItemClickListener(object : OnCheckoutRadioClickListener {
            override fun onButtonClicked(channel: String) {
                mPresenter.selectedPaymentType(channel)
            }

            override fun onIconClicked(wrapper: DisplayPayTypeWrapper) {
                // Opens the bank list for the tapped pay type inside the cart's content frame,
                // tagged with the bank list's class name.
                FragmentNavigator.getHelper().get()
                        .open(BankListFragment.newInstance(wrapper.ecParam))
                        .setTag(BankListFragment::class.java.simpleName)
                        .setFragmentContainerViewId(R.id.shoppingcart_content_frame)
                        .update(activity)
            }

            override fun onOfflineDescriptionContainerClicked(declaration: String) {
                // Tagged with ShoppingCartCheckSalePageFragment's name and added to the back
                // stack, so Back returns to this screen.
                NyRouteDestinations.toPayLaterDeclarationFragment(
                    R.id.shoppingcart_content_frame,
                    PayLaterDeclarationFragmentArgs(declaration)
                ).withInfo {
                    fragment {
                        tag(ShoppingCartCheckSalePageFragment::class.java.simpleName)
                        addToBackStack()
                    }
                }.navigate(activity)
            }

            override fun onOfflineDeclarationClicked() {
                // Uses the same tag as the pay-later declaration above, but goes through
                // FragmentNavigator with no explicit back-stack call.
                FragmentNavigator.getHelper().get()
                    .open(CustomOfflinePaymentDeclarationFragment.newInstance())
                    .setTag(ShoppingCartCheckSalePageFragment::class.java.simpleName)
                    .setFragmentContainerViewId(R.id.shoppingcart_content_frame)
                    .update(activity)
            }

            override fun onCashOnDeliveryDeclarationClicked(position: Int, selectedPromotionId: Long) {
                mPresenter.onCashOnDeliveryDeclarationClicked(position, selectedPromotionId)
            }
        })

        shippingListView.setOnShippingViewItemClickListener(object : OnShippingViewItemClickListener {

            override fun onButtonClicked(position: Int, wrapper: DisplayShippingTypeListWrapper) {
                // Only the position reaches the presenter; the wrapper is not used.
                mPresenter.onShippingTypeClicked(position)
            }

            override fun onShippingICONClicked(deliveryTypeId: Int) {
                mPresenter.onSwitchClicked(deliveryTypeId)
            }

            override fun onOtherButtonClicked(
                position: Int,
                wrapper: DisplayShippingTypeListWrapper
            ) {
                // Records the tap before routing to the shipping-option scheme with the same list
                // position.
                AnalyticsManager
                    .getInstance()
                    .sendGaEvent(getString(com.torlanix.module.base.R.string.ga_shoppingcart_checkout_and_delivery), getString(com.torlanix.module.base.R.string.ga_btn_press), getString(com.torlanix.module.base.R.string.ga_shoppingcart_other_option))
                SchemeRouter.navigateToShippingOption(activity, position)
            }
        })

        return mView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Paired with unSubscribe in onStop. This call runs when the view itself is torn down.
        mPresenter.destroySubscribe()
    }

    override fun onResume() {
        super.onResume()
        // Asks the presenter to refresh each time the screen resumes, including after returning
        // from the screens opened above.
        mPresenter.refresh()
    }


    /**
     * Title and screen analytics are sent on every start, so coming back from another app counts
     * again.
     */
    override fun onStart() {
        super.onStart()
        setActionBarTitle(R.string.shoppingcart_checkout_and_delivery)
        AnalyticsManager.getInstance().sendGaScreen((getString(com.torlanix.module.base.R.string.ga_shoppingcart_checkout_and_delivery_page)))
        AnalyticsManager.getInstance().sendFaScreen(getString(com.torlanix.module.base.R.string.fa_shopping_cart), null, null)
        AnalyticsManager.getInstance().sendFaEvent(2, getString(com.torlanix.module.base.R.string.fa_confirm_cart_list))
    }

    override fun onStop() {
        super.onStop()
        // Asks the presenter to unsubscribe whenever the fragment stops; onResume calls refresh
        // again when it comes back.
        mPresenter.unSubscribe()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Presenter init is skipped entirely when the activity is not an IAbsShoppingCart.
        if (activity is IAbsShoppingCart) {
            mPresenter.init(activity as IAbsShoppingCart)
        }
        if (activity is OnShoppingCartErrorListener) {
            errorListener = activity as OnShoppingCartErrorListener
        }
    }

    override fun showOverseaSummary(selectedShippingArea: String, totalWeight: BigDecimal) {
        overseaSummaryAreaMsgView.text = selectedShippingArea

        // stripTrailingZeros followed by toPlainString drops padding without scientific notation.
        // For example, 2.500 shows as 2.5, and 10.0 (stripped to 1E+1) shows as 10.
        overseaSummaryWeightMsgView.text = getString(R.string.shoppingcart_oversea_weight_msg, totalWeight.stripTrailingZeros().toPlainString())
        overseaSummaryView.visibility = LinearLayout.VISIBLE
    }

    override fun showOverweightDialog(action: OverweightDialogAction) {
        requireActivity().openOverweightDialog(action)
    }

    override fun hideOverseaSummary() {
        overseaSummaryView.visibility = View.GONE
    }

    /**
     * GONE rather than INVISIBLE, so the hidden progress bar takes no layout space.
     */
    override fun showLoading(isShow: Boolean) {
        if (isShow) {
            progressBarView.visibility = View.VISIBLE
        } else {
            progressBarView.visibility = View.GONE
        }
    }

    override fun setShippingTypeList(mWrapperList: List<DisplayShippingTypeListWrapper>) {
        // The display settings are null when the host is not a ShoppingCartActivity, but the list
        // is still bound.
        shippingListView.bindData(mWrapperList, (activity as? ShoppingCartActivity)?.getCheckoutShippingSettingDetail()?.shippingTypeDisplaySettings)
    }

    override fun setPayTypeList(mWrapperList: List<DisplayPayTypeWrapper>) {
        (activity as? ShoppingCartActivity)?.let {
            checkoutListView.bindData(mWrapperList, it.getPayTypeSetting())
        }
    }

    override fun setupSummary(shoppingCartData: ShoppingCartData) {
        shippingSummaryView.setup(shoppingCartData)
    }

    override fun isThirdPartyAppSupported(packageName: String, minSupportVersion: Int): Boolean {
        // True when ThirdPartyUtils finds packageName installed at or above minSupportVersion, as
        // it judges it.
        return ThirdPartyUtils.isAppVersionSupported(context, packageName, minSupportVersion)
    }

    override fun showAppNotInstalledDialog(typeName: String, packageName: String) {
        // The first button only closes the dialog so the shopper can choose another payment. The
        // second button opens the store details page for packageName in a new task.
        showThirdPartyNotInstalledDialog(typeName, { _, _ ->
            // pass
        }, { _, _ ->
            val marketUrl = Uri.parse("market://details?id=$packageName").toString()
            NyRouteDestinations.toExternalUri(marketUrl, Intent.FLAG_ACTIVITY_NEW_TASK, action = Intent.ACTION_VIEW)
                .navigate(requireContext())
        })
    }

    override fun notifyShoppingCartError(url: String) {
        errorListener?.onShoppingCartError(url)
    }

    override fun showDisplayMessage(displayMessage: String) {
        // An empty message hides the banner instead of showing a blank one.
        if (displayMessage.isNotEmpty()) {
            displayMessageView.text = displayMessage
            displayMessageView.visibility = View.VISIBLE
        } else {
            displayMessageView.visibility = View.GONE
        }
    }

    override fun updateFooter(selectedAreaName: String, totalPayment: BigDecimal) {
        // One colour is applied to the area name, its title and the overseas icon. The open-sheet
        // icon is always hidden by this method.
        val grey2 = ContextCompat.getColor(requireContext(), com.torlanix.module.base.R.color.cms_color_black)
        footerTotalPaymentTitleView.text = resources.getString(R.string.shoppingcart_checkout_total_price)
        footerShippingAreaView.setTextColor(grey2)
        footerShippingAreaTitleView.setTextColor(grey2)

        overseasIconView.setTextColor(grey2)
        overseasOpenSheetIconView.visibility = View.GONE

        // A blank name (empty or whitespace only) makes the area views INVISIBLE, so they keep
        // their layout space. The else branch sets the text and shows them again.
        if (selectedAreaName.isBlank()) {
            footerShippingAreaView.visibility = View.INVISIBLE
            footerShippingAreaTitleView.visibility = View.INVISIBLE
            overseasIconView.visibility = View.INVISIBLE
        } else {
            footerShippingAreaView.text = selectedAreaName
            footerShippingAreaView.visibility = View.VISIBLE
            footerShippingAreaTitleView.visibility = View.VISIBLE
            overseasIconView.visibility = View.VISIBLE
        }

        footerTotalPaymentView.setTextColor(CmsColor.get().color01)
        // Shown in the primary CMS colour, formatted by the same price helper used for the top-bar
        // hint.
        footerTotalPaymentView.text = PriceFormatHelper.parse(totalPayment).format().toString()
    }

    override fun showPaymentNotAvailableDialog(typeName: String) {
        // Only Google Pay gets a dialog; any other type name returns without showing anything.
        if (typeName == StatisticsTypeDef.GooglePay.value) {
            val googlePayNotAvailable = resources.getString(R.string.shoppingcart_google_pay_not_available)
            val googlePayNotAvailablePositive = resources.getString(R.string.shoppingcart_google_pay_not_available_positive_title)
            val googlePayNotAvailableNegative = resources.getString(R.string.shoppingcart_google_pay_not_available_negative_title)

            // Show go to GooglePay page dialog
            showDialog(googlePayNotAvailable, googlePayNotAvailablePositive, googlePayNotAvailableNegative, { _, _ ->
                val appInfo = NyConfigV2.getThirdPartyAppInfo(EnumThirdPartyAppInfo.GooglePay)
                // Any exception while resolving the launch intent, including a missing app info,
                // gives null. Then nothing is started.
                val launchIntent = try {
                    requireContext().packageManager.getLaunchIntentForPackage(appInfo?.packageName!!)
                } catch (e: Exception) {
                    null
                }
                if (launchIntent != null) {
                    startActivity(launchIntent)
                }
            }, { _, _ ->
                // pass
            })
        }
    }

    override fun showMessageWithGoHome(message: String) {
        // OK reports a cart error with an empty url, and the second button leaves the cart for the
        // home screen.
        showConfirmDialog(message, { _, _ ->
            notifyShoppingCartError("")
        }, { _, _ ->
            ActivityNavUtils.navigateToHome(activity)
        })
    }

    override fun preparePayment(typeDef: StatisticsTypeDef, cb: ThirdPartySDKPayment.OnReadyPreparePaymentCallBack) {
        // Only Google Pay is prepared. For any other type the callback is never called and
        // thirdPartySdkPayment keeps its previous value.
        when (typeDef) {
            StatisticsTypeDef.GooglePay -> {
                // prepare runs only when the service returns a payment; otherwise the field
                // becomes null.
                thirdPartySdkPayment = PaymentService(requireContext()).getPayment(PaymentMethod.GooglePay)?.apply {
                    prepare(cb)
                }
            }
            else -> {
                // pass
            }
        }
    }

    override fun showApiErrorDialog(host: ErrorDisplayCodeUtil.Host?, apiCode: String?) {
        var message = getString(R.string.shoppingcart_step2_api_error_message)

        // When a display code exists it is appended in parentheses, so code X turns message M into
        // M(X).
        val errorStr = ShoppingCartErrorCodeUtil.getDisplayCode(host, apiCode)
        if (errorStr != null) {
            message = "$message($errorStr)"
        }

        // The single back button reports a cart error with an empty url.
        DialogUtils.showSingleButtonDialog(
            context,
            message,
            false,
            getString(com.torlanix.module.base.R.string.dialog_back_btn)
        ) { _, _ -> notifyShoppingCartError("") }
    }

    private fun showConfirmDialog(
        message: String,
        clickListener: DialogInterface.OnClickListener,
        backHomeClickListener: DialogInterface.OnClickListener
    ) {
        val posBtnText = getString(com.torlanix.R.string.ok)
        val backHomeBtnText = getString(R.string.shoppingcart_go_home)
        // The OK button runs clickListener, and the go-home button runs backHomeClickListener.
        DialogUtils.showAlertDialog(activity, null, message, posBtnText, clickListener, backHomeBtnText, backHomeClickListener, false, null)
    }

    private fun showThirdPartyNotInstalledDialog(
        appName: String,
        positiveClickListener: DialogInterface.OnClickListener,
        cancelClickListener: DialogInterface.OnClickListener
    ): AlertDialog {

        // Create AlertDialog
        return AlertDialog.Builder(requireContext())
                .setMessage(String.format(getString(R.string.shoppingcart_third_party_not_install_message_v2), appName))
                .setPositiveButton(getString(R.string.shoppingcart_third_party_choose_other_payment), positiveClickListener)
                .setNegativeButton(getString(R.string.shoppingcart_third_party_download), cancelClickListener)
                .setCancelable(false)
                .show()
                .apply {
                    // Dialog buttons exist only after show(), so their colour is set in apply on
                    // the shown dialog.
                    getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(CmsColor.get().dialogButtonColor)
                    getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(CmsColor.get().dialogButtonColor)
                }
    }

    override fun showNetworkDisabledToast() {
        Toast.makeText(requireContext(), resources.getString(com.torlanix.R.string.offline_network_disable_msg), Toast.LENGTH_SHORT)
                .show()
    }

    override fun showPayReadyMessage(returnCode: ReturnCode, statisticsTypeDef: String, checkoutClickTimes: Int, shippingClickTimes: Int) {
        // A null message becomes empty. Continuing goes straight to goToPayReady with the same
        // return code and click counts.
        val message = returnCode.message.orEmpty()
        showContinueDialog(message) { _, _ ->
            goToPayReady(returnCode, statisticsTypeDef, checkoutClickTimes, shippingClickTimes)
        }
    }

    override fun showMessageAndNotifyError(message: String) {
        showMessageDialog(message) { _, _ ->
            notifyShoppingCartError("")
        }
    }

    override fun goToPayReady(returnCode: ReturnCode, statisticsTypeDef: String, checkoutClickTimes: Int, shippingClickTimes: Int) {
        // Click analytics are sent before navigating, once per call.
        trackCheckoutAndDeliveryClicks(checkoutClickTimes, shippingClickTimes)
        val bundle = Bundle().apply {
            // The pay-ready screen loads the url carried in the return code's data.
            val returnUrl = returnCode.getData()
            putString("com.torlanix.extra.url", returnUrl)
        }
        // Global builds use GlobalPayReadyFragment. Others use TaiwanPayReadyFragment, which also
        // receives the extra boolean flag.
        val fragment: Fragment = if (NyConfigV2.isGlobal()) {
            GlobalPayReadyFragment()
        } else {
            bundle.putBoolean("reinit.cookie.with.adtrack.id", true)
            TaiwanPayReadyFragment()
        }
        fragment.arguments = bundle
        // No tag or back-stack call is set here, unlike the declaration screens.
        FragmentNavigator.getHelper().get()
            .open(fragment)
            .setFragmentContainerViewId(R.id.shoppingcart_content_frame)
            .update(activity)
    }

    override fun logApiError(throwable: Throwable?, errorCode: String?) {
        try {
            // Only HTTP errors with a non-null error code are logged. Any exception thrown while
            // building or sending the log is caught and dropped.
            if (throwable is HttpException && errorCode != null) {
                val data = ExceptionExt.toLoggerApiErrorEvent(throwable, errorCode)
                AppProxyLogger.getInstance(requireContext()).sendApiErrorLog(data.type, data.requestUrl, data.statusCode, data.message, data.errorCode)
            }
        } catch (tr: Exception) { }
    }

    override fun showMessage(message: String) {
        // The listener is empty, so OK only closes the dialog.
        showMessageDialog(message) { _, _ ->

        }
    }
    override fun getTopBarFreeHint(): String {
        // The hint is filled with a zero amount run through the same price formatter as the
        // footer.
        return resources.getString(R.string.shoppingcart_checkout_top_bar_hint_free, PriceFormatHelper.parse(BigDecimal.ZERO).format().toString())
    }

    /**
     * A single-button dialog whose Continue button runs clickListener; showPayReadyMessage uses it
     * to gate pay-ready.
     */
    fun showContinueDialog(message: String, clickListener: DialogInterface.OnClickListener) {
        val posBtnText = getString(R.string.shoppingcart_continue)
        DialogUtils.showAlertDialog(activity, null, message, posBtnText, clickListener, null, null, false, null)
    }

    /**
     * Uses context rather than activity, unlike the other dialog helpers here.
     */
    fun showDialog(msg: String, positiveBtnTitle: String, negativeBtnTitle: String, positiveClickListener: DialogInterface.OnClickListener, cancelClickListener: DialogInterface.OnClickListener) {
        DialogUtils.showAlertDialog(context, null, msg, positiveBtnTitle, positiveClickListener, negativeBtnTitle, cancelClickListener, false, null)
    }

    override fun showMessageDialog(message: String, clickListener: DialogInterface.OnClickListener) {
        DialogUtils.showAlertDialog(activity, null, message, getString(com.torlanix.R.string.ok), clickListener, null, null, false, null)
    }

    fun trackCheckoutAndDeliveryClicks(checkoutClickTimes: Int, shippingClickTimes: Int) {
        // Sends three events: the checkout click count and the shipping click count, each
        // formatted into its label text, then the next-step press.
        AnalyticsManager.getInstance().sendGaEvent(
            getString(com.torlanix.module.base.R.string.ga_shoppingcart_payment_and_delivery_category),
            getString(com.torlanix.module.base.R.string.ga_btn_press),
            String.format(getString(com.torlanix.module.base.R.string.ga_shoppingcart_pay_click_times), checkoutClickTimes)
        )
        AnalyticsManager.getInstance().sendGaEvent(
            getString(com.torlanix.module.base.R.string.ga_shoppingcart_payment_and_delivery_category),
            getString(com.torlanix.module.base.R.string.ga_btn_press),
            String.format(getString(com.torlanix.module.base.R.string.ga_shoppingcart_delivery_click_times), shippingClickTimes)
        )
        AnalyticsManager.getInstance().sendGaEvent(
            getString(com.torlanix.module.base.R.string.ga_shoppingcart_checkout_and_delivery),
            getString(com.torlanix.module.base.R.string.ga_btn_press),
            getString(com.torlanix.module.base.R.string.ga_shoppingcart_checkout_and_delivery_nextstep)
        )
    }

    companion object {
        /**
         * Takes no arguments; everything the fragment needs comes from injection and the host
         * activity.
         */
        @JvmStatic
        fun newInstance(): ShoppingCartCheckoutAndDeliveryFragment {
            return ShoppingCartCheckoutAndDeliveryFragment()
        }
    }
}
