/*
 * One line item of an Order, with unit price, amount and quantity kept as separate values.
 */
package cielo.orders.domain

data class Item(
    val id: String,
    val sku: String,
    val name: String,
    val description: String,
    val unitPrice: Long,
    val amount: Long,
    val quantity: Int,
    val unitOfMeasure: String,
    val details: String,
    val reference: String
)
