// Stand-in for the platform's runtime.reactive package: a value that may be absent.
package runtime.reactive

sealed class Maybe<out T> {
    data class Just<out T>(val value: T) : Maybe<T>()
    object None : Maybe<Nothing>()
}
