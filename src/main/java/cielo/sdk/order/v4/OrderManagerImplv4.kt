/*
 * Adds installment checkout, cancellation and order update to the v3 manager. Checkout and
 * cancellation each build an explicit intent for the cielo.launcher package, store the caller's
 * listener on the instance, replacing any earlier one, and start the activity in a new task.
 * Shorter overloads fill in defaults and delegate to the longest one. updateOrder turns the order,
 * its items and its payments into parcelable objects that carry the client credentials, and passes
 * them to remoteOrderService.
 */
package cielo.sdk.order.v4

import android.content.Context
import android.content.Intent

import cielo.orders.aidl.ParcelableItem
import cielo.orders.aidl.ParcelableOrder
import cielo.orders.aidl.ParcelableTransaction
import cielo.orders.domain.Credentials
import cielo.orders.domain.Order
import cielo.sdk.monitoring.EventTrackingPaymentListener
import cielo.sdk.order.cancellation.CancellationListener
import cielo.sdk.order.payment.Payment
import cielo.sdk.order.payment.PaymentListener
import cielo.sdk.order.v3.OrderManagerImplv3

import com.google.gson.Gson

import java.util.Date

open class OrderManagerImplv4(credentials: Credentials, context: Context) : OrderManagerImplv3(credentials, context) {

    override fun checkoutOrder(orderId: String, value: Long, primaryCode: String, secondaryCode: String, installments: Int, paymentListener: PaymentListener) {
        // Passes a new empty options map, so TOKENIZE is never sent through this path.
        checkoutOrder(orderId, value, primaryCode, secondaryCode, installments, HashMap<String, Any>(), paymentListener)
    }

    override fun checkoutOrder(orderId: String, value: Long, primaryCode: String, secondaryCode: String, installments: Int, options: HashMap<String, Any>, paymentListener: PaymentListener) {

        // check the value
        Integer.parseInt(primaryCode)
        // Both codes must parse as Int; otherwise NumberFormatException is thrown before the
        // listener is replaced or anything starts.
        Integer.parseInt(secondaryCode)

        val checkout = Intent("cielo.launcher.CHECKOUT")
        checkout.putExtra("ORDER_ID", orderId)
        checkout.putExtra("AMOUNT", value)
        checkout.putExtra("PRIMARY_CODE", primaryCode)
        checkout.putExtra("SECONDARY_CODE", secondaryCode)
        // This extra is what sets this checkout apart from the v2 one, which sends no installment
        // count.
        checkout.putExtra("INSTALLMENTS", installments)
        checkout.putExtra("MERCHANT_ID", settings?.merchantCode)

        if (!options.isEmpty() && options.containsKey("TOKENIZE")) {
            // A non-Boolean TOKENIZE value fails the cast and aborts the checkout.
            checkout.putExtra("TOKENIZE", options["TOKENIZE"] as Boolean)
        }

        // The caller's listener is wrapped with the event tracker before it is stored.
        this.paymentListener = EventTrackingPaymentListener(paymentListener, eventTracker)

        checkout.putExtra("CALLER_ID", context.packageName)
        checkout.`package` = "cielo.launcher"
        checkout.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(checkout)
    }


    override fun cancelOrder(context: Context, orderId: String, payment: Payment, cancellationListener: CancellationListener) {
        // Cancels the full payment amount.
        cancelOrder(context, orderId, payment, payment.amount, cancellationListener)
    }

    override fun cancelOrder(context: Context, orderId: String, payment: Payment, value: Long, cancellationListener: CancellationListener) {
        // Uses the merchant code from settings, which is null when settings is null.
        cancelOrder(context, orderId, payment, value, settings?.merchantCode, cancellationListener)
    }

    override fun cancelOrder(context: Context, orderId: String, payment: Payment, value: Long, merchantCode: String?, cancellationListener: CancellationListener) {

        // The payment supplies CIELO_CODE and AUTH_CODE, but the amount and merchant come from the
        // parameters. For example, a payment of 5000 cancelled with value 2000 sends AMOUNT 2000.
        val cancel = Intent("cielo.launcher.CANCEL")
        cancel.putExtra("ORDER_ID", orderId)
        cancel.putExtra("CIELO_CODE", payment.cieloCode)
        cancel.putExtra("AUTH_CODE", payment.authCode)
        cancel.putExtra("AMOUNT", value)
        cancel.putExtra("MERCHANT_ID", merchantCode)

        // Stored before the activity starts, replacing any listener from an earlier cancellation.
        this.cancellationListener = cancellationListener
        cancel.putExtra("CALLER_ID", context.packageName)
        cancel.`package` = "cielo.launcher"
        cancel.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        context.startActivity(cancel)
    }


    override fun updateOrder(order: Order): Boolean? {
        // Stamped before the parcel is built, so the service receives the new updatedAt; the local
        // order is stamped even if the update fails or remoteOrderService is null.
        order.updatedAt = Date()

        // Items are copied field by field in their original order into a new list.
        val parcelableItems = arrayListOf<ParcelableItem>().apply {
            order.items.forEach {
                ParcelableItem(
                        it.id,
                        it.sku,
                        it.name,
                        it.description,
                        it.unitPrice,
                        it.amount,
                        it.quantity,
                        it.unitOfMeasure,
                        it.details,
                        it.reference
                ).also(this::add)
            }
        }

        // Each payment's paymentFields map is serialized to a JSON string with a new Gson
        // instance.
        val parcelablePayments = arrayListOf<ParcelableTransaction>().apply {
            order.payments.forEach {
                ParcelableTransaction(
                        it.id,
                        it.externalId,
                        it.description,
                        it.cieloCode,
                        it.authCode,
                        it.brand,
                        it.mask,
                        it.terminal,
                        it.amount,
                        Gson().toJson(it.paymentFields),
                        0L,
                        it.accessKey
                ).also(this::add)
            }
        }

        // The parcel carries the client ID and access token, so the service gets the credentials
        // along with the order data.
        val parcelableOrder = ParcelableOrder(
                order.id,
                order.number,
                order.reference,
                order.status,
                credentials.clientID,
                credentials.accessToken,
                order.createdAt,
                order.releaseDate,
                order.updatedAt,
                parcelableItems,
                order.notes,
                parcelablePayments,
                order.price,
                order.pendingAmount,
                order.paidAmount,
                order.type)


        // Returns null when remoteOrderService is null; otherwise returns the service's result.
        return this.remoteOrderService?.update(parcelableOrder)
    }


}
