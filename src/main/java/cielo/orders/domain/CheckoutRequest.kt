/*
 * Bundles checkoutOrder's arguments; only orderId lacks a default, and CheckoutTest expects a null
 * one to be rejected.
 */
package cielo.orders.domain

import cielo.sdk.order.payment.PaymentCode

class CheckoutRequest(
    val orderId: String?,
    val ec: String? = null,
    val paymentCode: PaymentCode? = null,
    val amount: Long = 0,
    val installments: Int = 1,
    val email: String? = null,
    val options: Map<String, Any>? = null
)
