/*
 * Checks that retrievePaymentType groups the finance provider's rows into primary products. It
 * also checks that a CheckoutRequest's ec and PaymentCode resolve into merchant and product codes,
 * and that the resource messages are thrown when they do not.
 */
package cielo.sdk.order

import cielo.orders.domain.CheckoutRequest
import cielo.orders.domain.Order
import cielo.sdk.order.Terminal.application
import cielo.sdk.order.payment.PaymentCode
import cielo.sdk.order.payment.PaymentListener
import cielo.sdk.ordermanager.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.security.InvalidParameterException

@RunWith(RobolectricTestRunner::class)
class PaymentTypesTest {
    /**
     * Init blocks and property initializers run in declaration order, so the launcher exists
     * before financeProvider and manager are built.
     */
    init {
        Terminal.launcher(Terminal.order("A"))
    }

    private val financeProvider = Terminal.financeProvider()

    private val manager = Terminal.manager()
    private val listener = object : PaymentListener {
        override fun onPayment(paidOrder: Order) {}
        override fun onCancel() {}
        override fun onError(message: String?) {}
    }

    private fun checkout(ec: String?, paymentCode: PaymentCode) =
        manager.checkoutOrder(CheckoutRequest("A", ec, paymentCode, 1000), listener)

    @Test
    fun retrievePaymentTypeGroupsSecondaryProducts() {
        val products = manager.retrievePaymentType(application).map { primary ->
            "${primary.id} ${primary.name} ${primary.code}: " + primary.secondaryProducts.joinToString { "${it.name} ${it.code}" }
        }
        // Rows sharing a primary collapse into one product: two secondaries under CREDITO 40 and
        // three under DEBITO 41.
        assertEquals(listOf(
            "1 CREDITO 40: A VISTA 4001, PARCELADO LOJA 4002",
            "2 DEBITO 41: A VISTA 4101, PRE-DATADO 4102, VOUCHER 4103"), products)
    }

    @Test
    fun checkoutWithAnEnabledEcSendsItsCodes() {
        checkout("EC-2", PaymentCode("credito", "parcelado"))
        val intent = shadowOf(application).nextStartedActivity
        // Lower-case credito and parcelado select CREDITO 40 and its PARCELADO LOJA 4002, which
        // are sent with EC-2 as MERCHANT_ID.
        assertEquals(listOf("EC-2", "40", "4002"), listOf("MERCHANT_ID", "PRIMARY_CODE", "SECONDARY_CODE").map { intent.getStringExtra(it) })
    }

    @Test
    fun ecAndPaymentCodeRulesThrowTheResourceMessages() {
        val invalidEc = application.getString(R.string.invalid_ec_exception)
        assertEquals(invalidEc, assertThrows(InvalidParameterException::class.java) { checkout("EC-9", PaymentCode("credito", "parcelado")) }.message)
        assertEquals(invalidEc, assertThrows(InvalidParameterException::class.java) { checkout("", PaymentCode("credito", "parcelado")) }.message)
        // VOUCHER exists only under DEBITO, so credito with voucher finds no product.
        assertEquals(application.getString(R.string.payment_method_exception),
            assertThrows(NoSuchElementException::class.java) { checkout("EC-1", PaymentCode("credito", "voucher")) }.message)
        financeProvider.give("multipoint", arrayOf("primary_code", "secondary_code", "merchant_code"))
        // After financeProvider.give with multipoint, EC-1, which passed the EC check above, is
        // rejected too.
        assertEquals(invalidEc, assertThrows(InvalidParameterException::class.java) { checkout("EC-1", PaymentCode("credito", "parcelado")) }.message)
    }
}
