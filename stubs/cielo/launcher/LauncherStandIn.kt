/*
 * Stand-in for the terminal's launcher app (package cielo.launcher), which is not rebuilt here: its
 * order service, keeping orders in memory, and its answer to a started CHECKOUT or CANCEL intent.
 */
package cielo.launcher

import android.content.Context
import android.content.Intent
import cielo.orders.aidl.IOrderService
import cielo.orders.aidl.ParcelableOrder
import cielo.orders.aidl.ParcelableResultOrders
import cielo.orders.aidl.ParcelableTransaction
import cielo.orders.domain.Status
import kotlin.random.Random

class LauncherStandIn : IOrderService.Stub() {
    val orders = mutableListOf<ParcelableOrder>()

    /** Pages start at 0. */
    override fun retrieveOrders(pageSize: Int, page: Int, clientId: String?, accessToken: String?) =
        ParcelableResultOrders(orders.drop(pageSize * page).take(pageSize), page, orders.size, (orders.size + pageSize - 1) / pageSize)

    override fun update(order: ParcelableOrder): Boolean {
        val index = orders.indexOfFirst { it.id == order.id }
        if (index >= 0) orders[index] = order
        return index >= 0
    }

    override fun retrieveOrderById(orderId: String?) = orders.find { it.id == orderId }

    override fun findOrder(amount: Long, cieloCode: String?, authCode: String?) = orders.find { order ->
        order.transactions.any { it.amount == amount && it.cieloCode == cieloCode && it.authCode == authCode }
    }

    /** The stand-in has no server to refresh from. */
    override fun refreshOrdersFromServer() {}

    /**
     * Pays or cancels the stored order as the intent's extras say, then reports to CALLER_ID.
     */
    fun answer(context: Context, intent: Intent) {
        val order = retrieveOrderById(intent.getStringExtra("ORDER_ID"))
        val report = Intent(intent.action + "_RESULT").setPackage(intent.getStringExtra("CALLER_ID"))
            .putExtra("ORDER_ID", order?.id).putExtra("RESULT", "SUCCESS")
        if (order == null) {
            report.putExtra("RESULT", "ERROR").putExtra("MESSAGE", "Ordem não encontrada.")
        } else if (intent.action == "cielo.launcher.CHECKOUT") {
            val amount = intent.getLongExtra("AMOUNT", order.pendingAmount)
            order.transactions += ParcelableTransaction().apply {
                this.amount = amount
                cieloCode = Random.nextInt(100000, 999999).toString()
                authCode = Random.nextInt(100000, 999999).toString()
            }
            order.paidAmount += amount
            order.pendingAmount -= amount
            order.status = if (order.pendingAmount > 0) Status.ENTERED else Status.PAID
        } else {
            val payment = order.transactions.find {
                it.cieloCode == intent.getStringExtra("CIELO_CODE") && it.authCode == intent.getStringExtra("AUTH_CODE")
            }
            if (payment == null) {
                report.putExtra("RESULT", "ERROR").putExtra("MESSAGE", "Pagamento não encontrado.")
            } else {
                order.transactions -= payment
                order.paidAmount -= payment.amount
                order.pendingAmount += payment.amount
                order.status = Status.CANCELED
            }
        }
        context.sendBroadcast(report)
    }
}
