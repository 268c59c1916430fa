package cielo.sdk.order.cancellation

import cielo.orders.domain.Order

/**
 * Receives the launcher's answer to a cancellation.
 */
interface CancellationListener {
    fun onSuccess(cancelledOrder: Order)
    fun onCancel()
    fun onError(message: String?)
}
