/*
 * Holds the Retrofit client for the country and company REST endpoints and a few helpers that
 * shape their responses. init() builds the OkHttp client and Retrofit, then stores the proxy in
 * the top-level api, which must be set before any request or before newsPagination runs. Each
 * request passes through one network interceptor that reads the shared authHeader at send time.
 * newsPagination turns a news response into a Pagination from its headers and body.
 * companiesVersionsMap parses a raw JSON string list into a map.
 */
package com.zenvetro.icountries.api

import com.google.gson.Gson
import com.zenvetro.icountries.coroutines.retrofit.awaitResponse
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionPool
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Entry point to the API for all requests.
 */
lateinit var api: Api

interface Api {
    companion object {
        /**
         * Read on every request by the interceptor, so changing it affects later calls without
         * rebuilding the client; while null, an empty token header is sent.
         */
        var authHeader: String? = null
        val gson: Gson =  Gson()

        /**
         * An empty id selects the news overload without company_id. A pagination header that is
         * missing or not numeric becomes 0, and a null body becomes an empty list.
         */
        suspend fun newsPagination(id: String, lang: String, page: Int): Pagination<ApiNews> {
            val response = when(id.isEmpty()) {
                true-> api.news(lang, page).awaitResponse()
                else -> api.news(id, lang, page).awaitResponse()
            }
            return Pagination(
                response.headers()["X-Pagination-Total-Count"]?.toIntOrNull() ?: 0,
                response.headers()["X-Pagination-Page-Count"]?.toIntOrNull() ?: 0,
                response.headers()["X-Pagination-Current-Page"]?.toIntOrNull() ?: 0,
                response.headers()["X-Pagination-Per-Page"]?.toIntOrNull() ?: 0,
                response.body() ?: emptyList()
            )
        }

        // Parses a JSON list of "key - value" strings into a map
        fun companiesVersionsMap(array: String?): Map<String, String> = try {
            val listOfArray: List<String> = gson.fromJson(array, List::class.java) as List<String>
            // For ["A - 1", "B"] the result is {A=1}: "B" has no separator and is dropped. With a
            // duplicate key, the later pair wins. Any parse or cast failure returns an empty map.
            mapOf(* listOfArray.map { with(it.split(" - ")) { if (size > 1) get(0) to get(1) else null } }.filterNotNull().toTypedArray())
        } catch (e: Exception) { mapOf() }

        fun init() {
            api = Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .baseUrl(System.getProperty("icountries.apiUrl", "https://countries.example/"))
                .client(OkHttpClient()
                    .newBuilder()
                    .readTimeout(30, TimeUnit.SECONDS)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .apply { retryOnConnectionFailure(true) }
                    .connectionPool(ConnectionPool(10, 30, TimeUnit.SECONDS))
                    .apply {
                        // As a network interceptor, it also runs on retries and redirects.
                        networkInterceptors().add(object : Interceptor {
                            @Throws(java.io.IOException::class)
                            override fun intercept(chain: Interceptor.Chain): okhttp3.Response =
                                chain.proceed(
                                    chain
                                        .request()
                                        .newBuilder()
                                        .addHeader("X-User-Token", authHeader ?: "")
                                        .build()
                                )

                        })
                    }
                    .build())
                .build()
                .create(Api::class.java)
        }
    }

    @FormUrlEncoded
    @POST("api/auth")
    fun auth(@Field("device_token") deviceToken: String): Call<String>

    @FormUrlEncoded
    @POST("api/subscribe")
    fun subscribe(@Field("device_token") deviceToken: String): Call<String>

    @GET("api/publication")
    fun publication(@Query("id") id: String): Call<List<ApiNews>>

    @GET("api/company")
    fun country(@Query("company_id") id: String): Call<List<ApiCountry>>

    @GET("api/values-raw")
    fun valuesRaw(@Query("company_id") id: String): Call<List<Map<String, String>>>

    @GET("api/photos")
    fun photos(@Query("company_id") id: String): Call<List<ApiPhotos>>

    /**
     * This overload omits company_id and returns news from every company.
     */
    @GET("api/news")
    fun news(@Query("lang") lang: String, @Query("page") page: Int): Call<List<ApiNews>>

    @GET("api/news")
    fun news(@Query("company_id") id: String, @Query("lang") lang: String, @Query("page") page: Int): Call<List<ApiNews>>

    /**
     * The String result is handled by the scalars converter, because it is registered before Gson.
     */
    @GET("api/companies-versions")
    fun countryVersions(): Call<String>
}
