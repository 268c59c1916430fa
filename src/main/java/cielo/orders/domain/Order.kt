/*
 * An order as the SDK hands it to callers. updatedAt is its only var, so an Order's stamp can be
 * reassigned after construction while every other field cannot.
 */
package cielo.orders.domain

import cielo.sdk.order.payment.Payment
import java.util.Date

data class Order(
    val id: String,
    val number: String,
    val reference: String,
    val status: Status,
    val createdAt: Date?,
    val releaseDate: Date?,
    var updatedAt: Date?,
    val items: List<Item>,
    val notes: String,
    val payments: List<Payment>,
    val price: Long,
    val pendingAmount: Long,
    val paidAmount: Long,
    val type: OrderType?
)
