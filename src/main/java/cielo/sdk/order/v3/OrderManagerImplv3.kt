package cielo.sdk.order.v3

import android.content.Context

import cielo.orders.domain.Credentials
import cielo.orders.domain.ResultOrders
import cielo.sdk.order.v2.OrderManagerImplv2

open class OrderManagerImplv3(credentials: Credentials, context: Context) : OrderManagerImplv2(credentials, context) {


    /**
     * Returns null when remoteOrderService is null or returns null; otherwise wraps the page it
     * returns, fetched with the client's credentials.
     */
    override fun retrieveOrders(pageSize: Int, page: Int): ResultOrders? {

        return this.remoteOrderService?.retrieveOrders(pageSize, page, credentials.clientID, credentials.accessToken)?.let {
            ResultOrders(it)
        }
    }

}
