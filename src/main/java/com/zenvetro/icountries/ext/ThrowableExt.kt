package com.zenvetro.icountries.ext

import java.io.PrintWriter
import java.io.StringWriter

/**
 * Return the throwable stack trace [String] from the exception stack of the [Throwable]
 * including printing the current cause stack trace also.
 */
fun Throwable.stackTraceToString(): String {
    val writer = StringWriter()
    // The writer collects the trace in memory instead of standard error.
    printStackTrace(PrintWriter(writer))

    cause?.printStackTrace(PrintWriter(writer))

    return writer.toString()
}
