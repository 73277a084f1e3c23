/*
 * Splits the checkout-and-delivery step into a View that only draws and queries the platform, and
 * a Presenter that the view drives with the shopper's taps. The presenter pushes the pay and
 * shipping lists, summary and footer into the view. It asks the view whether a third-party app is
 * supported or a payment SDK is ready, and it ends in pay-ready, a message or an error dialog.
 */
package com.torlanix.module.shoppingcart.ui.checkoutanddelivery

import android.content.DialogInterface
import com.torlanix.base.utils.errorcode.ErrorDisplayCodeUtil
import com.torlanix.data.model.apiresponse.ReturnCode
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartData
import com.torlanix.data.model.shoppingcart.v4.StatisticsTypeDef
import com.torlanix.module.shoppingcart.payment.ThirdPartySDKPayment
import com.torlanix.module.shoppingcart.ui.IAbsShoppingCart
import com.torlanix.module.shoppingcart.ui.checkoutanddelivery.overweightdialog.OverweightDialogAction
import java.math.BigDecimal

/** The checkout-and-delivery step: a passive view and the presenter that holds the step's logic. */
interface ShoppingCartCheckoutAndDeliveryContract {
    interface View {
        fun showLoading(isShow: Boolean)
        fun setPayTypeList(mWrapperList: List<DisplayPayTypeWrapper>)
        fun setShippingTypeList(mWrapperList: List<DisplayShippingTypeListWrapper>)
        fun setupSummary(shoppingCartData: ShoppingCartData)
        /**
         * The presenter passes the chosen shipping type's area name and the cart total plus that
         * type's fee. The area is empty when nothing is chosen or the type has no area.
         */
        fun updateFooter(selectedAreaName: String, totalPayment: BigDecimal)
        fun showDisplayMessage(displayMessage: String)
        fun getTopBarFreeHint(): String
        fun showOverseaSummary(selectedShippingArea: String, totalWeight: BigDecimal)
        fun hideOverseaSummary()
        fun showOverweightDialog(action: OverweightDialogAction)
        fun isThirdPartyAppSupported(packageName: String, minSupportVersion: Int): Boolean
        fun showAppNotInstalledDialog(typeName: String, packageName: String)
        fun preparePayment(typeDef: StatisticsTypeDef, cb: ThirdPartySDKPayment.OnReadyPreparePaymentCallBack)
        fun showPaymentNotAvailableDialog(typeName: String)
        fun showMessage(message: String)
        fun showMessageDialog(message: String, clickListener: DialogInterface.OnClickListener)
        fun showMessageWithGoHome(message: String)
        fun showMessageAndNotifyError(message: String)
        /**
         * The presenter calls this when an API0001 answer carries a message, and calls
         * goToPayReady when the message is empty; both receive the tap counters.
         */
        fun showPayReadyMessage(returnCode: ReturnCode, statisticsTypeDef: String, checkoutClickTimes: Int, shippingClickTimes: Int)
        fun goToPayReady(returnCode: ReturnCode, statisticsTypeDef: String, checkoutClickTimes: Int, shippingClickTimes: Int)
        fun showApiErrorDialog(host: ErrorDisplayCodeUtil.Host?, apiCode: String?)
        fun showNetworkDisabledToast()
        fun logApiError(throwable: Throwable?, errorCode: String?)
        fun notifyShoppingCartError(url: String)
    }

    /**
     * Call init before refresh, since refresh does nothing without a cart. unSubscribe drops
     * answers still on the way, and destroySubscribe also forgets the cart.
     */
    interface Presenter {
        /** The cart activity whose cart and pay and shipping settings the step shows. */
        fun init(cart: IAbsShoppingCart)
        fun refresh()
        fun prepareNextStep()
        fun selectedPaymentType(channel: String)
        fun onShippingTypeClicked(position: Int)
        fun onSwitchClicked(deliveryTypeId: Int)
        fun onCashOnDeliveryDeclarationClicked(position: Int, promotionId: Long)
        fun unSubscribe()
        fun destroySubscribe()
    }
}
