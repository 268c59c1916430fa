package cielo.orders.domain

/**
 * Launcher versionCodes from which the order parcel layout changes.
 */
object LauncherVersionCode {
    const val authorization = 100
    const val accessKeyRelease = 200
    const val newPaymentTypesRelease = 300
}
