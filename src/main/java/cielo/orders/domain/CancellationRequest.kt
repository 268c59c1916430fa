/*
 * Carries the order id and payment codes for cancelOrder, plus an optional amount and ec.
 */
package cielo.orders.domain

class CancellationRequest(
    val orderId: String?,
    val cieloCode: String?,
    val authCode: String?,
    val amount: Long = 0,
    val ec: String? = null
)
