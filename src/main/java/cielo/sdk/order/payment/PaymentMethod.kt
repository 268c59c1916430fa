/*
 * Holds a primary and secondary code pair, both empty by default.
 */
package cielo.sdk.order.payment

class PaymentMethod {
    var primaryCode = ""
    var secondaryCode = ""
}
