/*
 * Announces a printed-lines count as an ordered broadcast and attaches a
 * FlushedLinesIntentReceiver that resets the client's counter once the chain finishes.
 */
package cielo.sdk.printer

import android.app.Activity
import android.content.Context
import android.content.Intent

import cielo.printer.client.PrinterClientImpl

object IntentHelper {
    private const val BROADCAST_PRINTED_LINES_NOTIFICATION_ACTION = "cielo.printer.manager.FLUSH_PRINTED_LINES"
    private const val INTENT_PERMISSION = "cielo.printer.manager.FLUSH_PRINTED_LINES_PERMISSION"
    const val LINES_AMOUNT_KEY = "linesAmount"

    fun flushPrintedLinesCount(context: Context, printerClient: PrinterClientImpl, numberOfLines: Long) {
        val broadcastIntent = Intent(BROADCAST_PRINTED_LINES_NOTIFICATION_ACTION)
            .apply {
                // This flag also lets packages that are in the stopped state receive the
                // broadcast.
                addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
                putExtra(LINES_AMOUNT_KEY, numberOfLines)
            }

        // Only receivers holding INTENT_PERMISSION get it. The null scheduler runs the result
        // receiver on the context's main thread, and the initial code is RESULT_FIRST_USER with no
        // data or extras.
        context.sendOrderedBroadcast(broadcastIntent, INTENT_PERMISSION, FlushedLinesIntentReceiver(printerClient), null, Activity.RESULT_FIRST_USER, null, null)
    }
}
