/*
 * Carries one page of order search results through a Parcel: the orders, then the page index and
 * totals. Orders are nested through ParcelableOrder.CREATOR, so decoding them depends on the same
 * versionCode rules as single orders.
 */
package cielo.orders.aidl

import android.os.Parcel
import android.os.Parcelable

class ParcelableResultOrders private constructor() : Parcelable {

    lateinit var results:List<ParcelableOrder>
    var currentPage:Int = 0
    var totalItems:Int = 0
    var totalPages:Int = 0

    override fun describeContents() = 0

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ParcelableResultOrders> = object : Parcelable.Creator<ParcelableResultOrders> {
            override fun createFromParcel(source: Parcel): ParcelableResultOrders = ParcelableResultOrders(source)

            override fun newArray(size: Int): Array<ParcelableResultOrders?> = arrayOfNulls(size)
        }
    }

    constructor(source: Parcel) : this() {
        // Must stay first and in step with writeTypedList(results); the three ints follow in the
        // same order they are written.
        results = source.createTypedArrayList(ParcelableOrder.CREATOR)
        currentPage=source.readInt()
        totalItems=source.readInt()
        totalPages=source.readInt()

    }

    override fun writeToParcel(dest: Parcel?, flags: Int) {

        dest?.writeTypedList(results)
        dest?.writeInt(currentPage)
        dest?.writeInt( totalItems)
        dest?.writeInt(totalPages)
    }

    /**
     * Stores the values as given; nothing checks them against the size of results.
     */
    constructor(
        results:List<ParcelableOrder>,
        currentPage:Int,
        totalItems:Int,
        totalPages:Int) : this() {

        this.results= results
        this.currentPage = currentPage
        this.totalItems=totalItems
        this.totalPages=totalPages

    }
}
