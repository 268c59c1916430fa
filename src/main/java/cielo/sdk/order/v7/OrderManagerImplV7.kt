/*
 * Adds nothing to OrderManagerImplv4; it only passes credentials and context to that constructor.
 */
package cielo.sdk.order.v7

import android.content.Context

import cielo.orders.domain.Credentials
import cielo.sdk.order.v4.OrderManagerImplv4

open class OrderManagerImplV7(credentials: Credentials, context: Context) : OrderManagerImplv4(credentials, context)
