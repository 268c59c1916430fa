/*
 * Stand-in for the contract of the terminal's printer client library, which no registry serves.
 */
package cielo.printer.client.di.contract

interface PrinterClientContract {
    interface PrinterServiceListener {
        fun onSuccess(printedLines: Long)
        fun onError(e: Throwable)
        fun onWithoutPaper()
    }

    interface PrinterOperationListener {
        fun onError(e: Throwable)
        fun onResult(linesAmount: Long)
        fun onSuccess()
    }
}
