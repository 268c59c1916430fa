/*
 * Converts one page of ParcelableResultOrders into domain Orders at construction through toOrder,
 * and keeps its page counters unchanged.
 */
package cielo.orders.domain

import cielo.orders.aidl.ParcelableResultOrders
import cielo.sdk.order.utils.toOrder

class ResultOrders(resultOrders: ParcelableResultOrders) {
    val results: List<Order> = resultOrders.results.map { it.toOrder() }
    val currentPage = resultOrders.currentPage
    val totalItems = resultOrders.totalItems
    val totalPages = resultOrders.totalPages
}
