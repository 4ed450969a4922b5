/*
 * Builds a Retrofit implementation of a service interface whose calls return RxJava 2 types. The
 * base URL, the converter and the HTTP client come from provider functions.
 */
package br.com.norrorex.makaduevento.data.remote.consumer

import android.content.Context
import br.com.norrorex.makaduevento.data.remote.consumer.provider.provideBaseUrl
import br.com.norrorex.makaduevento.data.remote.consumer.provider.provideClientBuilder
import br.com.norrorex.makaduevento.data.remote.consumer.provider.provideConverterFactory
import br.com.norrorex.makaduevento.utils.getCacheWhiteLabel
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * The white label is read again on each call, so a change saved in preferences affects only
 * instances built afterwards. A missing label gives null, so the client is built in
 * non-white-label mode.
 */
fun <T> buildRetrofitServiceInstance(context: Context, service: Class<T>): T = Retrofit.Builder()
    .baseUrl(provideBaseUrl())
    .addConverterFactory(provideConverterFactory())
    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
    // A type 2 white label runs the app in white-label mode.
    .client(provideClientBuilder(context, getCacheWhiteLabel(context)?.typeId == 2).build())
    .build()
    .create(service)
