/*
 * Stores one event in the Realm database, keyed by id, with startDate indexed for queries.
 */
package br.com.norrorex.makaduevento.data.model.localStorage

import io.realm.RealmObject
import io.realm.annotations.Index
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

import java.util.Date

@RealmClass
open class EventDTOLocal(
    @PrimaryKey
    var id: String,
    @Index
    var startDate: Date,
    var endDate: Date,
    var title: String,
    var institutionId: String,
    var followed: Boolean,
    var subscribeUrl: String,
    var timelineInteractionType: Int,
    var password: String,
    var bannerUrl: String
) : RealmObject() {

    /**
     * Realm needs a no-argument constructor; this one fills every field with empty or default
     * values.
     */
    constructor() : this("", Date(), Date(), "", "", false, "",
        1, "", "")

}
