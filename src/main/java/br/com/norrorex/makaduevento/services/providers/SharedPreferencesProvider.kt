/*
 * Keeps the selected event id and the logged user's token as strings in the default shared
 * preferences.
 */
package br.com.norrorex.makaduevento.services.providers

import android.content.Context
import android.preference.PreferenceManager
import br.com.norrorex.makaduevento.utils.getStringSharedPreferences

const val SP_LOGGED_USER = "M_SP_LOGGED_USER7c62b3fe-8d94-40f7-adb8-c7ca3d295542release"
const val SP_SELECTED_EVENT = "M_SP_SELECTED_EVENT"

/**
 * Returns an empty string when no event has been selected.
 */
fun getSelectedEventId(context: Context): String = getStringSharedPreferences(context, SP_SELECTED_EVENT)

/**
 * apply writes to disk in the background, but a read right after already sees the new value.
 */
fun updateSelectedEvent(context: Context, eventId: String) {
    PreferenceManager.getDefaultSharedPreferences(context).edit().putString(SP_SELECTED_EVENT, eventId).apply()
}

/**
 * Returns an empty string when no token is stored; logout removes this key.
 */
fun getUserToken(context: Context): String = getStringSharedPreferences(context, SP_LOGGED_USER)
