/*
 * Checks the headers that the built HTTP client adds to each request. Each check makes a follow
 * call against the test backend and reads what the backend received. The token header carries the
 * stored token, or a SHA-256 hash of today's date when no user is stored or the white label is
 * type 2. One stored token value makes the client clear it and send neither the token nor the
 * language header.
 */
package br.com.norrorex.makaduevento.data.remote.consumer.provider

import br.com.norrorex.makaduevento.TestBase
import br.com.norrorex.makaduevento.data.remote.consumer.buildRetrofitServiceInstance
import br.com.norrorex.makaduevento.data.repository.event.remote.EventRetrofitInterface
import br.com.norrorex.makaduevento.services.providers.SP_LOGGED_USER
import br.com.norrorex.makaduevento.utils.SP_WHITE_LABEL
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.*
import org.junit.Test

class RetrofitBuilderProviderTest : TestBase() {

    private fun follow(): RecordedRequest {
        // blockingFirst waits for the answer, so the request is already recorded when takeRequest
        // runs.
        buildRetrofitServiceInstance(context, EventRetrofitInterface::class.java).followEvent("1").blockingFirst()
        return backend.server.takeRequest()
    }

    /**
     * The ddMMyyyy string of today, hex-encoded the same way as hashSHA256.
     */
    private val todaysHash = MessageDigest.getInstance("SHA-256")
        .digest(SimpleDateFormat("ddMMyyyy").format(Date()).toByteArray()).joinToString("") { "%02x".format(it) }

    @Test
    fun headersCarryTheStoredTokenOrTodaysHash() {
        val request = follow()
        assertEquals(TOKEN, request.getHeader("M_token"))
        assertEquals(Locale.getDefault().toLanguageTag(), request.getHeader("M_language"))
        assertEquals("YOUR_WHITELABEL_ID", request.getHeader("M_whitelabel"))
        assertEquals("1", request.getHeader("M_version"))

        // With no token stored, the client falls back to the day's hash.
        preferences.edit().remove(SP_LOGGED_USER).commit()
        assertEquals(todaysHash, follow().getHeader("M_token"))

        // The token is stored again, but a type 2 white label still makes the client send the
        // hash.
        preferences.edit().putString(SP_LOGGED_USER, TOKEN).putString(SP_WHITE_LABEL, """{"typeId": 2}""").commit()
        assertEquals(todaysHash, follow().getHeader("M_token"))
    }

    @Test
    fun aStoredEmptyGuidLogsOutAndSendsNoHeaders() {
        preferences.edit().putString(SP_LOGGED_USER, "00000000-0000-0000-0000-000000000000").commit()

        val request = follow()

        assertNull(request.getHeader("M_token"))
        assertNull(request.getHeader("M_language"))
        // The request removed the token key, so the default comes back.
        assertEquals("", preferences.getString(SP_LOGGED_USER, ""))
    }
}
