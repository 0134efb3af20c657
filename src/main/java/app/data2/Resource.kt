/*
 * Wraps a result as Success with data, as Empty, or as Error with a code; only data is kept as a
 * property.
 */
package app.data2

sealed class Resource<out T>(val data: T? = null, errorCode: Int? = null) {

    class Success<out T>(data: T?): Resource<T>(data)

    class Empty<out T>: Resource<T>(null)

    class Error<out T>(errorCode: Int): Resource<T>(null, errorCode)
}
