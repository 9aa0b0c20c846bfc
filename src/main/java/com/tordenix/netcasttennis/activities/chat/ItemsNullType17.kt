/*
 * A function object that ignores its argument and always returns null.
 */
package com.tordenix.netcasttennis.activities.chat

private object ItemsNullType17 : (Any?) -> Nothing? {
    override fun invoke(value: Any?): Nothing? = null
}
