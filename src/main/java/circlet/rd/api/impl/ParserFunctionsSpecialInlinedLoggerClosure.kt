/*
 * Stateless singleton function object whose every call returns null rather than a string.
 */
package circlet.rd.api.impl

object ParserFunctionsSpecialInlinedLoggerClosure : (() -> String?) {
    override fun invoke(): String? {
        return null
    }
}
