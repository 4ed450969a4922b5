package br.com.norrorex.makaduevento.ui.custom.interfaces

import android.os.Bundle
import android.view.View
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * A click listener that logs every click to analytics before handing it to callOnclick.
 */
interface ClickTracked : View.OnClickListener {

    val firebaseAnalytics: FirebaseAnalytics

    fun callOnclick(v: View?)

    override fun onClick(v: View?) {
        val params = Bundle()
        if (v != null && v.id != View.NO_ID) params.putString("item_id", v.resources.getResourceEntryName(v.id))
        firebaseAnalytics.logEvent("select_content", params)
        callOnclick(v)
    }
}
