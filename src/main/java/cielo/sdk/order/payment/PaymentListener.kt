package cielo.sdk.order.payment

import cielo.orders.domain.Order

/**
 * Receives the launcher's answer to a checkout.
 */
interface PaymentListener {
    fun onPayment(paidOrder: Order)
    fun onCancel()
    fun onError(message: String?)
}
