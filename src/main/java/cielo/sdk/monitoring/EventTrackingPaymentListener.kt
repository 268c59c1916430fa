package cielo.sdk.monitoring

import cielo.orders.domain.Order
import cielo.sdk.order.payment.PaymentListener

/**
 * Hands each outcome on to the caller's listener after the event tracker records it.
 */
class EventTrackingPaymentListener(
    private val listener: PaymentListener,
    private val eventTracker: EventTracker
) : PaymentListener {

    override fun onPayment(paidOrder: Order) {
        eventTracker.track("payment", paidOrder.id)
        listener.onPayment(paidOrder)
    }

    override fun onCancel() {
        eventTracker.track("cancel", null)
        listener.onCancel()
    }

    override fun onError(message: String?) {
        eventTracker.track("error", null)
        listener.onError(message)
    }
}
