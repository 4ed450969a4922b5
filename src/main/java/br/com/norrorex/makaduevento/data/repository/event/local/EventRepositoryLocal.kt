/*
 * Reads cached events from the default Realm and returns detached copies, either every event
 * sorted by startDate ascending or only those with followed set to true. Each call opens and
 * closes its own Realm instance.
 */
package br.com.norrorex.makaduevento.data.repository.event.local

import br.com.norrorex.makaduevento.data.model.localStorage.EventDTOLocal
import io.realm.Realm
import io.realm.Sort

class EventRepositoryLocal {

    fun loadFromCache(): List<EventDTOLocal> {
        val realm = Realm.getDefaultInstance()
        val response = realm.copyFromRealm(realm.where(EventDTOLocal::class.java)
                .findAll()
                .sort("startDate", Sort.ASCENDING))
        // The Realm instance is closed before the list is returned, so it holds unmanaged copies.
        realm.close()
        return response
    }

    /**
     * No sort is applied here, so the followed list comes back in Realm's query order rather than
     * by startDate.
     */
    fun loadFollowedEvents(): List<EventDTOLocal> {
        val realm = Realm.getDefaultInstance()
        val response = realm.copyFromRealm(realm.where(EventDTOLocal::class.java)
                .equalTo("followed", true)
                .findAll())
        realm.close()
        return response
    }
}
