/*
 * Fills PrimaryProduct objects from a products cursor in which each row carries one secondary
 * product together with its primary's columns. build sets the primary's id, name and code from the
 * current row, and addSecondaryProduct appends that row's secondary. Grouping rows therefore needs
 * build once per primary and addSecondaryProduct for every one of its rows.
 */
package cielo.orders.domain.extension

import android.database.Cursor
import cielo.orders.domain.product.PrimaryProduct
import cielo.orders.domain.product.ProductsColumnsNames
import cielo.orders.domain.product.SecondaryProduct

internal fun PrimaryProduct.build(cursor: Cursor) {
    // getColumnIndexOrThrow throws IllegalArgumentException when a column is absent, so a cursor
    // missing any of these columns fails here instead of yielding defaults.
    id = cursor.getLong(cursor.getColumnIndexOrThrow(ProductsColumnsNames.PRIMARY_PRODUCT_ID))
    name = cursor.getString(cursor.getColumnIndexOrThrow(ProductsColumnsNames.PRIMARY_PRODUCT_NAME))
    code = cursor.getString(cursor.getColumnIndexOrThrow(ProductsColumnsNames.PRIMARY_PRODUCT_CODE))
}

internal fun PrimaryProduct.addSecondaryProduct(cursor: Cursor) {
    secondaryProducts.add(SecondaryProduct(
        cursor.getString(cursor.getColumnIndexOrThrow(ProductsColumnsNames.SECONDARY_PRODUCT_NAME)),
        cursor.getString(cursor.getColumnIndexOrThrow(ProductsColumnsNames.SECONDARY_PRODUCT_CODE))
    ))
}
