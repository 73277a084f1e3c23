package com.torlanix.module.shoppingcart.ui.checkoutanddelivery

import com.torlanix.base.config.NyConfigV2
import com.torlanix.base.config.data.EnumThirdPartyAppInfo
import com.torlanix.base.provider.application.ApplicationProvider
import com.torlanix.base.retrofit.CompositeDisposableHelper
import com.torlanix.base.retrofit.NySubscriber
import com.torlanix.base.utils.errorcode.ErrorDisplayCodeUtil
import com.torlanix.data.ReturnCodeType
import com.torlanix.data.model.apiresponse.ReturnCode
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartData
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4
import com.torlanix.data.model.shoppingcart.v4.StatisticsTypeDef
import com.torlanix.module.shoppingcart.R
import com.torlanix.module.shoppingcart.ui.IAbsShoppingCart
import com.torlanix.module.shoppingcart.ui.checkoutanddelivery.data.CheckoutPaySettingDetail
import com.torlanix.module.shoppingcart.ui.checkoutanddelivery.data.CheckoutShippingSettingDetail
import com.torlanix.module.shoppingcart.ui.checkoutanddelivery.overweightdialog.OverweightDialogAction
import java.io.IOException
import java.math.BigDecimal

/**
 * The step's logic. refresh() reads the shop's pay and shipping settings and then the cart through the cart
 * activity and shows them as lists; the choices are kept by type across refreshes. prepareNextStep() checks
 * the choices in order (payment, shipping, cash-on-delivery declaration, LINE Pay's app, overseas weight,
 * Google Pay's readiness) and sends them to the cart API, whose answer leads to pay-ready or a message.
 * Answers that come after unSubscribe() are dropped.
 */
