/*
 * Wires networking as singletons: one Interceptor feeds one OkHttpClient, which feeds one
 * Retrofit, and every Api interface is created from that Retrofit. As a result, all Api calls
 * share the same client, interceptor and JSON converter. The token is read for each request, so a
 * login or logout takes effect on the next call without rebuilding anything.
 */
package com.tordenix.netcasttennis.core.di

import com.tordenix.netcasttennis.BuildConfig
import com.tordenix.netcasttennis.core.net.api.AiReportApi
import com.tordenix.netcasttennis.core.net.api.ApplicationApi
import com.tordenix.netcasttennis.core.net.api.ChatApi
import com.tordenix.netcasttennis.core.net.api.LeaderboardApi
import com.tordenix.netcasttennis.core.net.api.LoginApi
import com.tordenix.netcasttennis.core.net.api.NewsApi
import com.tordenix.netcasttennis.core.net.api.NoticeApi
import com.tordenix.netcasttennis.core.net.api.OrderApi
import com.tordenix.netcasttennis.core.net.api.ScheduleApi
import com.tordenix.netcasttennis.core.net.api.SpaceApi
import com.tordenix.netcasttennis.core.net.api.SystemApi
import com.tordenix.netcasttennis.core.net.api.UserApi
import com.tordenix.netcasttennis.core.net.base.ApiUrl
import com.tordenix.netcasttennis.utils.AccountUtil
import com.tordenix.netcasttennis.utils.json
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object ApiModule {

    /**
     * Sends the saved login token with every request. With USE_LOCAL_API every request goes to
     * LOCAL_API_SCHEME://LOCAL_API_HOST:LOCAL_API_PORT instead of the host its path names; the path is kept.
     */
    @Provides
    @Singleton
    fun provideAuthInterceptor(): Interceptor = Interceptor { chain ->
        val request = chain.request().newBuilder()
        if (BuildConfig.USE_LOCAL_API) {
            // HttpUrl.Builder.scheme accepts only http or https and port accepts only 1 to 65535;
            // any other BuildConfig value makes the builder throw on every request.
            request.url(
                chain.request().url.newBuilder()
                    .scheme(BuildConfig.LOCAL_API_SCHEME)
                    .host(BuildConfig.LOCAL_API_HOST)
                    .port(BuildConfig.LOCAL_API_PORT)
                    .build()
            )
        }
        // Read here on each call rather than captured once, so the current account is always used.
        val token = AccountUtil.getToken()
        // With an empty token no Authorization header is sent; header() replaces any Authorization
        // value the Api method set itself.
        if (token.isNotEmpty()) request.header("Authorization", "Bearer $token")
        chain.proceed(request.build())
    }

    /**
     * Added as an application interceptor, so it runs once per call, before OkHttp handles
     * redirects and retries.
     */
    @Provides
    @Singleton
    fun provideOkHttpClient(authInterceptor: Interceptor): OkHttpClient =
        OkHttpClient.Builder().addInterceptor(authInterceptor).build()

    /** Every Api path is an absolute URL, so the base URL only satisfies Retrofit. */
    @Provides
    @Singleton
    fun provideRetrofit(okHttpClient: OkHttpClient): Retrofit = Retrofit.Builder()
        .baseUrl(ApiUrl.PROD_BASE_URL + "/")
        .client(okHttpClient)
        .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
        .build()

    /**
     * Retrofit.create returns a proxy whose methods build requests from the interface annotations;
     * the same holds for each Api provider below.
     */
    @Provides
    @Singleton
    fun provideUserApi(retrofit: Retrofit): UserApi = retrofit.create(UserApi::class.java)

    @Provides
    @Singleton
    fun provideScheduleApi(retrofit: Retrofit): ScheduleApi = retrofit.create(ScheduleApi::class.java)

    @Provides
    @Singleton
    fun provideOrderApi(retrofit: Retrofit): OrderApi = retrofit.create(OrderApi::class.java)

    @Provides
    @Singleton
    fun provideSystemApi(retrofit: Retrofit): SystemApi = retrofit.create(SystemApi::class.java)

    @Provides
    @Singleton
    fun provideAiReportApi(retrofit: Retrofit): AiReportApi = retrofit.create(AiReportApi::class.java)

    @Provides
    @Singleton
    fun provideSpaceApi(retrofit: Retrofit): SpaceApi = retrofit.create(SpaceApi::class.java)

    @Provides
    @Singleton
    fun provideApplicationApi(retrofit: Retrofit): ApplicationApi = retrofit.create(ApplicationApi::class.java)

    @Provides
    @Singleton
    fun provideChatApi(retrofit: Retrofit): ChatApi = retrofit.create(ChatApi::class.java)

    @Provides
    @Singleton
    fun provideLeaderboardApi(retrofit: Retrofit): LeaderboardApi = retrofit.create(LeaderboardApi::class.java)

    @Provides
    @Singleton
    fun provideLoginApi(retrofit: Retrofit): LoginApi = retrofit.create(LoginApi::class.java)

    @Provides
    @Singleton
    fun provideNoticeApi(retrofit: Retrofit): NoticeApi = retrofit.create(NoticeApi::class.java)

    @Provides
    @Singleton
    fun provideNewsApi(retrofit: Retrofit): NewsApi = retrofit.create(NewsApi::class.java)
}
