/*
 * A primary payment product and the secondary products grouped under it.
 */
package cielo.orders.domain.product

class PrimaryProduct {
    var id: Long = 0
    var name: String = ""
    var code: String = ""
    val secondaryProducts = mutableListOf<SecondaryProduct>()
}
