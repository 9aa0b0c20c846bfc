/*
 * Drives CommonPagingSource through a refresh and two appends against a fixed map of three pages.
 * The server reports a total of 5. The test checks each load's data and next key, and that an item
 * already handed out is not handed out again.
 */
package com.tordenix.netcasttennis.core.net.base

import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import com.tordenix.netcasttennis.core.net.resp.NetPageData
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** Every paged list rests on these: paging stops at the server total, and a repeated item shows once. */
class CommonPagingSourceTest {
    @Test
    fun nextKeyStopsAtTheTotalAndRepeatedItemsAreDropped() = runBlocking {
        val pages = mapOf(1 to listOf("a", "b"), 2 to listOf("b", "c"), 3 to listOf("d"))
        // With a null refresh key the loader is asked for page 1. Page 2 repeats "b", so only "c"
        // is expected from it. With a page size of 2 and a total of 5, a third key is expected but
        // no fourth.
        val source = CommonPagingSource<String>(pageSize = 2, itemKey = { it }) { page ->
            Result.success(NetPageData(total = 5, list = pages.getValue(page)))
        }
        val first = source.load(LoadParams.Refresh(null, 2, false)) as LoadResult.Page
        assertEquals(listOf("a", "b") to 2, first.data to first.nextKey)
        val second = source.load(LoadParams.Append(2, 2, false)) as LoadResult.Page
        assertEquals(listOf("c") to 3, second.data to second.nextKey)
        val last = source.load(LoadParams.Append(3, 2, false)) as LoadResult.Page
        assertNull(last.nextKey)
    }
}
