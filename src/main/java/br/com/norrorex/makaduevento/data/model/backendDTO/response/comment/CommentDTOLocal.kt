/*
 * A Realm-stored comment as a comment row shows it: author name and picture, text, date, author
 * id, and the reader's like state and count.
 */
package br.com.norrorex.makaduevento.data.model.backendDTO.response.comment

import io.realm.RealmObject
import io.realm.annotations.RealmClass

import java.util.Date

@RealmClass
open class CommentDTOLocal(
    var liked: Boolean,
    var userPicture: String?,
    var userNamePosted: String,
    var dateCreated: Date,
    var likeCount: Int,
    var text: String,
    var userId: String
) : RealmObject() {

    /**
     * Realm builds objects through this no-argument constructor; the defaults are not liked, no
     * picture, the current date and zero likes.
     */
    constructor() : this(false, null, "", Date(), 0, "", "")

}
