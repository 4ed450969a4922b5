/*
 * Small helpers shared across the app. They wrap the default shared preferences, Realm lookups,
 * SHA-256 hashing and push topic subscription. The white label comes from preferences when stored
 * and from a bundled raw file otherwise. Topic subscriptions use the event id as the topic name,
 * and the current topic comes from the selected event preference.
 */
package br.com.norrorex.makaduevento.utils

import android.content.Context
import android.preference.PreferenceManager
import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.backendDTO.response.whiteLabel.WhiteLabelDTO
import br.com.norrorex.makaduevento.data.model.localStorage.EventDTOLocal
import br.com.norrorex.makaduevento.data.model.localStorage.UserDTOLocal
import br.com.norrorex.makaduevento.services.providers.SP_LOGGED_USER
import br.com.norrorex.makaduevento.services.providers.getSelectedEventId
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import io.realm.Realm
import java.security.MessageDigest

const val SP_WHITE_LABEL = "M_SP_WHITE_LABEL"

/**
 * Returns an empty string, never null, for a missing key.
 */
fun getStringSharedPreferences(context: Context, key: String): String =
    PreferenceManager.getDefaultSharedPreferences(context).getString(key, "") ?: ""

/**
 * Removes only the token; the selected event and the white label stay stored.
 */
fun logout(context: Context) {
    PreferenceManager.getDefaultSharedPreferences(context).edit().remove(SP_LOGGED_USER).apply()
}

/**
 * A missing or empty cached string falls back to the raw white_label resource. The JSON is parsed
 * again on every call.
 */
fun getCacheWhiteLabel(context: Context): WhiteLabelDTO? {
    val cached = getStringSharedPreferences(context, SP_WHITE_LABEL)
    val json = if (cached.hasValue()) cached
    else context.resources.openRawResource(R.raw.white_label).bufferedReader().use { it.readText() }
    return Gson().fromJson(json, WhiteLabelDTO::class.java)
}

/**
 * Hashes the string's UTF-8 bytes and writes each byte as two lowercase hex digits, giving 64
 * characters.
 */
fun hashSHA256(text: String): String =
    MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

fun getEmptyGUID() = "00000000-0000-0000-0000-000000000000"

/**
 * Null and empty strings count as having no value.
 */
fun String?.hasValue() = !isNullOrEmpty()

/**
 * Zero counts as no value, so a resource id or count of 0 is treated as missing.
 */
fun Int.hasValue() = this != 0

/**
 * Opens and closes its own Realm instance, and returns null when no event has this id.
 */
fun getEvent(eventId: String): EventDTOLocal? {
    val realm = Realm.getDefaultInstance()
    val event = realm.where(EventDTOLocal::class.java).equalTo("id", eventId).findFirst()
    realm.close()
    return event
}

/**
 * Opens and closes its own Realm instance, and returns null when no user has this id.
 */
fun getUser(userId: String): UserDTOLocal? {
    val realm = Realm.getDefaultInstance()
    val user = realm.where(UserDTOLocal::class.java).equalTo("id", userId).findFirst()
    realm.close()
    return user
}

/**
 * The event id is used directly as the push topic name.
 */
fun subscribeToTopic(eventId: String) {
    FirebaseMessaging.getInstance().subscribeToTopic(eventId)
}

/**
 * Does nothing when no event is selected. Call it before updateSelectedEvent changes the id, or
 * the old topic stays subscribed.
 */
fun unsubscribeFromCurrentTopic(context: Context) {
    val eventId = getSelectedEventId(context)
    if (eventId.hasValue()) FirebaseMessaging.getInstance().unsubscribeFromTopic(eventId)
}
