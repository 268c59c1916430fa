/*
 * Carries one order line item across a Parcel, such as an AIDL call, and rebuilds it on the other
 * side. The writer and the Parcel constructor walk the same fixed field sequence, and CREATOR
 * hands incoming parcels to that constructor. The full constructor instead computes amount from
 * quantity and unit price.
 */
package cielo.orders.aidl

import android.os.Parcel
import android.os.Parcelable
import cielo.sdk.order.utils.SecureRandom

class ParcelableItem() : Parcelable {
    var id:String = SecureRandom.uuid()
    var sku:String = "AVULSO"
    var name:String = ""
    var description:String = ""
    var unitPrice:Long = 0
    var quantity:Int = 0
    var amount:Long = 0
    var unitOfMeasure:String = "EACH"
    var details:String? = name
    var reference:String? = ""

    /**
     * Reads in the same order writeToParcel writes, with amount before quantity in both; moving a
     * field on one side only shifts every later field.
     */
    constructor(source:Parcel) : this() {
        id = source.readString()
        sku = source.readString()
        name = source.readString()
        description = source.readString()
        unitPrice = source.readLong()
        amount = source.readLong()
        quantity = source.readInt()
        unitOfMeasure = source.readString()
        details = source.readString()
        reference = source.readString()
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel?, flags: Int) {

        dest?.writeString(id)
        dest?.writeString(sku)

        dest?.writeString(name)
        dest?.writeString(description)
        dest?.writeLong(unitPrice)
        dest?.writeLong(amount)
        dest?.writeInt(quantity)
        dest?.writeString(unitOfMeasure)
        dest?.writeString(details)
        dest?.writeString(reference)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ParcelableItem> = object : Parcelable.Creator<ParcelableItem> {
            override fun createFromParcel(source: Parcel): ParcelableItem = ParcelableItem(source)
            override fun newArray(size: Int): Array<ParcelableItem?> = arrayOfNulls(size)
        }
    }

    constructor(
        id:String,
        sku:String,
        name:String,
        description:String,
        unitPrice:Long,
        amount:Long ,
        quantity:Int,
        unitOfMeasure:String,
        details:String,
        reference:String
    ) : this() {

        this.id=id
        this.sku=sku
        this.name=name
        this.description=description
        this.unitPrice =unitPrice
        this.reference = reference
        this.unitOfMeasure=unitOfMeasure
        this.details=details
        // The amount below is built from the quantity and unitPrice parameters, so quantity 3 and
        // unitPrice 250 give amount 750.
        this.quantity=quantity

        // The amount argument is ignored; the total is derived from quantity and unit price
        this.amount = quantity*unitPrice
    }

}
