/*
 * Screen that lists events the user can follow. onCreate sets the layout and toolbar, creates the
 * presenter and connects a RecyclerView to an initially empty EventListAdapter. Each onStart asks
 * the presenter to load events, and the loaded list comes back through setAdapterContent. Tapping
 * a row follows that event and closes the screen. onDestroy releases the presenter.
 */
package br.com.norrorex.makaduevento.ui.screen.eventList

import android.content.Context
import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.ViewGroup
import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.base.BaseActivity
import br.com.norrorex.makaduevento.data.model.localStorage.EventDTOLocal
import br.com.norrorex.makaduevento.ui.custom.interfaces.OnRowClick
import br.com.norrorex.makaduevento.ui.screen.eventList.adapter.EventListAdapter
import br.com.norrorex.makaduevento.utils.setDecorator
import com.google.firebase.analytics.FirebaseAnalytics

class EventListActivity : BaseActivity(), EventListActivityViewContract {

    /**
     * Set through setPresenter in onCreate. It must be set before onStart, onDestroy or any row
     * click uses it.
     */
    lateinit var eventListPresenter: EventListPresenterContract
    /**
     * Looked up on every access, so it only works after setContentView. The presenter passes it to
     * EventRepository.
     */
    override val rootView: ViewGroup get() = findViewById<CoordinatorLayout>(R.id.cl_root_event_list)
    lateinit var eventListAdapter: EventListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_event_list)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar_event_list))

        // The presenter opens its Realm instance when it is built, here. It must exist before
        // onStart and before the first row click.
        setPresenter(EventListPresenter(this))

        // Starts with no events; rows appear once setAdapterContent is called.
        eventListAdapter = EventListAdapter(mutableListOf(), FirebaseAnalytics.getInstance(this), followEventHandler())
        val recyclerView = findViewById<RecyclerView>(R.id.rv_list_event)
        // Adds a vertical divider drawn with the white line shape between rows.
        recyclerView.setDecorator(this, R.drawable.shape_line_horizontal_white, LinearLayoutManager.VERTICAL)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = eventListAdapter
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so coming back to this screen reloads the list.
        eventListPresenter.onStart()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the presenter's Realm instance; follow must not run after this.
        eventListPresenter.onFinish()
    }

    override fun returnContext(): Context {
        return this
    }

    override fun setPresenter(presenter: EventListPresenterContract) {
        this.eventListPresenter = presenter
    }

    override fun activityName(): String {
        return EventListActivity::class.java.simpleName
    }

    /**
     * Called by the presenter and by EventLoadConsumer. The adapter copies the events into its own
     * list.
     */
    override fun setAdapterContent(events: MutableList<EventDTOLocal>) {
        eventListAdapter.updateItems(events)
    }

    private fun followEventHandler(): OnRowClick {
        return object : OnRowClick {
            override fun onPositionClicked(position: Int) {
                // The event is taken from the adapter at the clicked position, so the position
                // must refer to the adapter's current list.
                eventListPresenter.follow(eventListAdapter.getItemAt(position).id)
                // Closes the screen right after the follow starts. The presenter has already
                // flagged the local event as followed.
                finish()
            }
        }
    }

    /**
     * Shows the up arrow; BaseActivity then finishes this screen when it is tapped.
     */
    override fun hasBackButton(): Boolean {
        return true
    }

}
