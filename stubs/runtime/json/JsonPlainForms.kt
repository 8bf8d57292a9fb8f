// Stand-in for the platform's runtime.json package: the plain-call forms of asValue and
// stringValue, in a file of their own so that they don't clash with the extension forms.
package runtime.json

fun asValue(element: JsonElement): JsonValue = element.asValue()
fun stringValue(value: JsonValue): String = value.stringValue()
