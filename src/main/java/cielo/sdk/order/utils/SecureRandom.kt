/*
 * Returns a fresh random UUID from UUID.randomUUID as a string.
 */
package cielo.sdk.order.utils

import java.util.UUID

internal object SecureRandom {
    fun uuid() = UUID.randomUUID().toString()
}
