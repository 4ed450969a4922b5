/*
 * Shows the events the user follows, titled with the currently selected event. onCreate builds the
 * presenter, the adapter and the list in that order. onStart and onDestroy pass the lifecycle to
 * the presenter, which fills the list through setAdapterContent. The row callbacks created here
 * either unfollow an event and drop its row, or make that event the selected one, switch topic
 * subscriptions and reopen MainActivity. The add button opens EventListActivity.
 */
package br.com.norrorex.makaduevento.ui.screen.eventFollowed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.CollapsingToolbarLayout
import android.support.design.widget.CoordinatorLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.base.BaseActivity
import br.com.norrorex.makaduevento.data.model.localStorage.EventDTOLocal
import br.com.norrorex.makaduevento.services.providers.getSelectedEventId
import br.com.norrorex.makaduevento.services.providers.updateSelectedEvent
import br.com.norrorex.makaduevento.ui.custom.interfaces.ClickTracked
import br.com.norrorex.makaduevento.ui.custom.interfaces.OnRowClick
import br.com.norrorex.makaduevento.ui.screen.eventFollowed.adapter.EventFollowedAdapter
import br.com.norrorex.makaduevento.ui.screen.eventList.EventListActivity
import br.com.norrorex.makaduevento.ui.screen.mainActivity.MainActivity
import br.com.norrorex.makaduevento.utils.getEvent
import br.com.norrorex.makaduevento.utils.setDecorator
import br.com.norrorex.makaduevento.utils.subscribeToTopic
import br.com.norrorex.makaduevento.utils.unsubscribeFromCurrentTopic
import com.google.firebase.analytics.FirebaseAnalytics

class EventFollowedActivity : BaseActivity(), EventFollowedActivityViewContract, ClickTracked {

    lateinit var eventFollowedPresenter: EventFollowedPresenterContract
    /**
     * Looked up on each access rather than cached.
     */
    override val rootView: ViewGroup get() = findViewById<CoordinatorLayout>(R.id.cl_root_event_followed)
    lateinit var eventFollowedAdapter: EventFollowedAdapter
    override lateinit var firebaseAnalytics: FirebaseAnalytics

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_event_followed)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar_followed_event))

        // Clears the action bar title; the event title is shown by the CollapsingToolbarLayout
        // instead, and it stays empty if no event is found for the stored id.
        supportActionBar?.setTitle("")
        val eventId = getSelectedEventId(returnContext())
        val event = getEvent(eventId)
        val title = event?.title ?: ""
        findViewById<CollapsingToolbarLayout>(R.id.ctl_followed_events).setTitle(title)

        val addEventButton = findViewById<View>(R.id.cwb_add_event)
        addEventButton.findViewById<ImageView>(R.id.iv_default).setImageDrawable(getDrawable(R.drawable.ic_add_24dp))
        addEventButton.findViewById<TextView>(R.id.tv_default).text = getString(R.string.btn_add_event)

        setPresenter(EventFollowedPresenter(this))

        // Must be assigned before setUpRecyclerView, which reads this lateinit property and would
        // throw if it were unset.
        eventFollowedAdapter = getAdapter()
        setUpRecyclerView()

        // Set only here, after the adapter is built, which is why getAdapter fetches its own
        // FirebaseAnalytics instance.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)

        // The listener is attached last, after firebaseAnalytics, a property ClickTracked
        // requires, has been initialized.
        addEventButton.setOnClickListener(this)
    }

    override fun onStart() {
        super.onStart()
        eventFollowedPresenter.onStart()

    }

    override fun callOnclick(v: View?) {
        when (v?.id) {
            R.id.cwb_add_event -> {
                startActivity(Intent(this, EventListActivity::class.java))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        eventFollowedPresenter.onFinish()
    }

    override fun returnContext(): Context {
        return this
    }

    override fun setPresenter(presenter: EventFollowedPresenterContract) {
        this.eventFollowedPresenter = presenter
    }

    override fun activityName(): String {
        return EventFollowedActivity::class.java.simpleName
    }

    /**
     * Hands the list supplied by the presenter to the adapter.
     */
    override fun setAdapterContent(events: MutableList<EventDTOLocal>) {
        eventFollowedAdapter.updateItems(events)
    }

    private fun setUpRecyclerView() {
        val recyclerView = findViewById<RecyclerView>(R.id.rv_list_event_followed)
        recyclerView.setDecorator(this, R.drawable.shape_line_horizontal_white, LinearLayoutManager.VERTICAL)
        recyclerView.isNestedScrollingEnabled = false
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = eventFollowedAdapter
    }

    private fun getAdapter(): EventFollowedAdapter {
        val events: MutableList<EventDTOLocal> = mutableListOf()
        return EventFollowedAdapter(events, FirebaseAnalytics.getInstance(returnContext()), selectEventHandler(), removeEventHandler())
    }

    /**
     * The event is read before removeAt, because afterwards the same position would name the next
     * row; the row is removed locally right after unfollow is requested.
     */
    override fun removeEventHandler(): OnRowClick {
        return object : OnRowClick {
            override fun onPositionClicked(position: Int) {
                val event = eventFollowedAdapter.getItemAt(position)
                eventFollowedPresenter.unfollow(event.id)
                eventFollowedAdapter.removeAt(position)
            }
        }
    }

    override fun selectEventHandler(): OnRowClick {
        return object : OnRowClick {
            override fun onPositionClicked(position: Int) {
                val event = eventFollowedAdapter.getItemAt(position)
                // The steps run in this order: leave the current topic, store the new selection,
                // then subscribe to the new event's id.
                unsubscribeFromCurrentTopic(returnContext())
                updateSelectedEvent(returnContext(), event.id)
                subscribeToTopic(event.id)
                // finish() does not stop this method, so MainActivity is still started; this
                // screen is only removed from the back stack, and the new id is also passed as the
                // eventId extra.
                finish()
                val intent = Intent(returnContext(), MainActivity::class.java)
                intent.putExtra("eventId", event.id)
                startActivity(intent)
            }
        }
    }

    override fun hasBackButton(): Boolean {
        return false
    }

}
