/*
 * Adapts a suspend page-fetch function into a Paging 3 source keyed by 1-based page numbers. load
 * passes the requested page to block, optionally drops items whose key this instance has already
 * returned, and derives the previous and next page numbers from the page number, pageSize and the
 * server-reported total. The set of seen keys lives as long as the source instance.
 */
package com.tordenix.netcasttennis.core.net.base

import android.util.Log
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.tordenix.netcasttennis.core.net.resp.NetPageData
import java.util.concurrent.CancellationException

class CommonPagingSource<T : Any>(
    private val pageSize: Int = 10, // 每页数量，默认为10
    private val itemKey: ((T) -> Any)? = null, // 用于去重的 key 选择器
    private val refreshFromFirstPage: Boolean = false, // 默认refresh key由锚点计算，传true则为1
    private val block: suspend (currentPage: Int) -> Result<NetPageData<T>>
) : PagingSource<Int, T>() {

    // 用于记录已加载数据的 key,防止重复添加
    private val loadedKeys = mutableSetOf<Any>()

    /**
     * By default the refresh page is taken from the page nearest the anchor. If that page has
     * prevKey 2, the refresh page is 3. If it is the first page, with no prevKey but nextKey 2,
     * the refresh page is 1.
     */
    override fun getRefreshKey(state: PagingState<Int, T>): Int? {
        //如果refreshFromFirstPage为true，则返回1，从第一页开始刷新
        if (refreshFromFirstPage) {
            return 1
        }
        // 根据锚点位置所在页计算刷新页码：优先 prevKey + 1，否则 nextKey - 1
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
                ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }


    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, T> {
        // The initial load has no key, so it starts at page 1.
        val currentPage = params.key ?: 1

        return try {
            val response = block(currentPage)
            // Example of the next-key rule: with pageSize 10 and total 25, page 2 gives 20 < 25 so
            // nextKey is 3, while page 3 gives 30 >= 25 so paging stops. An empty page also stops
            // paging.
            response.fold(
                onSuccess = { result ->
                    val items = result.list
                    // 获取不重复的数据
                    val filterItems = itemKey?.let { keySelector ->
                        synchronized(loadedKeys) {
                            // A set's add returns false for a key it already holds, so this filter
                            // drops duplicates both within this page and from earlier pages.
                            // nextKey is still computed from the unfiltered list, so a page made
                            // entirely of duplicates does not end paging.
                            items.filter { item ->
                                val key = keySelector(item)
                                loadedKeys.add(key) // 如果 key 不存在，则添加到集合中，并返回 true
                            }
                        }
                    } ?: items
                    return LoadResult.Page(
                        data = filterItems,
                        prevKey = if (currentPage == 1) null else currentPage - 1,
                        nextKey = if (items.isEmpty() || pageSize * currentPage >= result.total) null else currentPage + 1
                    )
                },
                onFailure = { throwable ->
                    if (throwable is CancellationException) {
                        // Cancellation is rethrown so the coroutine is cancelled, instead of being
                        // turned into a LoadResult.Error shown as a failed page.
                        throw throwable // 重新抛出取消异常
                    }
                    Log.d("Pagination", "加载失败：${throwable.message}")
                    return LoadResult.Error(throwable)
                }
            )
        } catch (e: CancellationException) {
            // This applies the same cancellation rule to exceptions thrown by block itself. Any
            // other exception becomes an error result.
            throw e // 重新抛出取消异常
        } catch (e: Exception) {
            // 捕获除 CancellationException 以外的其他异常
            return LoadResult.Error(e)
        }
    }
}
