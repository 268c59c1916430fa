/*
 * Defines every order operation a manager exposes, each with a fallback body, so a subclass
 * overrides only the calls it supports. Checkout, cancellation, payment-type lookup and server
 * refresh throw UnsupportedOperationException. retrieveOrders, updateOrder, retrieveOrderById and
 * findOrder return null instead.
 */
package cielo.sdk.order

import android.content.Context
import cielo.orders.aidl.ParcelableOrder
import cielo.orders.domain.CancellationRequest
import cielo.orders.domain.CheckoutRequest
import cielo.orders.domain.Order
import cielo.orders.domain.ResultOrders
import cielo.orders.domain.product.PrimaryProduct
import cielo.sdk.order.cancellation.CancellationListener
import cielo.sdk.order.payment.Payment
import cielo.sdk.order.payment.PaymentListener

/**
 * The order manager the caller holds. Each call answers as a launcher that lacks it, until a
 * version of the manager overrides it.
 */
abstract class OrderManager {

    /**
     * As a companion var, versionCode is a single value for the whole process. Each
     * OrderManagerImplv1 sets it on construction, so the manager built most recently decides it
     * for all; before that it stays 0. ParcelableTest writes it directly and resets it after each
     * test.
     */
    companion object {
        /**
         * The launcher's versionCode, read when a manager connects; the order parcel layout follows it.
         */
        var versionCode = 0
    }

    /**
     * There are five checkout forms: code strings alone, with an options map, with installments,
     * with both, or a single CheckoutRequest. Each one rejects the call unless overridden.
     */
    open fun checkoutOrder(orderId: String, value: Long, primaryCode: String, secondaryCode: String, paymentListener: PaymentListener): Unit = throw UnsupportedOperationException()
    open fun checkoutOrder(orderId: String, value: Long, primaryCode: String, secondaryCode: String, options: HashMap<String, Any>, paymentListener: PaymentListener): Unit = throw UnsupportedOperationException()
    open fun checkoutOrder(orderId: String, value: Long, primaryCode: String, secondaryCode: String, installments: Int, paymentListener: PaymentListener): Unit = throw UnsupportedOperationException()
    open fun checkoutOrder(orderId: String, value: Long, primaryCode: String, secondaryCode: String, installments: Int, options: HashMap<String, Any>, paymentListener: PaymentListener): Unit = throw UnsupportedOperationException()
    open fun checkoutOrder(checkoutRequest: CheckoutRequest, paymentListener: PaymentListener): Unit = throw UnsupportedOperationException()
    /**
     * The cancellation forms add, in turn, an amount and then a merchant code, or take a single
     * CancellationRequest.
     */
    open fun cancelOrder(context: Context, orderId: String, payment: Payment, cancellationListener: CancellationListener): Unit = throw UnsupportedOperationException()
    open fun cancelOrder(context: Context, orderId: String, payment: Payment, value: Long, cancellationListener: CancellationListener): Unit = throw UnsupportedOperationException()
    open fun cancelOrder(context: Context, orderId: String, payment: Payment, value: Long, merchantCode: String?, cancellationListener: CancellationListener): Unit = throw UnsupportedOperationException()
    open fun cancelOrder(cancellationRequest: CancellationRequest, cancellationListener: CancellationListener): Unit = throw UnsupportedOperationException()
    open fun retrievePaymentType(context: Context): List<PrimaryProduct> = throw UnsupportedOperationException()
    /**
     * These four answer null when not overridden. A !! on their result, as the tests use,
     * therefore throws NullPointerException.
     */
    open fun retrieveOrders(pageSize: Int, page: Int): ResultOrders? = null
    open fun updateOrder(order: Order): Boolean? = null
    open fun retrieveOrderById(orderId: String): ParcelableOrder? = null
    open fun findOrder(amount: Long, authCode: String, cieloCode: String): ParcelableOrder? = null
    open fun refreshOrdersFromServer(): Unit = throw UnsupportedOperationException()
}
