package stubs.server

import java.time.OffsetDateTime

// NewsApi: the published news (space/getPublishedNewsList on the /tennisApi host). An item is published once its
// published_at has come; newest first, by news_type (-1: every type).

fun Routes.newsApi() {
    post(TENNIS + "space/getPublishedNewsList") { call ->
        val body = call.body
        val type = body.str("news_type").toIntOrNull() ?: -1
        val now = OffsetDateTime.now()
        val published = call.store.news
            .filter { type == -1 || it.str("news_type").toIntOrNull() == type }
            .map { it to OffsetDateTime.parse(it.str("published_at")) }
            .filter { !it.second.isAfter(now) }
            .sortedByDescending { it.second }
            .map { call.absolute(it.first) }
        ok(page(published, body.str("page_num").toIntOrNull() ?: 1, body.str("page_size").toIntOrNull() ?: 10))
    }
}