class ShoppingCartCheckoutAndDeliveryPresenter(
    private val view: ShoppingCartCheckoutAndDeliveryContract.View,
    private val repository: ShoppingCartCheckoutAndDeliveryRepository,
) : ShoppingCartCheckoutAndDeliveryContract.Presenter {
    private var cart: IAbsShoppingCart? = null
    private var data: ShoppingCartData? = null
    private var payTypes = emptyList<DisplayPayTypeWrapper>()
    private var shippingTypes = emptyList<DisplayShippingTypeListWrapper>()
    private var selectedPayType: String? = null
    private var selectedShippingType: String? = null
    /** The promotion of the cash-on-delivery declaration the shopper agreed to; null while not agreed. */
    private var agreedPromotionId: Long? = null
    private var checkoutClickTimes = 0
    private var shippingClickTimes = 0
    private var isActive = false
    private val subscriptions = CompositeDisposableHelper()

    override fun init(cart: IAbsShoppingCart) {
        this.cart = cart
    }

    override fun refresh() {
        val cart = cart ?: return
        isActive = true
        view.showLoading(true)
        cart.fetchShopShipping { pay, shipping ->
            if (isActive) cart.fetchShoppingCartFromApi({ answer ->
                if (isActive) {
                    view.showLoading(false)
                    onCart(answer, pay, shipping)
                }
            }, { host, code, e ->
                if (isActive) {
                    view.showLoading(false)
                    onError(host, code, e)
                }
            })
        }
    }

    private fun onCart(answer: ShoppingCartV4, pay: CheckoutPaySettingDetail, shipping: CheckoutShippingSettingDetail) {
        val cartData = answer.Data
        if (ReturnCodeType.from(answer.ReturnCode) != ReturnCodeType.API5001 || cartData == null) {
            return view.showMessageAndNotifyError(answer.Message.orEmpty())
        }
        if (cartData.SalePageList.isEmpty()) return view.showMessageWithGoHome(text(R.string.shoppingcart_checkout_empty))
        data = cartData
        payTypes = pay.payTypeDisplaySettings.map { p ->
            val banks = pay.payTypeChannels.filter { it.PayType == p.PayType }.mapNotNull { it.ChannelName }
            DisplayPayTypeWrapper(p.PayType.orEmpty(), p.DisplayName.orEmpty(), ArrayList(banks), p.Declaration.orEmpty(), p.PromotionId)
        }
        // a shipping type is free for a cart whose total reaches its threshold
        shippingTypes = shipping.shippingTypeDisplaySettings.map { s ->
            val free = s.FreeThreshold.signum() > 0 && cartData.TotalPayment >= s.FreeThreshold
            DisplayShippingTypeListWrapper(s.ShippingType.orEmpty(), s.DeliveryTypeId, s.DisplayName.orEmpty(),
                if (free) BigDecimal.ZERO else s.Fee, s.AreaName.orEmpty(), s.MaxWeight, s.OtherOption.orEmpty())
        }
        if (payTypes.none { it.payType == selectedPayType }) selectedPayType = null
        if (shippingTypes.none { it.shippingType == selectedShippingType }) selectedShippingType = null
        view.setupSummary(cartData)
        showPayTypes()
        showShippingTypes()
    }

    private fun showPayTypes() {
        payTypes.forEach {
            it.isSelected = it.payType == selectedPayType
            it.isDeclarationChecked = it.typeDef == StatisticsTypeDef.CashOnDelivery && agreedPromotionId != null
        }
        view.setPayTypeList(payTypes)
    }

    /** The list, then the overseas summary, the free-shipping banner and the footer of the chosen type. */
    private fun showShippingTypes() {
        shippingTypes.forEach { it.isSelected = it.shippingType == selectedShippingType }
        view.setShippingTypeList(shippingTypes)
        val cartData = data ?: return
        val selected = shippingTypes.firstOrNull { it.isSelected }
        if (selected != null && selected.areaName.isNotEmpty()) {
            view.showOverseaSummary(selected.areaName, cartData.TotalWeight)
        } else {
            view.hideOverseaSummary()
        }
        view.showDisplayMessage(if (selected?.fee?.signum() == 0) view.getTopBarFreeHint() else "")
        view.updateFooter(selected?.areaName.orEmpty(), cartData.TotalPayment + (selected?.fee ?: BigDecimal.ZERO))
    }

    override fun selectedPaymentType(channel: String) {
        checkoutClickTimes++
        selectedPayType = channel
        showPayTypes()
    }

    override fun onShippingTypeClicked(position: Int) {
        shippingClickTimes++
        selectedShippingType = shippingTypes.getOrNull(position)?.shippingType ?: return
        showShippingTypes()
    }

    /** Opens or closes the description of the shipping type. */
    override fun onSwitchClicked(deliveryTypeId: Int) {
        shippingTypes.filter { it.deliveryTypeId == deliveryTypeId }.forEach { it.isExpanded = !it.isExpanded }
        view.setShippingTypeList(shippingTypes)
    }

    override fun onCashOnDeliveryDeclarationClicked(position: Int, promotionId: Long) {
        val wrapper = payTypes.getOrNull(position) ?: return
        agreedPromotionId = if (wrapper.isDeclarationChecked) null else promotionId
        showPayTypes()
    }

    override fun prepareNextStep() {
        val cartData = data ?: return
        val pay = payTypes.firstOrNull { it.isSelected } ?: return view.showMessage(text(R.string.shoppingcart_checkout_choose_payment))
        val shipping = shippingTypes.firstOrNull { it.isSelected }
            ?: return view.showMessage(text(R.string.shoppingcart_checkout_choose_shipping))
        val typeDef = pay.typeDef
        if (typeDef == StatisticsTypeDef.CashOnDelivery && !pay.isDeclarationChecked) {
            return view.showMessage(text(R.string.shoppingcart_checkout_agree_cash_on_delivery))
        }
        val app = if (typeDef == StatisticsTypeDef.LinePay) NyConfigV2.getThirdPartyAppInfo(EnumThirdPartyAppInfo.LinePay) else null
        if (app != null && !view.isThirdPartyAppSupported(app.packageName, app.minVersion)) {
            return view.showAppNotInstalledDialog(pay.displayName, app.packageName)
        }
        if (shipping.maxWeight.signum() > 0 && cartData.TotalWeight > shipping.maxWeight) {
            return view.showOverweightDialog(OverweightDialogAction(shipping.maxWeight) { view.notifyShoppingCartError("") })
        }
        if (typeDef == StatisticsTypeDef.GooglePay) {
            view.preparePayment(typeDef) { ready -> if (ready) checkout(pay, shipping) else view.showPaymentNotAvailableDialog(typeDef.value) }
        } else {
            checkout(pay, shipping)
        }
    }

    /** API0001 goes to pay-ready, through the answer's message when it has one; any other code goes back to the cart. */
    private fun checkout(pay: DisplayPayTypeWrapper, shipping: DisplayShippingTypeListWrapper) {
        view.showLoading(true)
        val promotionId = if (pay.isDeclarationChecked) agreedPromotionId ?: 0 else 0
        subscriptions.add(repository.checkout(pay.payType, shipping.shippingType, promotionId).subscribeWith(object : NySubscriber<ReturnCode>() {
            override fun onNext(answer: ReturnCode) {
                view.showLoading(false)
                when {
                    ReturnCodeType.from(answer.returnCode) != ReturnCodeType.API0001 -> view.showMessageAndNotifyError(answer.message.orEmpty())
                    answer.message.isNullOrEmpty() -> view.goToPayReady(answer, pay.payType, checkoutClickTimes, shippingClickTimes)
                    else -> view.showPayReadyMessage(answer, pay.payType, checkoutClickTimes, shippingClickTimes)
                }
            }

            override fun onError(e: Throwable) {
                view.showLoading(false)
                onError(ErrorDisplayCodeUtil.Host.ApiServer, CHECKOUT_ERROR_CODE, e)
            }
        }))
    }

    /** A failure to reach the server shows the network toast; any other the API error dialog, after logging it. */
    private fun onError(host: ErrorDisplayCodeUtil.Host?, code: String?, e: Throwable?) {
        if (e is IOException) return view.showNetworkDisabledToast()
        view.logApiError(e, code)
        view.showApiErrorDialog(host, code)
    }

    private fun text(id: Int) = ApplicationProvider.getInstance().getProviderAppContext().getString(id)

    override fun unSubscribe() {
        isActive = false
        subscriptions.clear()
    }

    /** The view is gone: the cart activity is given again by init() when it comes back. */
    override fun destroySubscribe() {
        unSubscribe()
        cart = null
    }

    companion object {
        /** The error code shown when the checkout call fails. */
        const val CHECKOUT_ERROR_CODE = "104"
    }
}
