/*
 * Checks a string against Android's EMAIL_ADDRESS pattern; the whole string must match.
 */
package cielo.orders.domain.extension

import android.util.Patterns

internal fun String.isValidEmail() = Patterns.EMAIL_ADDRESS.matcher(this).matches()
