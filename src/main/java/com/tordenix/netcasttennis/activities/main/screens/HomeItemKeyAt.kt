/*
 * Turns a per-item key function into a per-index one by passing the tab at that position to key.
 */
package com.tordenix.netcasttennis.activities.main.screens

class HomeItemKeyAt(@get:JvmName("getKey$1")
                                val key:(Any?)->Any?,
                            @get:JvmName("getItems$1")
                                val items:List<HomeScreenTabItem>):(Int)->Any?{
    override fun invoke(p1:Int):Any?= key(items[p1])
}
