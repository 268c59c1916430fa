/*
 * Stand-in for the terminal's printer manager app, which is not rebuilt here: its receiver of
 * cielo.printer.manager.FLUSH_PRINTED_LINES, which takes the lines and answers RESULT_OK.
 */
package cielo.printer.manager

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class FlushPrintedLinesReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        resultCode = Activity.RESULT_OK
    }
}
