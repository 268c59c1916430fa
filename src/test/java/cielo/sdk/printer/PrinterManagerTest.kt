package cielo.sdk.printer

import android.graphics.Bitmap
import cielo.printer.client.PrinterClientImpl
import cielo.sdk.order.PrinterListener
import cielo.sdk.order.Terminal
import cielo.sdk.order.Terminal.application
import cielo.sdk.order.Terminal.idle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PrinterManagerTest {
    private val printerManager = PrinterManager(application)
    private var successes = 0
    private val listener = object : PrinterListener {
        override fun onPrintSuccess() { successes++ }
        override fun onError(e: Throwable) {}
        override fun onWithoutPaper() {}
    }

    init {
        // linesPrinted is a static counter shared by every test. JUnit builds a fresh instance for
        // each test, so this resets it per test.
        PrinterClientImpl.linesPrinted = 0
    }

    @Test
    fun eachPrintSucceedsAndWithoutThePrinterManagerTheLinesStay() {
        printerManager.printText("Pedido 1\nTotal R$ 10,00", mapOf(), listener)
        printerManager.printMultipleColumnText(arrayOf("Café", "2", "R$ 5,00"), listOf(), listener)
        printerManager.printImage(Bitmap.createBitmap(8, 48, Bitmap.Config.ARGB_8888), mapOf(), listener)
        printerManager.printBarCode("123456", 0, 200, 48, true, listener)
        printerManager.printQrCode("https://loja", 0, 72, listener)
        // Lets queued main-looper work run before the counts are checked.
        idle()
        assertEquals(5, successes)
        assertEquals(2L + 1 + 2 + 3 + 3, PrinterClientImpl.linesPrinted)
    }

    @Test
    fun theFlushRestartsTheCounter() {
        Terminal.printerManagerApp()
        printerManager.printText("Pedido 1\nTotal R$ 10,00", mapOf(), listener)
        idle()
        assertEquals(1, successes)
        // With the receiver answering the flush, the counter is back at 0 even though two lines
        // were printed.
        assertEquals(0L, PrinterClientImpl.linesPrinted)
    }
}
