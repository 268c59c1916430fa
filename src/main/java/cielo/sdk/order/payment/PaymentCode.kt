package cielo.sdk.order.payment

/**
 * Names of the primary and secondary products, matched against the finance provider's products.
 */
class PaymentCode(val primary: String, val secondary: String)
