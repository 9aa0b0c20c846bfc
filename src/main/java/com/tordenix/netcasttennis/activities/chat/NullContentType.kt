/*
 * Content-type function that ignores its item and always returns null.
 */
package com.tordenix.netcasttennis.activities.chat

object NullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
