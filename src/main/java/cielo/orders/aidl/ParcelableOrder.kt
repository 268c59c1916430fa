/*
 * Serializes an order, with its items and transactions, into a Parcel and back, and chooses the
 * byte layout from OrderManager.versionCode. The Parcel constructor and writeToParcel each branch
 * on the same LauncherVersionCode thresholds, so both ends must run with a matching versionCode or
 * later fields are read from the wrong offsets. Items and transactions are nested through their
 * own CREATORs, and a trailing order type appears only from the authorization release on.
 * getOrderType lets a reader cope with a parcel that ends before that type.
 */
package cielo.orders.aidl

import android.os.Parcel
import android.os.Parcelable
import cielo.orders.domain.LauncherVersionCode
import cielo.orders.domain.OrderType
import cielo.orders.domain.Status
import cielo.sdk.order.OrderManager
import java.util.Date

/**
 * The private no-arg constructor leaves the lateinit fields unset; instances come from the Parcel
 * or full constructor, which both assign every lateinit field.
 */
class ParcelableOrder private constructor() : Parcelable{
    lateinit var id:String
    lateinit var number:String
    lateinit var reference:String
    lateinit var status:Status
    var accessKey: String? = null
    var secretAccessKey: String? = null
    var createdAt: Date? = null
    var releaseDate: Date? = null
    var lastModificationDate: Date? = null
    lateinit var items:List<ParcelableItem>
    lateinit var notes:String
    lateinit var transactions:List<ParcelableTransaction>
    var amount:Long = 0
    var pendingAmount:Long = 0
    var paidAmount:Long = 0
    var type:OrderType? = null

    override fun describeContents() = 0
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ParcelableOrder> = object : Parcelable.Creator<ParcelableOrder> {
            override fun createFromParcel(source: Parcel): ParcelableOrder = ParcelableOrder(source)
            override fun newArray(size: Int): Array<ParcelableOrder?> = arrayOfNulls(size)
        }

        // Parcels without remaining data carry no order type; default to PAYMENT
        private fun getOrderType(source: Parcel):String {
            // dataPosition is how far reading has reached, so when it equals dataSize the writer
            // stopped after paidAmount.
            return if(source.dataSize() > source.dataPosition()){
                source.readString()
            }else{
                OrderType.PAYMENT.name
            }
        }

    }

    constructor(source: Parcel) : this() {
        id = source.readString()
        number = source.readString()
        reference = source.readString()
        // Status travels as its enum name, written by status.name below; an unknown name makes
        // valueOf throw.
        status = Status.valueOf(source.readString())

        if(OrderManager.versionCode >= LauncherVersionCode.newPaymentTypesRelease) {
            accessKey = source.readString()
            secretAccessKey = source.readString()
            // Any value that is not a Date, including a null written by writeSerializable, leaves
            // the field null.
            createdAt = when (val data = source.readSerializable()) {
                is Date -> data
                else -> null
            }
            releaseDate = when (val data = source.readSerializable()) {
                is Date -> data
                else -> null
            }
        } else if(OrderManager.versionCode >= LauncherVersionCode.accessKeyRelease) {
            createdAt = when (val data = source.readSerializable()) {
                is Date -> data
                else -> null
            }
            releaseDate = when (val data = source.readSerializable()) {
                is Date -> data
                else -> null
            }
        } else {
            // The lowest range carries createdAt only, so releaseDate stays null.
            createdAt = when (val data = source.readSerializable()) {
                is Date -> data
                else -> null
            }
        }

        // Read after the branch in every range, matching the writer, which places
        // lastModificationDate after releaseDate or, in the lower ranges, after createdAt.
        lastModificationDate = when(val data =source.readSerializable()) {
            is Date ->data
            else -> null
        }

        // Pairs with writeTypedList(items); each element is rebuilt through ParcelableItem's
        // Parcel constructor.
        items = source.createTypedArrayList(ParcelableItem.CREATOR)
        notes = source.readString()

        // Transactions follow notes and are rebuilt through ParcelableTransaction.CREATOR.
        transactions = source.createTypedArrayList(ParcelableTransaction.CREATOR)

        // The three amounts are read in the order amount, pending, paid, as written below.
        amount = source.readLong()
        pendingAmount = source.readLong()
        paidAmount = source.readLong()

        // Below the authorization threshold the type is never read and stays null.
        if(OrderManager.versionCode >= LauncherVersionCode.authorization) {
            type = OrderType.valueOf(getOrderType(source))
        }
    }

    /**
     * With a null dest nothing is written.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeString(id)
        dest?.writeString(number)
        dest?.writeString(reference)
        dest?.writeString(status.name)

        // The layout written depends on the versionCode range, as the reader reads it. Only the
        // highest range writes accessKey and secretAccessKey; from accessKeyRelease on releaseDate
        // follows createdAt.
        if(OrderManager.versionCode >= LauncherVersionCode.accessKeyRelease) {
            if(OrderManager.versionCode >= LauncherVersionCode.newPaymentTypesRelease) {
                dest?.writeString(accessKey)
                dest?.writeString(secretAccessKey)
            }
            dest?.writeSerializable(createdAt)
            dest?.writeSerializable(releaseDate)
            dest?.writeSerializable(lastModificationDate)

            // writeTypedList writes each item with ParcelableItem.writeToParcel.
            dest?.writeTypedList(items)
            dest?.writeString(notes)

            dest?.writeTypedList(transactions)

            dest?.writeLong(amount)
            dest?.writeLong(pendingAmount)
            dest?.writeLong(paidAmount)

        } else {
            // The lower ranges write no keys and no releaseDate.
            dest?.writeSerializable(createdAt)
            dest?.writeSerializable(lastModificationDate)

            dest?.writeTypedList(items)
            dest?.writeString(notes)

            dest?.writeTypedList(transactions)

            dest?.writeLong(amount)
            dest?.writeLong(pendingAmount)
            dest?.writeLong(paidAmount)
        }

        // The type ends the parcel from the authorization release on.
        if(OrderManager.versionCode >= LauncherVersionCode.authorization) {
            // A null type is written as a null string.
            dest?.writeString(type?.name)
        }
    }

    /**
     * Assigns every field as given, with no derivation; the amounts are taken as passed rather
     * than computed from items.
     */
    constructor(
        id:String  ,
        number:String,
        reference:String,
        status:Status,
        accessKey: String?,
        secretAccessKey: String?,

        createdAt: Date?,
        releaseDate: Date?,
        lastModificationDate: Date?,
        items:List<ParcelableItem>,
        notes:String,
        transactions:List<ParcelableTransaction>,
        amount:Long  ,
        pendingAmount:Long  ,
        paidAmount:Long,
        type:OrderType?
    ) : this() {
        this.id=id
        this.number = number
        this.reference = reference
        this.status = status;
        this.accessKey = accessKey
        this.secretAccessKey = secretAccessKey
        this.createdAt = createdAt;
        this.releaseDate = releaseDate;
        this.lastModificationDate = lastModificationDate;

        this.items=items;
        this.notes=notes;
        this.transactions=transactions;

        this.amount= amount;
        this.pendingAmount=pendingAmount;
        this.paidAmount=paidAmount;

        this.type = type
    }
}
