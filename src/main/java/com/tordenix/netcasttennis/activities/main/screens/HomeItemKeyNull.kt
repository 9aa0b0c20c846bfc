/*
 * A function object that ignores its argument and always returns null.
 */
package com.tordenix.netcasttennis.activities.main.screens

object HomeItemKeyNull:(Any?)->Nothing?{
    override fun invoke(p1:Any?):Nothing?=null
}
