/*
 * Sends ParcelableOrder and ParcelableResultOrders through a real Parcel under each launcher
 * versionCode range and compares what comes back. The layout follows the shared
 * OrderManager.versionCode, so each test sets it before parcelling. resetVersion puts it back to 0
 * afterwards so that no test inherits another's value.
 */
package cielo.orders.aidl

import android.os.Parcel
import cielo.orders.domain.LauncherVersionCode
import cielo.sdk.order.OrderManager
import cielo.sdk.order.Terminal
import cielo.sdk.order.payment.Payment
import cielo.sdk.order.utils.toOrder
import cielo.sdk.order.utils.toParcelable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ParcelableTest {
    /**
     * Two payments with distinct codes and paymentFields maps. A round trip must return equal
     * Payment values, maps included.
     */
    private val payments = listOf("1", "2").map {
        Payment("p$it", "e$it", "Crédito", "NSU$it", "AUTH$it", "VISA", "4111", "T1", 500, mapOf("v" to it), 10, "key$it")
    }
    private val order = Terminal.order("A").copy(payments = payments).toParcelable(Terminal.credentials)

    private fun <T> throughParcel(parcelable: android.os.Parcelable, creator: android.os.Parcelable.Creator<T>): T {
        val parcel = Parcel.obtain()
        parcelable.writeToParcel(parcel, 0)
        // Writing leaves the position at the end, so without this rewind reading would start past
        // the written data.
        parcel.setDataPosition(0)
        return creator.createFromParcel(parcel).also { parcel.recycle() }
    }

    @After
    fun resetVersion() {
        OrderManager.versionCode = 0
    }

    @Test
    fun orderKeepsItsFieldsInEachLauncherRange() {
        for (version in listOf(0, LauncherVersionCode.authorization, LauncherVersionCode.accessKeyRelease, LauncherVersionCode.newPaymentTypesRelease)) {
            OrderManager.versionCode = version
            val read = throughParcel(order, ParcelableOrder.CREATOR)
            // For example, at authorization (100) type survives but releaseDate reads back null,
            // since releaseDate is kept only from accessKeyRelease on.
            val expected = order.toOrder().copy(
                releaseDate = order.releaseDate.takeIf { version >= LauncherVersionCode.accessKeyRelease },
                type = order.type.takeIf { version >= LauncherVersionCode.authorization })
            assertEquals("version $version", expected, read.toOrder())
            // accessKey reads back as client-id only from newPaymentTypesRelease on; below that it
            // comes back null.
            assertEquals(if (version >= LauncherVersionCode.newPaymentTypesRelease) "client-id" else null, read.accessKey)
        }
    }

    @Test
    fun resultPageKeepsItsOrdersAndCounters() {
        OrderManager.versionCode = LauncherVersionCode.accessKeyRelease
        // Parcelled with null credentials and no payments, so its payment list must come back
        // empty.
        val second = Terminal.order("B").toParcelable(null)
        val read = throughParcel(ParcelableResultOrders(listOf(order, second), 1, 12, 6), ParcelableResultOrders.CREATOR)
        assertEquals(listOf("A", "B"), read.results.map { it.id })
        assertEquals(listOf(payments, listOf()), read.results.map { it.toOrder().payments })
        assertEquals(listOf(1, 12, 6), listOf(read.currentPage, read.totalItems, read.totalPages))
    }
}
