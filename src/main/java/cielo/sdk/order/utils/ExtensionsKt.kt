package cielo.sdk.order.utils

import cielo.orders.aidl.ParcelableItem
import cielo.orders.aidl.ParcelableOrder
import cielo.orders.aidl.ParcelableTransaction
import cielo.orders.domain.Credentials
import cielo.orders.domain.Item
import cielo.orders.domain.Order
import cielo.sdk.order.payment.Payment
import com.google.gson.Gson

/**
 * When credentials is null, clientId and accessToken are passed on as null.
 */
internal fun Order.toParcelable(credentials: Credentials?) = ParcelableOrder(
    id = id,
    number = number,
    reference = reference,
    status = status,
    clientId = credentials?.clientID,
    accessToken = credentials?.accessToken,
    createdAt = createdAt,
    releaseDate = releaseDate,
    updateAt = updatedAt,
    parcelableItems = items.map { it.toParcelable() },
    note = notes,
    parcelableTransactions = payments.map { it.toParcelable() },
    price = price,
    pendingAmount = pendingAmount,
    paidAmount = paidAmount,
    type = type
)

internal fun Item.toParcelable() = ParcelableItem(
    id = id,
    sku = sku,
    name = name,
    description = description,
    unitPrice = unitPrice,
    amount = amount,
    quantity = quantity,
    unitOfMeasure = unitOfMeasure,
    details = details,
    reference = reference
)

/**
 * The paymentFields map is flattened into a JSON string so the transaction carries it as a single
 * text field; a new Gson is built on every call.
 */
internal fun Payment.toParcelable() = ParcelableTransaction(
    id = id,
    externalId = externalId,
    description = description,
    cieloCode = cieloCode,
    authCode = authCode,
    brand = brand,
    mask = mask,
    terminal = terminal,
    amount = amount,
    paymentFields = Gson().toJson(paymentFields),
    discountedAmount = discountedAmount,
    accessKey = accessKey
)
