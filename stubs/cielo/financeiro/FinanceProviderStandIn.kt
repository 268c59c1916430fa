/*
 * Stand-in for the terminal's finance provider (authority com.m4u.cielomobile.financeiro.provider),
 * another app of the terminal that is not rebuilt here: it answers each query on /products and
 * /multipoint with a fresh cursor over the rows it was given for that path.
 */
package cielo.financeiro

import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri

class FinanceProviderStandIn : ContentProvider() {
    private val tables = mutableMapOf<String, Pair<Array<String>, List<Array<Any?>>>>()

    fun give(path: String, columns: Array<String>, vararg rows: Array<Any?>) {
        tables[path] = columns to rows.toList()
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?) =
        tables[uri.lastPathSegment]?.let { (columns, rows) -> MatrixCursor(columns).apply { rows.forEach(::addRow) } }

    override fun onCreate() = true
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0
}
