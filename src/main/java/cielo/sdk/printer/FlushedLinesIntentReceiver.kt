/*
 * Acts as the final receiver of the printed-lines ordered broadcast sent by IntentHelper. It reads
 * the result code left by the receivers along the chain. On RESULT_OK it logs the line count and
 * asks the printer client to reset its printed-lines counter, reporting through a callback that
 * only logs.
 */
package cielo.sdk.printer

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

import cielo.printer.client.PrinterClientImpl
import cielo.printer.client.di.contract.PrinterClientContract

class FlushedLinesIntentReceiver(private val printerClient: PrinterClientImpl) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // IntentHelper starts the broadcast with RESULT_FIRST_USER, so if no receiver in the chain
        // sets a result, that code falls into the else branch.
        when (resultCode) {
            Activity.RESULT_OK ->
                flushLinesSent(intent)
            Activity.RESULT_CANCELED ->
                Log.d(TAG, "Lines flushing canceled")
            else ->
                Log.d(TAG, "Unknown response for lines flushing broadcast")
        }
    }

    private fun flushLinesSent(intent: Intent) {
        // A missing extra reads as 0.
        val linesReceived = intent.getLongExtra(IntentHelper.LINES_AMOUNT_KEY, 0)
        Log.d(TAG, "$linesReceived lines were flushed by ${intent.`package`}")
        printerClient.restartCounterLinesPrinted(RestartPrintedLinesCallback)
    }

    companion object {

        private const val TAG = "FlushedLinesIttReceiver"

        /**
         * A stateless singleton shared by every receiver instance; a failed reset is only logged
         * and not retried.
         */
        private object RestartPrintedLinesCallback : PrinterClientContract.PrinterOperationListener {
            override fun onError(e: Throwable) {
                Log.e(TAG, "Failed to restart printed lines counter", e)
            }

            override fun onResult(linesAmount: Long) {
                Log.d(TAG, "$linesAmount lines are removed from counter")
            }

            override fun onSuccess() {
                Log.i(TAG, "Printed lines successfully restarted")
            }
        }
    }
}
