/*
 * Checks the manager's order-service calls against a launcher holding orders A, B and C. Every
 * check goes through the manager, except that findOrderMatchesAmountAndCodes first pays order B
 * through launcher.answer.
 */
package cielo.sdk.order

import cielo.sdk.order.Terminal.launcher
import cielo.sdk.order.Terminal.manager
import cielo.sdk.order.Terminal.order
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OrderServiceTest {
    private val launcher = launcher(order("A"), order("B"), order("C"))
    private val manager = manager()

    @Test
    fun retrieveOrdersPagesTheServiceOrders() {
        val page = manager.retrieveOrders(2, 0)!!
        assertEquals(listOf("A", "B"), page.results.map { it.id })
        assertEquals(listOf("A-1", "A-2"), page.results[0].items.map { it.id })
        // Three orders at page size 2 give totalPages 2. Page 1 holds only C, and page 2 is an
        // empty list rather than null.
        assertEquals(listOf(0, 3, 2), listOf(page.currentPage, page.totalItems, page.totalPages))
        assertEquals(listOf("C"), manager.retrieveOrders(2, 1)!!.results.map { it.id })
        assertEquals(listOf<String>(), manager.retrieveOrders(2, 2)!!.results.map { it.id })
    }

    @Test
    fun updateOrderSendsTheNewStamp() {
        val order = order("B").copy(notes = "Sem açúcar")
        assertTrue(manager.updateOrder(order)!!)
        val stored = manager.retrieveOrderById("B")!!
        assertEquals("Sem açúcar", stored.notes)
        // updatedAt is Order's only var. The stored stamp must equal the one now in the sent order
        // and differ from a fresh order B's, so updateOrder has to write a new stamp into it.
        assertEquals(order.updatedAt, stored.lastModificationDate)
        assertNotEquals(order("B").updatedAt, stored.lastModificationDate)
        assertFalse(manager.updateOrder(order("Z"))!!)
    }

    @Test
    fun retrieveOrderByIdFindsOnlyAHeldId() {
        assertEquals("N-C", manager.retrieveOrderById("C")!!.number)
        assertNull(manager.retrieveOrderById("Z"))
    }

    @Test
    fun findOrderMatchesAmountAndCodes() {
        launcher.answer(Terminal.application, android.content.Intent("cielo.launcher.CHECKOUT").putExtra("ORDER_ID", "B"))
        val payment = launcher.orders[1].transactions.single()
        // The order is found only with the exact amount and with authCode before cieloCode; 999 or
        // swapped codes give null.
        assertEquals("B", manager.findOrder(1000, payment.authCode, payment.cieloCode)!!.id)
        assertNull(manager.findOrder(999, payment.authCode, payment.cieloCode))
        assertNull(manager.findOrder(1000, payment.cieloCode, payment.authCode))
    }

    @Test
    fun refreshOrdersFromServerLeavesTheOrders() {
        manager.refreshOrdersFromServer()
        assertEquals(3, manager.retrieveOrders(10, 0)!!.totalItems)
    }
}
