/*
 * One payment of an Order as callers see it. paymentFields is a map here, whereas
 * ParcelableTransaction carries it as a JSON string.
 */
package cielo.sdk.order.payment

data class Payment(
    val id: String,
    val externalId: String,
    val description: String,
    val cieloCode: String,
    val authCode: String,
    val brand: String,
    val mask: String,
    val terminal: String,
    val amount: Long,
    val paymentFields: Map<String, String>,
    val discountedAmount: Long,
    val accessKey: String?
)
