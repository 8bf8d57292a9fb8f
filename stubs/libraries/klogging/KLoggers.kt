// Stand-in for the platform's libraries.klogging package: named loggers over java.util.logging.
package libraries.klogging

import java.util.logging.Logger

class KLogger(val logger: Logger)

object KLoggers {
    /** A logger named by [nameSource], or by the class that declares it. */
    fun logger(nameSource: () -> Any? = {}): KLogger =
        KLogger(Logger.getLogger(nameSource()?.takeIf { it != Unit }?.toString() ?: nameSource.javaClass.name.substringBefore('$')))
}

/** The top-level name that `import libraries.klogging.logger` refers to. */
fun KLoggers.logger(name: String): KLogger = logger { name }
