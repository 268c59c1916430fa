package cielo.sdk.monitoring

import android.util.Log

/**
 * Records payment events to the Android log.
 */
class EventTracker {
    fun track(event: String, orderId: String?) {
        Log.i("EventTracker", "$event: $orderId")
    }
}
