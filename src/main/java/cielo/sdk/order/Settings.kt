package cielo.sdk.order

/**
 * Terminal settings handed in by the caller; merchantCode is sent as MERCHANT_ID.
 */
class Settings(val merchantCode: String?)
