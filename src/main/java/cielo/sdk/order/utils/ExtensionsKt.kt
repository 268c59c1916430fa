/*
 * Converts orders, items and payments between the domain types and the parcelable types from the
 * aidl package, in both directions. Order.toParcelable hands each item and payment to
 * Item.toParcelable and Payment.toParcelable, while ParcelableOrder.toOrder rebuilds both lists
 * inline. Payment fields cross as a JSON string: Gson writes the map on the way out and parses it
 * back into Map<String, String> on the way in.
 */
package cielo.sdk.order.utils

import cielo.orders.aidl.ParcelableItem
import cielo.orders.aidl.ParcelableOrder
import cielo.orders.aidl.ParcelableTransaction
import cielo.orders.domain.Credentials
import cielo.orders.domain.Item
import cielo.orders.domain.Order
import cielo.sdk.order.payment.Payment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * When credentials is null, accessKey and secretAccessKey are passed on as null.
 */
internal fun Order.toParcelable(credentials: Credentials?) = ParcelableOrder(
    id = id,
    number = number,
    reference = reference,
    status = status,
    accessKey = credentials?.clientID,
    secretAccessKey = credentials?.accessToken,
    createdAt = createdAt,
    releaseDate = releaseDate,
    lastModificationDate = updatedAt,
    items = items.map { it.toParcelable() },
    notes = notes,
    transactions = payments.map { it.toParcelable() },
    amount = price,
    pendingAmount = pendingAmount,
    paidAmount = paidAmount,
    type = type
)

/**
 * Copies every field one to one with no defaults, unlike toOrder, which turns null details and
 * reference into empty strings.
 */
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
 * A new Gson instance flattens paymentFields on each call, so a map of "a" to "1" becomes
 * {"a":"1"}; toOrder parses this string back.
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

/**
 * Mirrors toParcelable: lastModificationDate goes back to updatedAt and amount to price; the
 * order's accessKey and secretAccessKey are not carried into Order.
 */
internal fun ParcelableOrder.toOrder() = Order(
    id = id,
    number = number,
    reference = reference,
    status = status,
    createdAt = createdAt,
    releaseDate = releaseDate,
    updatedAt = lastModificationDate,
    items = items.map {
        // Arguments are positional, so their order must match Item's constructor.
        Item(it.id, it.sku, it.name, it.description, it.unitPrice, it.amount, it.quantity, it.unitOfMeasure, it.details ?: "", it.reference ?: "")
    },
    notes = notes,
    payments = transactions.map {
        // The anonymous TypeToken subclass keeps the generic type, so Gson yields Map<String,
        // String>.
        val paymentFields: Map<String, String> = Gson().fromJson(it.paymentFields, object : TypeToken<Map<String, String>>() {}.type)
        // Arguments are positional, so their order must match Payment's constructor.
        Payment(it.id, it.externalId, it.description, it.cieloCode, it.authCode, it.brand, it.mask, it.terminal, it.amount, paymentFields, it.discountedAmount, it.accessKey)
    },
    price = amount,
    pendingAmount = pendingAmount,
    paidAmount = paidAmount,
    type = type
)
