/*
 * Walks through an app's session from start to finish: it updates an order's notes, lists payment
 * types, pays the order, pages through orders and prints a receipt. OrderManagerImplV8 is built
 * only after Terminal.launcher, financeProvider and printerManagerApp have run. Terminal.idle()
 * follows construction, the launcher's answer and the print, so queued work completes before the
 * next step. Results are printed rather than asserted.
 */
package cielo

import cielo.orders.domain.CheckoutRequest
import cielo.orders.domain.Order
import cielo.sdk.order.PrinterListener
import cielo.sdk.order.Terminal
import cielo.sdk.order.Terminal.application
import cielo.sdk.order.payment.PaymentCode
import cielo.sdk.order.payment.PaymentListener
import cielo.sdk.order.v8.OrderManagerImplV8
import cielo.sdk.printer.PrinterManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * What an app on the terminal does with the library, with the stand-ins of stubs/ in place of the
 * terminal's apps. Run: mvn -q test -Dtest=Example -Dmaven.test.redirectTestOutputToFile=false
 */
@RunWith(RobolectricTestRunner::class)
class Example {
    @Test
    fun run() {
        val launcher = Terminal.launcher(Terminal.order("1001"))
        Terminal.financeProvider()
        Terminal.printerManagerApp()

        val orderManager = OrderManagerImplV8(Terminal.credentials, application)
        Terminal.idle()
        val order = Terminal.order("1001").copy(notes = "Mesa 7, sem açúcar")
        println("Pedido ${order.id} atualizado: ${orderManager.updateOrder(order)}")
        orderManager.retrievePaymentType(application).forEach { product ->
            println("${product.name} (${product.code}): ${product.secondaryProducts.joinToString { "${it.name} (${it.code})" }}")
        }

        // Pays the whole price with the product names credito and a vista. The listener prints
        // whichever outcome arrives once the launcher answers.
        orderManager.checkoutOrder(CheckoutRequest(order.id, paymentCode = PaymentCode("credito", "a vista"), amount = order.price), object : PaymentListener {
            override fun onPayment(paidOrder: Order) =
                println("Pago: pedido ${paidOrder.id} ${paidOrder.status}, " + paidOrder.payments.joinToString { "NSU ${it.cieloCode} aut. ${it.authCode} valor ${it.amount}" })
            override fun onCancel() = println("Pagamento cancelado")
            override fun onError(message: String?) = println("Erro no pagamento: $message")
        })
        // The checkout only starts the launcher's activity. Answering the intent it started is
        // what produces the report that reaches the listener.
        launcher.answer(application, shadowOf(application).nextStartedActivity)
        Terminal.idle()

        // !! throws if retrieveOrders answers null, as OrderManager's fallback does.
        val page = orderManager.retrieveOrders(10, 0)!!
        page.results.forEach { println("Pedido ${it.id}: ${it.status}, pago ${it.paidAmount} de ${it.price}") }

        PrinterManager(application).printText("Pedido ${order.id}\n${order.notes}\nTotal R$ 10,00", mapOf(), object : PrinterListener {
            override fun onPrintSuccess() = println("Recibo impresso")
            override fun onError(e: Throwable) = println("Erro na impressão: $e")
            override fun onWithoutPaper() = println("Sem papel")
        })
        Terminal.idle()
    }
}
