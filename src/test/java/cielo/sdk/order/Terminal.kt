package cielo.sdk.order

import android.content.ComponentName
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.os.Looper
import cielo.financeiro.FinanceProviderStandIn
import cielo.launcher.LauncherStandIn
import cielo.orders.domain.Credentials
import cielo.orders.domain.Item
import cielo.orders.domain.LauncherVersionCode
import cielo.orders.domain.Order
import cielo.orders.domain.OrderType
import cielo.orders.domain.Status
import cielo.orders.domain.product.ProductsColumnsNames.PRIMARY_PRODUCT_CODE
import cielo.orders.domain.product.ProductsColumnsNames.PRIMARY_PRODUCT_ID
import cielo.orders.domain.product.ProductsColumnsNames.PRIMARY_PRODUCT_NAME
import cielo.orders.domain.product.ProductsColumnsNames.SECONDARY_PRODUCT_CODE
import cielo.orders.domain.product.ProductsColumnsNames.SECONDARY_PRODUCT_NAME
import cielo.printer.manager.FlushPrintedLinesReceiver
import cielo.sdk.order.utils.toParcelable
import cielo.sdk.order.v1.OrderManagerImplv1
import cielo.sdk.order.v8.OrderManagerImplV8
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Date

/**
 * Puts the stand-ins in place of the terminal's apps, as a terminal has them.
 */
object Terminal {
    /**
     * One shared pair of credentials. It is used both to turn launcher orders into parcelables and
     * to build the manager, so the two always agree.
     */
    val credentials = Credentials("client-id", "access-token")
    /**
     * This is a getter, not a stored value. Each read asks Robolectric for the current test's
     * application instead of keeping one from an earlier test.
     */
    val application get() = RuntimeEnvironment.getApplication()

    /** The launcher at [versionCode], its order service holding [orders]. */
    fun launcher(vararg orders: Order, versionCode: Int = LauncherVersionCode.newPaymentTypesRelease) = LauncherStandIn().also {
        // Orders are stored already converted to parcelables with the shared credentials, which is
        // the form the order service returns them in.
        it.orders += orders.map { order -> order.toParcelable(credentials) }
        // The package manager shadow reports the launcher package as installed. Its version code
        // is the one passed in, or LauncherVersionCode.newPaymentTypesRelease by default.
        shadowOf(application.packageManager).installPackage(PackageInfo().apply {
            packageName = OrderManagerImplv1.LAUNCHER
            this.versionCode = versionCode
        })
        shadowOf(application).setComponentNameAndServiceForBindService(ComponentName(OrderManagerImplv1.LAUNCHER, "OrderService"), it)
    }

    /** The finance provider with two primary products; EC-1 and EC-2 take CREDITO PARCELADO LOJA. */
    fun financeProvider() =
        Robolectric.buildContentProvider(FinanceProviderStandIn::class.java).create("com.m4u.cielomobile.financeiro.provider").get().apply {
            // There are five product rows. CREDITO (id 1, code 40) has two secondary products,
            // 4001 and 4002, and DEBITO (id 2, code 41) has three, 4101 to 4103.
            give("products", arrayOf(PRIMARY_PRODUCT_ID, PRIMARY_PRODUCT_NAME, PRIMARY_PRODUCT_CODE, SECONDARY_PRODUCT_NAME, SECONDARY_PRODUCT_CODE),
                arrayOf(1L, "CREDITO", "40", "A VISTA", "4001"),
                arrayOf(1L, "CREDITO", "40", "PARCELADO LOJA", "4002"),
                arrayOf(2L, "DEBITO", "41", "A VISTA", "4101"),
                arrayOf(2L, "DEBITO", "41", "PRE-DATADO", "4102"),
                arrayOf(2L, "DEBITO", "41", "VOUCHER", "4103"))
            // Primary 40 with secondary 4002 (CREDITO PARCELADO LOJA) is listed once for each
            // merchant code, EC-1 and EC-2.
            give("multipoint", arrayOf("primary_code", "secondary_code", "merchant_code"),
                arrayOf("40", "4002", "EC-1"),
                arrayOf("40", "4002", "EC-2"))
        }

    /** The printer manager app, answering the printed-lines flush. */
    fun printerManagerApp() {
        // Grants the app the flush permission and registers the receiver on the same application.
        // A FLUSH_PRINTED_LINES broadcast from the app then reaches the receiver, which answers
        // RESULT_OK.
        shadowOf(application).grantPermissions("cielo.printer.manager.FLUSH_PRINTED_LINES_PERMISSION")
        application.registerReceiver(FlushPrintedLinesReceiver(), IntentFilter("cielo.printer.manager.FLUSH_PRINTED_LINES"))
    }

    fun manager() = OrderManagerImplV8(credentials, application).also { idle() }

    /**
     * Runs every task queued on the main looper before the caller goes on.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** An order of two items, 1000 to pay. */
    fun order(id: String) = Order(id, "N-$id", "R-$id", Status.DRAFT, Date(1000), Date(2000), Date(3000), listOf(
        Item("$id-1", "SKU1", "Café", "Expresso", 250, 500, 2, "EACH", "", ""),
        Item("$id-2", "SKU2", "Pão", "Francês", 500, 500, 1, "EACH", "", "")
    ), "Mesa 4", listOf(), 1000, 1000, 0, OrderType.PAYMENT)
}
