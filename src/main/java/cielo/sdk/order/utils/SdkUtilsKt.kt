/*
 * Reads the device version from a system property and queries the com.m4u.cielomobile.financeiro
 * content provider. getPaymentCodes checks its input, then getPaymentMethod loads the product tree
 * through getPaymentTypes and matches product names against it. getPaymentTypes groups adjacent
 * cursor rows by primary product id, and each PrimaryProduct collects its secondary products.
 * checkMerchantCodeEnabled scans the multipoint rows for a merchant code.
 */
package cielo.sdk.order.utils

import android.content.Context
import android.net.Uri
import cielo.orders.domain.extension.addSecondaryProduct
import cielo.orders.domain.extension.build
import cielo.orders.domain.product.PrimaryProduct
import cielo.orders.domain.product.ProductsColumnsNames
import cielo.sdk.order.payment.PaymentCode
import cielo.sdk.order.payment.PaymentMethod
import cielo.sdk.ordermanager.R
import java.security.InvalidParameterException
import java.util.NoSuchElementException

/**
 * The property defaults to "V1", so an unset property counts as V1 and the other three checks
 * return false.
 */
internal fun isLioV1(): Boolean {
    val lioCode = System.getProperty("cielo.lio.version", "V1")
    return lioCode != null && lioCode == "V1"
}

/**
 * Only an exact, case-sensitive "V2" matches.
 */
internal fun isLioV2(): Boolean {
    val lioCode = System.getProperty("cielo.lio.version", "V1")
    return lioCode != null && lioCode == "V2"
}

/**
 * Only an exact "V3" matches.
 */
internal fun isLioV3(): Boolean {
    val lioCode = System.getProperty("cielo.lio.version", "V1")
    return lioCode != null && lioCode == "V3"
}

/**
 * Only an exact "X" matches.
 */
internal fun isLioX(): Boolean {
    val lioCode = System.getProperty("cielo.lio.version", "V1")
    return lioCode != null && lioCode == "X"
}

/**
 * Queries with both product names as selection args and returns true if any row holds ec in
 * MERCHANT_CODE_FIELD. It returns false on a null cursor, no rows or no match.
 */
internal fun checkMerchantCodeEnabled(
    context: Context,
    ec: String,
    primaryProduct: String,
    secondaryProduct: String
): Boolean {
    val selectionArgs = arrayOf(primaryProduct, secondaryProduct)
    val cieloMobileUri =
            Uri.parse("content://com.m4u.cielomobile.financeiro.provider/multipoint")
    context.contentResolver.query(cieloMobileUri, null, null, selectionArgs, null)?.use {
        if (!it.moveToFirst()) return false
        var merchantCode = it.getString(MERCHANT_CODE_FIELD)
        if (ec == merchantCode) {
            it.close()
            return true
        }
        // Checks the rows after the first one.
        while (it.moveToNext()) {
            merchantCode = it.getString(MERCHANT_CODE_FIELD)
            if (ec == merchantCode) {
                it.close()
                return true
            }
        }
        it.close()
    }
    return false
}

/**
 * Throws InvalidParameterException on a null code; otherwise it resolves the code's primary and
 * secondary names.
 */
internal fun getPaymentCodes(
        context: Context,
        code: PaymentCode?
): PaymentMethod {
    if (code == null)
        throw InvalidParameterException("Código de pagamento não deve ser nulo.")

    return getPaymentMethod(context, code.primary, code.secondary)
}

/**
 * Matching is a case-insensitive substring test, so "credit" matches "Credit Card". Secondaries
 * are searched only within primaries that match, and later matches overwrite earlier ones. If
 * either code is still empty after the scan, it throws NoSuchElementException.
 */
private fun getPaymentMethod(
    context: Context,
    primaryName: String,
    secondaryName: String
): PaymentMethod {
    val paymentCodes = getPaymentTypes(context)
    val paymentMethod = PaymentMethod()

    paymentCodes.forEach { primaryProduct ->
        if (primaryProduct.name.contains(primaryName, true)) {
            paymentMethod.primaryCode = primaryProduct.code
            primaryProduct.secondaryProducts
                    .filter {
                        it.name.contains(secondaryName, true)
                    }.forEach {
                        paymentMethod.secondaryCode = it.code
                    }
        }
    }
    if (paymentMethod.primaryCode.isEmpty() || paymentMethod.secondaryCode.isEmpty()) {
        throw NoSuchElementException(context.getString(R.string.payment_method_exception))
    }

    return paymentMethod
}

/**
 * Assumes rows of one primary product are adjacent: ids 1,1,2,1 give three entries, with id 1
 * split. Every row adds one secondary product. Returns an empty list for a null or empty cursor.
 */
internal fun getPaymentTypes(context: Context): List<PrimaryProduct> {
    val productsUri = Uri.parse("content://com.m4u.cielomobile.financeiro.provider/products")
    val primaryProducts = mutableListOf<PrimaryProduct>()

    context.contentResolver.query(productsUri, null, null, null, null)?.use {
        if (!it.moveToFirst()) return emptyList()

        // The column index is looked up once and reused for each row.
        val primaryProductIdColumnIndex = it.getColumnIndex(ProductsColumnsNames.PRIMARY_PRODUCT_ID)
        var primaryProduct = PrimaryProduct()
        primaryProduct.build(it)
        primaryProduct.addSecondaryProduct(it)
        primaryProducts.add(primaryProduct)

        while (it.moveToNext()) {
            if (it.getLong(primaryProductIdColumnIndex) == primaryProduct.id) {
                primaryProduct.addSecondaryProduct(it)
            }else {
                primaryProduct = PrimaryProduct()
                primaryProduct.build(it)
                primaryProduct.addSecondaryProduct(it)
                primaryProducts.add(primaryProduct)
            }
        }
        it.close()
        return primaryProducts
    }
    return emptyList()
}

/**
 * Zero-based column index of the merchant code in multipoint rows.
 */
private const val MERCHANT_CODE_FIELD =  2
