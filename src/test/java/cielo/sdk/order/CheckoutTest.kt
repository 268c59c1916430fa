/*
 * Drives each checkout and cancellation form of the manager against a launcher holding order A. It
 * checks the extras on the intent the manager starts and the listener callbacks that follow. Every
 * callback is appended to heard as text, so one assertion per test covers the order and content of
 * all of them. launcherAnswers turns a started intent into a report: it checks the new-task flag,
 * has the launcher answer and idles so the broadcast is delivered.
 */
package cielo.sdk.order

import android.content.Intent
import cielo.orders.domain.CancellationRequest
import cielo.orders.domain.CheckoutRequest
import cielo.orders.domain.Order
import cielo.orders.domain.Status
import cielo.sdk.order.Terminal.application
import cielo.sdk.order.Terminal.launcher
import cielo.sdk.order.Terminal.manager
import cielo.sdk.order.Terminal.order
import cielo.sdk.order.cancellation.CancellationListener
import cielo.sdk.order.payment.PaymentListener
import cielo.sdk.order.utils.toOrder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.MissingFormatArgumentException

@RunWith(RobolectricTestRunner::class)
class CheckoutTest {
    private val launcher = launcher(order("A"))
    private val manager = manager()
    private val heard = mutableListOf<String>()
    /**
     * An options map whose TOKENIZE entry the tests expect to find on the intent as an extra.
     */
    private val tokenize = hashMapOf<String, Any>("TOKENIZE" to true)

    private val paymentListener = object : PaymentListener {
        override fun onPayment(paidOrder: Order) { heard += "paid ${paidOrder.paidAmount} ${paidOrder.status}" }
        override fun onCancel() { heard += "cancel" }
        override fun onError(message: String?) { heard += "error $message" }
    }

    private val cancellationListener = object : CancellationListener {
        override fun onSuccess(cancelledOrder: Order) { heard += "cancelled ${cancelledOrder.paidAmount} ${cancelledOrder.status}" }
        override fun onCancel() { heard += "cancel" }
        override fun onError(message: String?) { heard += "error $message" }
    }

    /** The launcher answers the intent the manager started as a new task, and its report is delivered. */
    private fun launcherAnswers(): Intent = shadowOf(application).nextStartedActivity.also {
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so every
        // started intent must carry it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, it.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
        launcher.answer(application, it)
        Terminal.idle()
    }

    /**
     * Read fresh on each call, so after a cancellation it reflects the launcher's current payments
     * of order A.
     */
    private fun payments() = launcher.orders[0].toOrder().payments

    @Test
    fun checkoutV2FormsReachTheListener() {
        manager.checkoutOrder("A", 400, "1", "2", paymentListener)
        assertFalse(launcherAnswers().hasExtra("TOKENIZE"))
        manager.checkoutOrder("A", 600, "1", "2", tokenize, paymentListener)
        assertEquals(true, launcherAnswers().extras!!.get("TOKENIZE"))
        // Paying 400 leaves order A ENTERED with 400 paid. The next 600 brings paidAmount to 1000
        // and the status to PAID.
        assertEquals(listOf("paid 400 ENTERED", "paid 1000 PAID"), heard)
    }

    @Test
    fun checkoutV4FormsReachTheListener() {
        manager.checkoutOrder("A", 400, "1", "2", 2, paymentListener)
        // Because getIntExtra is used, this form must put INSTALLMENTS as an Int.
        assertEquals(2, launcherAnswers().getIntExtra("INSTALLMENTS", 0))
        manager.checkoutOrder("A", 600, "1", "2", 3, tokenize, paymentListener)
        assertEquals(true, launcherAnswers().extras!!.get("TOKENIZE"))
        assertEquals(listOf("paid 400 ENTERED", "paid 1000 PAID"), heard)
    }

    @Test
    fun checkoutRequestReachesTheListener() {
        manager.checkoutOrder(CheckoutRequest("A", amount = 1000, installments = 3, email = "ana@loja.com.br", options = tokenize), paymentListener)
        val intent = launcherAnswers()
        // Bundle.get returns boxed values, so equality with 1000L and 3L requires AMOUNT and
        // INSTALLMENTS to be Long extras here.
        assertEquals(listOf(1000L, 3L, "ana@loja.com.br", true), listOf("AMOUNT", "INSTALLMENTS", "EMAIL", "TOKENIZE").map { intent.extras!!.get(it) })
        assertEquals(listOf("paid 1000 PAID"), heard)
    }

