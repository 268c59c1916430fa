/*
 * Builds and launches explicit intents that start the payment and cancellation screens of the
 * launcher package, and forwards order lookups and refreshes to the inherited remote order
 * service. checkoutOrder and cancelOrder each log the request as JSON and check the required
 * fields. They then add only the optional extras that pass their checks, store the caller's
 * listener in an inherited field and start the activity. Order queries return null when
 * remoteOrderService is null.
 */
package cielo.sdk.order.v8

import android.content.Context
import android.content.Intent
import android.util.Log

import cielo.orders.aidl.ParcelableOrder
import cielo.orders.domain.CancellationRequest
import cielo.orders.domain.CheckoutRequest
import cielo.orders.domain.Credentials
import cielo.orders.domain.extension.isValidEmail
import cielo.sdk.monitoring.EventTrackingPaymentListener
import cielo.sdk.order.cancellation.CancellationListener
import cielo.sdk.order.payment.PaymentListener
import cielo.sdk.order.utils.checkMerchantCodeEnabled
import cielo.sdk.order.utils.getPaymentCodes
import cielo.sdk.order.v7.OrderManagerImplV7
import cielo.sdk.ordermanager.R

import com.google.gson.Gson

import java.security.InvalidParameterException
import java.util.MissingFormatArgumentException

class OrderManagerImplV8(credentials: Credentials, context: Context) : OrderManagerImplV7(credentials, context) {

    /**
     * Realiza o pagamento de uma ordem.
     */
    override fun checkoutOrder(checkoutRequest: CheckoutRequest, paymentListener: PaymentListener) {
        // The request is serialized and logged before any validation, so rejected requests are
        // logged too.
        val requestJson = Gson().toJson(checkoutRequest)
        Log.d("Request", requestJson)
        checkoutRequest.orderId
            ?: throw MissingFormatArgumentException("Erro: Order ID é obrigatório.")

        // Only ORDER_ID is always set; every other extra below is added only when its check
        // passes, so the receiver must treat each as optional.
        val intent = Intent("cielo.launcher.CHECKOUT")
        intent.putExtra("ORDER_ID", checkoutRequest.orderId)

        checkoutRequest.ec?.also { ec ->
            val paymentMethod = getPaymentCodes(context, checkoutRequest.paymentCode)
            val primaryCode = paymentMethod.primaryCode
            val secondaryCode = paymentMethod.secondaryCode
            if (ec.isEmpty() || !checkMerchantCodeEnabled(context, ec, primaryCode, secondaryCode)) {
                throw InvalidParameterException(
                    context.getString(R.string.invalid_ec_exception)
                )
            }
            intent.putExtra("MERCHANT_ID", ec)
        }

        // The codes are resolved again here so that they are sent even when no ec was given.
        checkoutRequest.paymentCode?.also {
            getPaymentCodes(context, checkoutRequest.paymentCode).also { paymentMethod ->
                intent.putExtra("PRIMARY_CODE", paymentMethod.primaryCode)
                intent.putExtra("SECONDARY_CODE", paymentMethod.secondaryCode)
            }
        }

        // A zero or negative amount is omitted rather than sent, for example 0 leaves AMOUNT off
        // the intent.
        if (checkoutRequest.amount > 0) {
            intent.putExtra("AMOUNT", checkoutRequest.amount)
        }

        // Single payments send no INSTALLMENTS extra; 3 installments are sent as 3L, while 1 or 0
        // is left out.
        if (checkoutRequest.installments > 1) {
            intent.putExtra("INSTALLMENTS", checkoutRequest.installments.toLong())
        }

        // Unlike ec, an invalid or blank email is silently dropped instead of rejecting the
        // request.
        checkoutRequest.email?.also { email ->
            if (email.isNotBlank() && email.isValidEmail()) {
                intent.putExtra("EMAIL", email)
            }
        }

        // A TOKENIZE value that is not a Boolean throws ClassCastException at the cast.
        checkoutRequest.options?.also { options ->
            options["TOKENIZE"]?.also { tokenize ->
                intent.putExtra("TOKENIZE", tokenize as Boolean)
            }
        }

        // The caller's listener is wrapped with the inherited eventTracker and stored before the
        // activity is started.
        this.paymentListener = EventTrackingPaymentListener(paymentListener, eventTracker)
        intent.putExtra("CALLER_ID", context.packageName)
        // Restricting the intent to this package means only an activity in the launcher package
        // can handle it.
        intent.setPackage("cielo.launcher")
        // Android requires this flag to start an activity from a Context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * Cancela uma ordem
     */
    override fun cancelOrder(cancellationRequest: CancellationRequest, cancellationListener: CancellationListener) {
        val requestJson = Gson().toJson(cancellationRequest)
        Log.d("Request", requestJson)
        // The three required fields are checked in this order, and the first missing one throws
        // before any intent is built.
        cancellationRequest.orderId ?: throw MissingFormatArgumentException("Erro: o Campo Order ID é obrigatório.")
        cancellationRequest.cieloCode ?: throw MissingFormatArgumentException("Erro: O campo NSU é obrigatório.")
        cancellationRequest.authCode ?: throw MissingFormatArgumentException("Erro: o código de autorização é obrigatório.")

        val intent = Intent("cielo.launcher.CANCEL")
        intent.putExtra("ORDER_ID", cancellationRequest.orderId)
        intent.putExtra("CIELO_CODE", cancellationRequest.cieloCode)
        intent.putExtra("AUTH_CODE", cancellationRequest.authCode)

        // As in checkout, a zero or negative amount is not sent.
        if (cancellationRequest.amount > 0) {
            intent.putExtra("AMOUNT", cancellationRequest.amount)
        }

        // Here ec is passed through without the emptiness or enablement check that checkoutOrder
        // applies.
        cancellationRequest.ec?.also { merchantId ->
            intent.putExtra("MERCHANT_ID", merchantId)
        }
        this.cancellationListener = cancellationListener
        intent.putExtra("CALLER_ID", context.packageName)
        intent.setPackage("cielo.launcher")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * Busca uma ordem por seu ID
     */
    override fun retrieveOrderById(orderId: String): ParcelableOrder? {
        return remoteOrderService?.retrieveOrderById(orderId)
    }

    /**
     * Busca uma ordem pelo seu valor e códigos
     */
    override fun findOrder(amount: Long, authCode: String, cieloCode: String): ParcelableOrder? {
        // The service receives cieloCode before authCode, the reverse of this method's parameter
        // order.
        return remoteOrderService?.findOrder(amount, cieloCode, authCode)
    }

    /**
     * Atualiza as ordens que existem no aparelho
     */
    override fun refreshOrdersFromServer() {
        remoteOrderService?.refreshOrdersFromServer()
    }
}
