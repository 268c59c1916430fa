/*
 * Talks to the launcher over two channels. Calls go to its bound order service, and outcomes come
 * back as broadcasts that reportReceiver turns into listener callbacks. Construction does all the
 * wiring, but the service stays null until Android reports the connection. For each report, the
 * receiver fetches the named order from the service, then chooses the checkout or cancellation
 * listener by the broadcast's action.
 */
package cielo.sdk.order.v1

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.IBinder

import cielo.orders.aidl.IOrderService
import cielo.orders.domain.Credentials
import cielo.sdk.monitoring.EventTracker
import cielo.sdk.order.OrderManager
import cielo.sdk.order.Settings
import cielo.sdk.order.cancellation.CancellationListener
import cielo.sdk.order.payment.PaymentListener
import cielo.sdk.order.utils.toOrder

/**
 * Connects to the launcher at construction: reads its versionCode, binds its order service and
 * registers for its reports on checkouts and cancellations.
 */
open class OrderManagerImplv1(protected val credentials: Credentials, protected val context: Context) : OrderManager() {

    var settings: Settings? = null
    /**
     * Nothing in this class assigns either listener. reportReceiver calls whichever one is held
     * when a report arrives, and drops the report while it is null.
     */
    protected var paymentListener: PaymentListener? = null
    protected var cancellationListener: CancellationListener? = null
    protected val eventTracker = EventTracker()
    protected var remoteOrderService: IOrderService? = null

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            remoteOrderService = IOrderService.Stub.asInterface(service)
        }

        override fun onServiceDisconnected(name: ComponentName) {
            remoteOrderService = null
        }
    }

    /**
     * The launcher reports to this package with the order id and RESULT (SUCCESS, CANCEL or ERROR).
     */
    private val reportReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Both an absent ORDER_ID and an unconnected service leave order null; in either case
            // the binder call is skipped, and a SUCCESS report then ends in onError.
            val order = intent.getStringExtra("ORDER_ID")?.let { remoteOrderService?.retrieveOrderById(it) }?.toOrder()
            val result = intent.getStringExtra("RESULT")
            val message = intent.getStringExtra("MESSAGE")
            // The filter admits only CHECKOUT_RESULT and CANCEL_RESULT, so any report reaching the
            // else branch is a cancellation.
            if (intent.action == CHECKOUT_RESULT) paymentListener?.also {
                when {
                    // For example, RESULT SUCCESS with no order passes both earlier branches, so
                    // the listener gets onError with MESSAGE, which may be null.
                    result == "SUCCESS" && order != null -> it.onPayment(order)
                    result == "CANCEL" -> it.onCancel()
                    else -> it.onError(message)
                }
            } else cancellationListener?.also {
                when {
                    result == "SUCCESS" && order != null -> it.onSuccess(order)
                    result == "CANCEL" -> it.onCancel()
                    else -> it.onError(message)
                }
            }
        }
    }

    init {
        // getPackageInfo throws NameNotFoundException when the launcher is not installed, so
        // construction fails before anything is bound or registered.
        versionCode = context.packageManager.getPackageInfo(LAUNCHER, 0).versionCode
        context.bindService(Intent("$LAUNCHER.ORDER_SERVICE").setPackage(LAUNCHER), connection, Context.BIND_AUTO_CREATE)
        val reports = IntentFilter(CHECKOUT_RESULT).apply { addAction(CANCEL_RESULT) }
        // RECEIVER_EXPORTED lets broadcasts sent by the launcher, a separate app, reach this
        // receiver.
        context.registerReceiver(reportReceiver, reports, Context.RECEIVER_EXPORTED)
    }

    companion object {
        const val LAUNCHER = "cielo.launcher"
        const val CHECKOUT_RESULT = "cielo.launcher.CHECKOUT_RESULT"
        const val CANCEL_RESULT = "cielo.launcher.CANCEL_RESULT"
    }
}
