/*
 * Exception that pairs an integer code with the message it passes to Exception.
 */
package com.tordenix.netcasttennis.core.net.resp

class ResponseServerError(
    val code: Int,
    override val message: String,
) : Exception(message)
