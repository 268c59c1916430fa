package cielo.orders.domain.product

/**
 * Column names of the finance provider's /products rows: one row per secondary product.
 */
object ProductsColumnsNames {
    const val PRIMARY_PRODUCT_ID = "primary_product_id"
    const val PRIMARY_PRODUCT_NAME = "primary_product_name"
    const val PRIMARY_PRODUCT_CODE = "primary_product_code"
    const val SECONDARY_PRODUCT_NAME = "secondary_product_name"
    const val SECONDARY_PRODUCT_CODE = "secondary_product_code"
}
