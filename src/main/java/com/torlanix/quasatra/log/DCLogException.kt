package com.torlanix.quasatra.log

/** A non-fatal exception carrying an engine debug or report message to crash reporting. */
class DCLogException(message: String) : Exception(message)
