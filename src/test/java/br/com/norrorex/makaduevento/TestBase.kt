/*
 * Robolectric base class for the app's tests. Before each test it starts a fresh Backend and sets
 * the makaduevento.baseUrl system property to that server's url. It also runs io-scheduled RxJava
 * work on the calling thread, stores a logged-in token and empties the event and user tables in
 * Realm. After each test it shuts the server down. Helpers store Realm objects, build events, list
 * recorded requests and read shown text.
 */
package br.com.norrorex.makaduevento

import android.app.Activity
import android.preference.PreferenceManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import br.com.norrorex.makaduevento.data.model.localStorage.EventDTOLocal
import br.com.norrorex.makaduevento.data.model.localStorage.UserDTOLocal
import br.com.norrorex.makaduevento.services.providers.SP_LOGGED_USER
import host.Backend
import host.views
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import io.realm.RealmObject
import java.util.Date
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
abstract class TestBase {

    /**
     * Stored as the login token before each test; the comment tests also use it as the reader's
     * user id.
     */
    val TOKEN = "user-1"

    lateinit var backend: Backend
    /**
     * Getters, so each access reads the current test application.
     */
    val context get() = RuntimeEnvironment.getApplication()
    val preferences get() = PreferenceManager.getDefaultSharedPreferences(context)

    @Before
    fun setUpApp() {
        backend = Backend()
        System.setProperty("makaduevento.baseUrl", backend.url)
        // Trampoline runs io work at once on the test thread, so a request has finished by the
        // time the call returns.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // commit rather than apply, so the token is stored before the test body runs.
        preferences.edit().putString(SP_LOGGED_USER, TOKEN).commit()
        // Clears stored events and users so each test starts with none.
        Realm.getDefaultInstance().executeTransaction { realm ->
            realm.where(EventDTOLocal::class.java).findAll().deleteAllFromRealm()
            realm.where(UserDTOLocal::class.java).findAll().deleteAllFromRealm()
        }
    }

    @After
    fun stopBackend() = backend.server.shutdown()

    /**
     * insertOrUpdate replaces a row that has the same primary key. Storing UserDTOLocal(TOKEN,
     * true) and then UserDTOLocal(TOKEN, false) leaves one unverified user.
     */
    fun store(vararg items: RealmObject) = Realm.getDefaultInstance().executeTransaction { it.insertOrUpdate(items.toList()) }

    /**
     * The day argument goes into both Date arguments, so tests can order events by day. All other
     * fields are fixed.
     */
    fun event(id: String, title: String, followed: Boolean = false, day: Int = 1) =
        EventDTOLocal(id, Date(127, 0, day), Date(127, 0, day), title, "inst-1", followed, "", 1, "", "")

    fun stored(id: String) = Realm.getDefaultInstance().where(EventDTOLocal::class.java).equalTo("id", id).findFirst()

    /**
     * Takes every received request off the server's queue, in arrival order, as "METHOD path".
     */
    fun requests() = List(backend.server.requestCount) { backend.server.takeRequest().let { "${it.method} ${it.path}" } }

    /**
     * Reads only the rows currently laid out as children, not every adapter item.
     */
    fun titles(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_event_title).text.toString() }

    /**
     * True when any view under the window shows exactly this text.
     */
    fun shows(activity: Activity, text: String) = views(activity.window.decorView).any { it is TextView && it.text.toString() == text }
}
