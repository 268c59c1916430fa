/*
 * Moves one payment across the binder as a Parcelable, in either direction between the SDK and the
 * launcher's order service. Every field has a default, so the no-argument constructor yields an
 * empty transaction, and both other constructors call it first and then overwrite all twelve
 * fields. A Parcel stores values without names, so writeToParcel and the Parcel constructor must
 * keep the same field order and types. Swapping two strings would silently swap their values, and
 * a misplaced Long would shift every read after it.
 */
package cielo.orders.aidl

import android.os.Parcel
import android.os.Parcelable
import cielo.sdk.order.utils.SecureRandom

class ParcelableTransaction() : Parcelable {
    /**
     * Each new instance takes SecureRandom.uuid() as its id. The Parcel and twelve-argument
     * constructors replace it, so only an instance built with no arguments keeps it.
     */
    var id:String = SecureRandom.uuid()
    var externalId:String = ""
    var description:String = ""
    var cieloCode:String = ""
    var authCode:String = ""
    var brand:String = ""
    var mask:String = ""
    var terminal:String = ""
    var amount:Long = 0
    /**
     * The payment's fields as a JSON object.
     */
    var paymentFields:String = "{}"
    var discountedAmount:Long = 0
    /**
     * This is the only nullable field. writeString(null) and readString() carry a null through a
     * round trip, so a transaction without an access key comes back with null, not an empty
     * string.
     */
    var accessKey:String? = null

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    constructor(source:Parcel) : this() {
        id = source.readString()
        externalId = source.readString()
        description = source.readString()
        cieloCode = source.readString()
        authCode = source.readString()
        brand = source.readString()
        mask = source.readString()
        terminal = source.readString()
        amount = source.readLong()
        paymentFields = source.readString()
        discountedAmount = source.readLong()
        accessKey = source.readString()
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeString(id)
        dest?.writeString(externalId)
        dest?.writeString(description)
        dest?.writeString(cieloCode)
        dest?.writeString(authCode)
        dest?.writeString(brand)
        dest?.writeString(mask)
        dest?.writeString(terminal)
        dest?.writeLong(amount)
        dest?.writeString(paymentFields)
        dest?.writeLong(discountedAmount)
        dest?.writeString(accessKey)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ParcelableTransaction> = object : Parcelable.Creator<ParcelableTransaction> {
            override fun createFromParcel(source: Parcel): ParcelableTransaction = ParcelableTransaction(source)
            override fun newArray(size: Int): Array<ParcelableTransaction?> = arrayOfNulls(size)
        }
    }

    /**
     * Sets all twelve fields as given, after this() has already generated an id that is then
     * discarded.
     */
    constructor(
        id:String,
        externalId:String,
        description:String,
        cieloCode:String,
        authCode:String,
        brand:String,
        mask:String,
        terminal:String,
        amount:Long,
        paymentFields:String,
        discountedAmount:Long,
        accessKey:String?
    ) : this() {
        this.id=id
        this.externalId=externalId
        this.description=description
        this.cieloCode=cieloCode
        this.authCode=authCode
        this.brand=brand
        this.mask=mask
        this.terminal=terminal
        this.amount=amount
        this.paymentFields=paymentFields
        this.discountedAmount=discountedAmount
        this.accessKey=accessKey
    }
}