    @Test
    fun cancelOrderV4FormsReachTheListener() {
        // Three direct CHECKOUT answers of 300 each give order A three payments and 900 paid
        // before any cancellation.
        repeat(3) { launcher.answer(application, Intent("cielo.launcher.CHECKOUT").putExtra("ORDER_ID", "A").putExtra("AMOUNT", 300L)) }
        manager.settings = Settings("EC-1")
        manager.cancelOrder(application, "A", payments()[0], cancellationListener)
        // Without a value, the AMOUNT sent is the payment's 300, and MERCHANT_ID comes from
        // settings.
        assertEquals(listOf(300L, "EC-1"), launcherAnswers().let { listOf(it.getLongExtra("AMOUNT", 0), it.getStringExtra("MERCHANT_ID")) })
        manager.cancelOrder(application, "A", payments()[0], 100, cancellationListener)
        assertEquals(100L, launcherAnswers().getLongExtra("AMOUNT", 0))
        manager.cancelOrder(application, "A", payments()[0], 300, "EC-2", cancellationListener)
        assertEquals("EC-2", launcherAnswers().getStringExtra("MERCHANT_ID"))
        // paidAmount falls by 300 on each cancellation, from 900 to 600 to 300 to 0, even for the
        // one sent with AMOUNT 100, and the status is CANCELED every time.
        assertEquals(listOf("cancelled 600 CANCELED", "cancelled 300 CANCELED", "cancelled 0 CANCELED"), heard)
    }

    @Test
    fun cancellationRequestReachesTheListener() {
        manager.checkoutOrder("A", 1000, "1", "2", paymentListener)
        launcherAnswers()
        val payment = payments().single()
        // Only the order id and the payment's two codes are given; amount and ec keep their
        // defaults.
        manager.cancelOrder(CancellationRequest("A", payment.cieloCode, payment.authCode), cancellationListener)
        launcherAnswers()
        assertEquals(listOf("paid 1000 PAID", "cancelled 0 CANCELED"), heard)
        assertEquals(Status.CANCELED, launcher.orders[0].status)
    }

    @Test
    fun launcherErrorsReachTheListeners() {
        manager.checkoutOrder("Z", 1000, "1", "2", paymentListener)
        launcherAnswers()
        manager.cancelOrder(CancellationRequest("A", "0", "0"), cancellationListener)
        launcherAnswers()
        // Both errors arrive as the launcher's MESSAGE text: one for the unknown order Z, one for
        // the payment codes 0 and 0.
        assertEquals(listOf("error Ordem não encontrada.", "error Pagamento não encontrado."), heard)
    }

    @Test
    fun requestRulesAreKept() {
        // A missing orderId, cieloCode or authCode raises MissingFormatArgumentException. A
        // non-numeric primaryCode raises NumberFormatException in both code-string forms.
        assertThrows(MissingFormatArgumentException::class.java) { manager.checkoutOrder(CheckoutRequest(null), paymentListener) }
        assertThrows(MissingFormatArgumentException::class.java) { manager.cancelOrder(CancellationRequest("A", null, "1"), cancellationListener) }
        assertThrows(MissingFormatArgumentException::class.java) { manager.cancelOrder(CancellationRequest("A", "1", null), cancellationListener) }
        assertThrows(NumberFormatException::class.java) { manager.checkoutOrder("A", 1000, "debito", "2", paymentListener) }
        assertThrows(NumberFormatException::class.java) { manager.checkoutOrder("A", 1000, "debito", "2", 2, paymentListener) }
        // No rejected call may have started an activity, so the queue of started intents must
        // still be empty.
        assertNull(shadowOf(application).nextStartedActivity)

        manager.checkoutOrder(CheckoutRequest("A", amount = 0, installments = 1, email = "ana@"), paymentListener)
        val intent = shadowOf(application).nextStartedActivity
        // A zero amount, one installment and an email that fails the address pattern are all left
        // off, so only CALLER_ID and ORDER_ID remain.
        assertEquals(listOf("CALLER_ID", "ORDER_ID"), intent.extras!!.keySet().sorted())
    }
}
