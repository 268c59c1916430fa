/*
 * Stand-in for the terminal's printer client library, which no registry serves; the printer is a
 * device and is not rebuilt. It counts the lines each job prints: a text its lines, a row of
 * columns one, and an image, a bar code or a QR code its height in dots over LINE_HEIGHT dots,
 * rounded up. The device's counter adds them up until restartCounterLinesPrinted.
 */
package cielo.printer.client

import android.content.Context
import android.graphics.Bitmap
import cielo.printer.client.di.contract.PrinterClientContract

@Suppress("UNUSED_PARAMETER")
class PrinterClientImpl(context: Context) {
    private var listener: PrinterClientContract.PrinterServiceListener? = null

    /** The stand-in has no printer service to bind. */
    fun bind() {}

    fun setPrinterListener(listener: PrinterClientContract.PrinterServiceListener) {
        this.listener = listener
    }

    fun printText(text: String, style: Map<String, Int>) = print(text.lines().size)

    fun printText(columns: Array<String>, style: List<Map<String, Int>>) = print(1)

    fun printBitmap(image: Bitmap, style: Map<String, Int>) = print(lines(image.height))

    fun printBarCode(text: String, align: Int, width: Int, height: Int, showContent: Boolean) =
        print(lines(height) + if (showContent) 1 else 0)

    fun printQrCode(text: String, align: Int, size: Int) = print(lines(size))

    fun restartCounterLinesPrinted(listener: PrinterClientContract.PrinterOperationListener) {
        listener.onResult(linesPrinted)
        linesPrinted = 0
        listener.onSuccess()
    }

    private fun lines(dots: Int) = (dots + LINE_HEIGHT - 1) / LINE_HEIGHT

    private fun print(lines: Int) {
        linesPrinted += lines
        listener?.onSuccess(lines.toLong())
    }

    companion object {
        const val LINE_HEIGHT = 24
        /** The device's count of lines printed since the last restart. */
        var linesPrinted = 0L
    }
}
