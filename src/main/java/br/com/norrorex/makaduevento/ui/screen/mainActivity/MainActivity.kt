/*
 * Main screen showing the title and banner of the event whose id arrives in the intent's eventId
 * extra. The event is read from Realm. A missing extra or event gives an empty title and no banner
 * load, and there is no up arrow.
 */
package br.com.norrorex.makaduevento.ui.screen.mainActivity

import android.os.Bundle
import android.widget.TextView
import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.base.BaseActivity
import br.com.norrorex.makaduevento.utils.getEvent
import br.com.norrorex.makaduevento.utils.loadImage

class MainActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // A missing extra becomes an empty id before the lookup.
        val event = getEvent(intent.getStringExtra("eventId") ?: "")
        findViewById<TextView>(R.id.tv_main_event_title).text = event?.title ?: ""
        // Nothing is loaded when the event or its banner url is null or empty.
        loadImage(event?.bannerUrl, findViewById(R.id.iv_main_event_banner), this)
    }

    override fun activityName(): String {
        return MainActivity::class.java.simpleName
    }

    override fun hasBackButton(): Boolean {
        return false
    }

}
