/*
 * Supplies the parts of a Retrofit client: a Gson converter that writes nulls and uses
 * yyyy-MM-dd'T'HH:mm:ss dates, a base URL, and an OkHttp builder with 90-second timeouts. The
 * builder chooses an auth token. Unless the stored token is the empty GUID, it adds an interceptor
 * that puts language, token and white-label headers on every request.
 */
package br.com.norrorex.makaduevento.data.remote.consumer.provider

import android.content.Context

import br.com.norrorex.makaduevento.services.providers.getUserToken
import br.com.norrorex.makaduevento.utils.getEmptyGUID
import br.com.norrorex.makaduevento.utils.hashSHA256
import br.com.norrorex.makaduevento.utils.hasValue
import br.com.norrorex.makaduevento.utils.logout

import com.google.gson.GsonBuilder

import java.util.Locale
import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

import org.joda.time.DateTime

import retrofit2.converter.gson.GsonConverterFactory

fun provideConverterFactory() = GsonConverterFactory
    .create(GsonBuilder().serializeNulls()
        .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        .create())

/**
 * A set makaduevento.baseUrl system property takes the place of the default URL.
 */
fun provideBaseUrl(): String = System.getProperty("makaduevento.baseUrl", "https://api.backend.example/api/")

fun provideClientBuilder(context: Context, whiteLabel: Boolean): OkHttpClient.Builder {
	val builder = OkHttpClient().newBuilder()

	builder.connectTimeout(90, TimeUnit.SECONDS)
	builder.readTimeout(90, TimeUnit.SECONDS)
	builder.writeTimeout(90, TimeUnit.SECONDS)

	val storedToken = getUserToken(context)
	// Today's date is hashed as day-month-year digits and lowercased, so it compares equal to a
	// stored hash of the same day.
	val todayDateSha = hashSHA256(DateTime().toString("ddMMyyyy")).toLowerCase()
	// Without a stored user token, or in white-label mode, a hash of today's date is sent instead
	val token = if (storedToken == todayDateSha){
		storedToken
	} else if(!storedToken.hasValue() || whiteLabel) {
		todayDateSha
	} else {
		storedToken
	}


	// With an empty-GUID token the user is logged out, and the builder is returned with no header
	// interceptor.
	if(storedToken == getEmptyGUID()) {
		logout(context)
	}else {
		builder.addInterceptor(object : Interceptor {
			override fun intercept(chain: Interceptor.Chain): Response {
				val request = chain.request().newBuilder()
					.addHeader("M_language", Locale.getDefault().toLanguageTag())
					.addHeader("M_token", token)
					.addHeader("M_whitelabel", "YOUR_WHITELABEL_ID")
					.build()
				return chain.proceed(request)
			}
		})
	}

	return builder
}
