/*
 * Fetches a page of published news through NewsApi and turns every outcome into a Result instead
 * of throwing. Exceptions from the call become a failure. A non-200 code becomes a
 * ResponseServerError failure. A 200 response with data becomes a success.
 */
package com.tordenix.netcasttennis.core.net.datasource

import com.tordenix.netcasttennis.core.model.space.News
import com.tordenix.netcasttennis.core.net.api.NewsApi
import com.tordenix.netcasttennis.core.net.req.news.GetNewsReq
import com.tordenix.netcasttennis.core.net.resp.NetPageData
import com.tordenix.netcasttennis.core.net.resp.ResponseServerError
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NewsDataSourceImpl @Inject constructor(
    private val newsApi: NewsApi
) : NewsDataSource {
    override suspend fun getPublishedNewsList(req: GetNewsReq): Result<NetPageData<News>> {
        val response = try {
            // The call runs on Dispatchers.IO, and withContext suspends until it returns, so the
            // caller's dispatcher is never blocked.
            withContext(Dispatchers.IO) {
                newsApi.getPublishedNewsList(req)
            }
        } catch (e: Exception) {
            // Returning early here means the checks below only ever see a response that actually
            // arrived.
            return Result.failure(e)
        }

        return try {
            // Any other code, for example 401, fails with that code and the server message, even
            // if data is present.
            if (response.code != 200) {
                Result.failure(
                    ResponseServerError(
                        response.code,
                        response.msg
                    )
                )
            } else if (response.data != null) {
                Result.success(response.data)
            } else {
                // A missing body is only acceptable when the payload type is String
                if (NetPageData::class == String::class) {
                    Result.success("" as NetPageData<News>)
                } else {
                    // A 200 response with no data still fails, and a blank message is replaced by
                    // a fixed fallback text.
                    Result.failure(
                        ResponseServerError(
                            response.code,
                            response.msg.ifBlank { "响应数据为空" }
                        )
                    )
                }
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

}
