// Stand-in for Firebase Messaging, which needs Google's servers and the project's keys: it logs
// each topic it is given.
package com.google.firebase.messaging

import android.util.Log

class FirebaseMessaging private constructor() {

    fun subscribeToTopic(topic: String) {
        Log.i("FirebaseMessaging", "subscribe $topic")
    }

    fun unsubscribeFromTopic(topic: String) {
        Log.i("FirebaseMessaging", "unsubscribe $topic")
    }

    companion object {
        @JvmStatic
        fun getInstance() = FirebaseMessaging()
    }
}
