/*
 * Exposes text, column, image, barcode and QR printing over a PrinterClientImpl that is created
 * and bound when the manager is constructed. Each print call first installs a new service-listener
 * adapter and then issues the print. On success, the adapter broadcasts the printed-line count
 * through IntentHelper before notifying the caller. Errors and paper-out events are passed
 * straight through to the caller's listener.
 */
package cielo.sdk.printer

import android.content.Context
import android.graphics.Bitmap

import cielo.printer.client.PrinterClientImpl
import cielo.printer.client.di.contract.PrinterClientContract
import cielo.sdk.order.PrinterListener

class PrinterManager(private val context: Context) {

    /**
     * Nullable, but it is assigned in init, so the safe calls below only skip work if construction
     * failed after this point.
     */
    private var printerClient: PrinterClientImpl? = null

    init {
        printerClient = PrinterClientImpl(context)
        printerClient?.bind()
    }

    fun printText(
        text: String,
        style: Map<String, Int>,
        printerListener: PrinterListener
    ) {
        // The listener is installed before printing so that callbacks from this job reach this
        // caller.
        configPrinterListener(printerListener)
        printerClient?.printText(text, style)
    }

    fun printMultipleColumnText(
        stringArray: Array<String>,
        style: List<Map<String, Int>>,
        printerListener: PrinterListener
    ) {
        configPrinterListener(printerListener)
        // This uses the client's array overload of printText, with a list of style maps alongside
        // the strings.
        printerClient?.printText(stringArray, style)
    }

    fun printImage(
        image: Bitmap,
        style: Map<String, Int>,
        printerListener: PrinterListener
    ) {
        configPrinterListener(printerListener)
        printerClient?.printBitmap(image, style)
    }

    fun printBarCode(
        text: String,
        align: Int,
        width: Int,
        height: Int,
        showContent: Boolean,
        printerListener: PrinterListener
    ) {
        configPrinterListener(printerListener)
        printerClient?.printBarCode(text, align, width, height, showContent)
    }

    fun printQrCode(
        text: String,
        align: Int,
        size: Int,
        printerListener: PrinterListener
    ) {
        configPrinterListener(printerListener)
        printerClient?.printQrCode(text, align, size)
    }

    private fun configPrinterListener(printerListener: PrinterListener) {
        try {
            printerClient?.setPrinterListener(
                object : PrinterClientContract.PrinterServiceListener {
                    override fun onSuccess(printedLines: Long) {
                        // The non-null assertion holds because printerClient is set in init. The
                        // count is flushed before onPrintSuccess is called.
                        IntentHelper.flushPrintedLinesCount(context, printerClient!!, printedLines)
                        printerListener.onPrintSuccess()
                    }

                    override fun onError(e: Throwable){
                        printerListener.onError(e)
                    }

                    override fun onWithoutPaper() {
                        printerListener.onWithoutPaper()
                    }
                }
            )
        } catch (e: Exception) {
            // Failures while setting the listener are reported as UnsupportedOperationException,
            // but the calling print method still goes on to issue its print.
            printerListener.onError(UnsupportedOperationException(e))
        }
    }

}
