/*
 * Receives the outcome of a print: success, an error, or no paper.
 */
package cielo.sdk.order

interface PrinterListener {
    fun onPrintSuccess()
    fun onError(e: Throwable)
    fun onWithoutPaper()
}
