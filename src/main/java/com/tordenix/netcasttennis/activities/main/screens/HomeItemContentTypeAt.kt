/*
 * Turns a per-item content-type function into a per-index one: it looks up the tab at that
 * position and passes it to contentType.
 */
package com.tordenix.netcasttennis.activities.main.screens

class HomeItemContentTypeAt(@get:JvmName("getContentType$1")
                                        val contentType:(Any?)->Any?,
                                    @get:JvmName("getItems$1")
                                        val items:List<HomeScreenTabItem>):(Int)->Any?{
    override fun invoke(p1:Int):Any?= contentType(items[p1])
}
