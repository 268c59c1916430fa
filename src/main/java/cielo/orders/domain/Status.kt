/*
 * The four states an Order's status can take.
 */
package cielo.orders.domain

enum class Status { DRAFT, ENTERED, PAID, CANCELED }
