/*
 * The name and code of a secondary product under a primary.
 */
package cielo.orders.domain.product

class SecondaryProduct(val name: String, val code: String)
