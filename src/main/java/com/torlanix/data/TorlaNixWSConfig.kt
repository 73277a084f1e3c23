package com.torlanix.data

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.torlanix.base.config.NyConfigV2
import com.torlanix.base.repo.sharedprefs.TorlaNixCookieStore
import com.torlanix.base.provider.application.ApplicationProvider
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The web API's shared setup: the Gson instance, and Retrofit services on the settings' API base URL that
 * carry the member's AUTH cookie and answer on the main thread.
 */
object TorlaNixWSConfig {
    @JvmField
    val gson = Gson()

    private val retrofit by lazy {
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val auth = TorlaNixCookieStore.getInstance(ApplicationProvider.getInstance().getProviderAppContext()).getAuth()
            chain.proceed(chain.request().newBuilder().header("Cookie", "AUTH=$auth").build())
        }.build()
        Retrofit.Builder()
            .baseUrl(NyConfigV2.getApiBaseUrl())
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
    }

    private val main = Schedulers.from { Handler(Looper.getMainLooper()).post(it) }

    @JvmStatic
    fun <T> create(service: Class<T>): T = retrofit.create(service)

    /** The call's answer, delivered on the main thread. */
    @JvmStatic
    fun <T> onMain(call: Flowable<T>): Flowable<T> = call.observeOn(main)
}
