/*
 * A Realm-stored user, keyed by id, that records only whether that user is verified.
 */
package br.com.norrorex.makaduevento.data.model.localStorage

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

@RealmClass
open class UserDTOLocal(
    @PrimaryKey
    var id: String,
    var verified: Boolean
) : RealmObject() {

    /**
     * Realm builds objects through this empty constructor.
     */
    constructor() : this("", false)

}
