/*
 * Sends a checkout for an order to the cielo.launcher app as an explicit intent, after checking
 * that both codes are numeric, and returns the available payment types through a helper. The
 * overload without options delegates to the full one, which stores the wrapped listener on the
 * instance before starting the activity.
 */
package cielo.sdk.order.v2

import android.content.Intent

import cielo.orders.domain.Credentials
import cielo.orders.domain.product.PrimaryProduct
import cielo.sdk.monitoring.EventTrackingPaymentListener
import cielo.sdk.order.payment.PaymentListener
import cielo.sdk.order.utils.getPaymentTypes
import cielo.sdk.order.v1.OrderManagerImplv1

open class OrderManagerImplv2(credentials: Credentials, context: android.content.Context) : OrderManagerImplv1(credentials, context) {

    /**
     * Passes an empty options map, so no TOKENIZE extra is sent.
     */
    override fun checkoutOrder(orderId: String, value: Long, primaryCode: String, secondaryCode: String, paymentListener: PaymentListener) {
        checkoutOrder(orderId, value, primaryCode, secondaryCode, hashMapOf(), paymentListener)
    }

    override fun checkoutOrder(orderId: String, value: Long, primaryCode: String, secondaryCode: String, options: HashMap<String, Any>, paymentListener: PaymentListener) {

        // check the value
        Integer.parseInt(primaryCode)
        // The parsed values are discarded; a code such as "1a" throws NumberFormatException before
        // any intent is built or listener replaced.
        Integer.parseInt(secondaryCode)

        val checkout = Intent("cielo.launcher.CHECKOUT")
        checkout.putExtra("ORDER_ID", orderId)
        checkout.putExtra("AMOUNT", value)
        checkout.putExtra("PRIMARY_CODE", primaryCode)
        checkout.putExtra("SECONDARY_CODE", secondaryCode)
        // The extra is null when settings is null.
        checkout.putExtra("MERCHANT_ID", settings?.merchantCode)

        if (!options.isEmpty() && options.containsKey("TOKENIZE")) {
            // The option's value must be a Boolean, or the cast throws and no checkout starts.
            checkout.putExtra("TOKENIZE", options["TOKENIZE"] as Boolean)
        }

        // Replaces any listener stored by an earlier checkout.
        this.paymentListener = EventTrackingPaymentListener(paymentListener, eventTracker)

        checkout.putExtra("CALLER_ID", context.packageName)
        checkout.`package` = "cielo.launcher"
        // Needed because the context may not be an Activity.
        checkout.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(checkout)
    }

    override fun retrievePaymentType(context: android.content.Context): List<PrimaryProduct> {
        return getPaymentTypes(context)
    }
}
