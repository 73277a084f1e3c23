/*
 * Runs the checkout-and-delivery step of the cart activity against the in-process backend with the
 * demo cart. Each test picks payment and shipping radios by label and presses next. It then reads
 * the dialog that opens, the footer total, or the pay-ready fragment that replaces the step in the
 * content frame. Catalogue edits and a presenter built with a failing repository drive the
 * overweight, offline and server-error paths. setUp waits until the shipping radios have loaded,
 * so every test starts on a filled-in screen.
 */
package com.torlanix.module.shoppingcart.ui.checkoutanddelivery

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.allViews
import com.torlanix.backend.ShopBackend
import com.torlanix.base.config.NyConfigV2
import com.torlanix.module.shoppingcart.R
import com.torlanix.module.shoppingcart.ui.ShoppingCartActivity
import com.torlanix.module.shoppingcart.ui.payready.TaiwanPayReadyFragment
import com.torlanix.data.model.apiresponse.ReturnCode
import io.reactivex.Flowable
import com.torlanix.module.login.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class ShoppingCartCheckoutAndDeliveryTest {
    private lateinit var activity: ShoppingCartActivity
    private lateinit var fragment: ShoppingCartCheckoutAndDeliveryFragment

    @Before
    fun setUp() {
        ShopBackend.start()
        // The step extra makes the activity open at the checkout step, not at the cart list.
        val intent = Intent().putExtra(ShoppingCartActivity.EXTRA_STEP, ShoppingCartActivity.STEP_CHECKOUT)
        val controller = Robolectric.buildActivity(ShoppingCartActivity::class.java, intent)
        // the catalogue's demo cart: $2380 and 1.8 kg
        controller.get().getSharedPreferences("shopping_cart", 0).edit().putString("cart_id", "demo-cart").commit()
        activity = controller.setup().get()
        // The step fragment is kept so the tests can call onResume and read its data manager.
        fragment = activity.supportFragmentManager.findFragmentById(R.id.shoppingcart_content_frame) as ShoppingCartCheckoutAndDeliveryFragment
        await { radios(R.id.shoppingcart_shipping_view).takeIf { it.isNotEmpty() } }
    }

    /**
     * Loading is done once the progress bar has been set to GONE.
     */
    private fun awaitLoaded() = await { activity.findViewById<View>(R.id.shoppingcart_checkout_and_delivery_progressbar).takeIf { it.visibility == View.GONE } }

    private fun radios(list: Int) = activity.findViewById<ViewGroup>(list).allViews.filterIsInstance<RadioButton>().toList()

    /**
     * Matches by label prefix because labels can carry more lines (fees, notes); first() throws if
     * no radio matches.
     */
    private fun choose(list: Int, name: String) = radios(list).first { it.text.startsWith(name) }.performClick()

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** Presses next and gives the message of the dialog it opens. */
    private fun nextStepDialog(): AlertDialog {
        // The dialog shown before the click is remembered, so only a new dialog that is showing
        // ends the wait.
        val before = ShadowDialog.getLatestDialog()
        activity.findViewById<View>(R.id.shoppingcart_next_step_button).performClick()
        return await { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it !== before && it.isShowing } }
    }

    private fun Dialog.message() = findViewById<TextView>(android.R.id.message)!!.text.toString()

    @Test
    fun choosingPaymentAndShippingLeadsToThePayReadyPageTheServerNames() {
        assertEquals(listOf("Credit card", "ATM transfer", "Cash on delivery", "Google Pay", "LINE Pay", "Bank transfer", "Pay later"),
            radios(R.id.shoppingcart_checkout_view).map { it.text.lines()[0] })
        assertEquals("\$2,380", text(R.id.footer_total_payment))
        choose(R.id.shoppingcart_checkout_view, "Credit card")
        choose(R.id.shoppingcart_shipping_view, "Store pickup")
        // Store pickup adds $60 to the $2,380 cart, which gives $2,440.
        assertEquals("\$2,440", text(R.id.footer_total_payment))
        activity.findViewById<View>(R.id.shoppingcart_next_step_button).performClick()
        val payReady = await { activity.supportFragmentManager.findFragmentById(R.id.shoppingcart_content_frame) as? TaiwanPayReadyFragment }
        // The server names the pay-ready address for order 1, under the configured API base
        // address.
        val url = NyConfigV2.getApiBaseUrl() + "pay/ready?orderId=1"
        assertEquals(url, payReady.requireArguments().getString("com.torlanix.extra.url"))
        // The pay-ready fragment's view is a WebView, and it loaded that same address.
        assertEquals(url, shadowOf(payReady.view as WebView).lastLoadedUrl)
    }

    @Test
    fun nextStepChecksTheChoicesInTurn() {
        // The checks run in order: payment first, then shipping type, then the cash-on-delivery
        // agreement.
        assertEquals("Please choose a payment.", nextStepDialog().message())
        choose(R.id.shoppingcart_checkout_view, "Cash on delivery")
        assertEquals("Please choose a shipping type.", nextStepDialog().message())
        // home delivery is free over $2000: the banner says so
        choose(R.id.shoppingcart_shipping_view, "Home delivery")
        assertTrue(text(R.id.shoppingcart_display_message).startsWith("Free shipping"))
        assertEquals("Please agree to pay the courier on delivery.", nextStepDialog().message())
        // Cash on delivery adds exactly one checkbox to the payment list, the courier agreement.
        activity.findViewById<ViewGroup>(R.id.shoppingcart_checkout_view).allViews.filterIsInstance<CheckBox>().single().performClick()
        // the pay type's notice comes back as the answer's message, and Continue goes on to pay-ready
        val notice = nextStepDialog()
        assertEquals("Please have the exact amount ready for the courier.", notice.message())
        // Continue on the notice dialog moves on to the pay-ready fragment.
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        await { activity.supportFragmentManager.findFragmentById(R.id.shoppingcart_content_frame) as? TaiwanPayReadyFragment }
    }

    @Test
    fun googlePayOverweightAndFailuresShowTheirDialogs() {
        choose(R.id.shoppingcart_checkout_view, "Google Pay")
        choose(R.id.shoppingcart_shipping_view, "Overseas")
        // The demo cart weighs 1.8 kg, and the overseas summary shows that weight.
        assertEquals("Parcel weight: 1.8 kg", text(R.id.shoppingcart_oversea_summary_weight_msg))
        // the footer, blank before a shipping type was chosen, shows the chosen area
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.footer_shipping_area).visibility)
        assertEquals("Hong Kong", text(R.id.footer_shipping_area))
        // The first check to fail is the Google Pay one, before any weight check.
        assertTrue(nextStepDialog().message().startsWith("Google Pay is not ready"))
        // ShippingTypes[2] is the overseas entry, the third of the three types. A 1.5 kg limit is
        // below the cart's 1.8 kg, and onResume reloads the step so the new limit applies.
        ShopBackend.catalogue.getAsJsonObject("shops").getAsJsonObject("2").getAsJsonArray("ShippingTypes")[2].asJsonObject.addProperty("MaxWeight", 1.5)
        fragment.onResume()
        awaitLoaded()
        assertTrue(nextStepDialog().message().startsWith("Overseas parcels may weigh at most 1.5 kg"))

        // a presenter on the same view whose call cannot reach the server: the network toast
        val offline = object : ShoppingCartCheckoutAndDeliveryRepository(fragment.mIShoppingCartDataManager) {
            // Every checkout call on this repository fails at once with an IOException.
            override fun checkout(payType: String, shippingType: String, promotionId: Long) = Flowable.error<ReturnCode>(IOException())
        }
        // A second presenter on the same fragment is driven by hand: it loads, picks a card
        // payment and the first shipping type, then prepares the next step.
        ShoppingCartCheckoutAndDeliveryPresenter(fragment, offline).apply {
            init(activity)
            refresh()
            awaitLoaded()
            selectedPaymentType("CreditCardOnce")
            onShippingTypeClicked(0)
            prepareNextStep()
        }
        assertEquals("No network connection. Please try again later.", ShadowToast.getTextOfLatestToast())

        choose(R.id.shoppingcart_checkout_view, "Credit card")
        choose(R.id.shoppingcart_shipping_view, "Home delivery")
        ShopBackend.catalogue.getAsJsonObject("shops").remove("2") // the checkout call now fails with HTTP 404
        val error = nextStepDialog()
        // The HTTP failure shows the generic checkout message with code A104 attached.
        assertEquals("Checkout could not be prepared. Please try again.(A104)", error.message())
        // Back reports the error: the cart activity closes the step
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Processes the step's closing on the main looper before the content frame is checked.
        shadowOf(Looper.getMainLooper()).idle()
        // The content frame is left empty once the step closes.
        assertNull(activity.supportFragmentManager.findFragmentById(R.id.shoppingcart_content_frame))
    }
}
