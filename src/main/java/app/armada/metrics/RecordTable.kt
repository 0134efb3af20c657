/*
 * Holds the impression table's create statement as a constant, computed once when the object is
 * first used.
 */
package app.armada.metrics

import app.di.Strings

/**
 * The impression table that RecordStore keeps (ImpressionStats rows). Its statement is a hidden string, like the
 * rest of that table's SQL (table name, drop statement, column keys).
 */
object RecordTable {
    @JvmField
    val CREATE_SQL: String = Strings.decode("")
}
