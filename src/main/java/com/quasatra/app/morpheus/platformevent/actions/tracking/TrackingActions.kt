/*
 * Platform events that ask the host app to send analytics: wish list, select content, page view.
 */
package com.quasatra.app.morpheus.platformevent.actions.tracking

import com.quasatra.app.morpheus.platformevent.PlatformAction
import com.quasatra.app.morpheus.platformevent.decoder
import kotlinx.serialization.Serializable

/**
 * Every field is optional with a null default, so the handler still receives an object when the
 * content leaves some out.
 */
@Serializable
data class DeleteFavTrackingPayload(
    val itemId: String? = null,
    val itemName: String? = null,
    val price: Double? = null
)

/**
 * price is a Double, so a whole number such as 100 in the JSON also decodes.
 */
@Serializable
data class InsertFavTrackingPayload(
    val itemId: String? = null,
    val itemName: String? = null,
    val price: Double? = null,
    val viewType: String? = null
)

/**
 * Nine string fields, all optional; only the keys present in the event are filled, the rest stay
 * null.
 */
@Serializable
data class SelectContentTrackingPayload(
    val contentType: String? = null,
    val itemId: String? = null,
    val itemName: String? = null,
    val viewType: String? = null,
    val viewId: String? = null,
    val viewTitle: String? = null,
    val contentLink: String? = null,
    val contentSource: String? = null,
    val itemListId: String? = null
)

@Serializable
data class PageViewTrackingPayload(
    val viewType: String? = null,
    val viewTitle: String? = null,
    val viewId: String? = null,
    val viewFrom: String? = null,
    val viewDetail: String? = null,
    val contentSource: String? = null
)

/**
 * These names carry the "track" prefix, so they do not collide with "insertFav" and "deleteFav"
 * from the app actions when both sets are registered on one PlatformEventCenter.
 */
class DeleteFavTrackingAction(handler: (DeleteFavTrackingPayload?) -> Unit) :
    PlatformAction<DeleteFavTrackingPayload>("trackDeleteFav", decoder(), handler)

class InsertFavTrackingAction(handler: (InsertFavTrackingPayload?) -> Unit) :
    PlatformAction<InsertFavTrackingPayload>("trackInsertFav", decoder(), handler)

/**
 * PlatformAction.handle turns a decode failure into null, so each handler must accept a null
 * payload.
 */
class SelectContentTrackingAction(handler: (SelectContentTrackingPayload?) -> Unit) :
    PlatformAction<SelectContentTrackingPayload>("trackSelectContent", decoder(), handler)

class PageViewTrackingAction(handler: (PageViewTrackingPayload?) -> Unit) :
    PlatformAction<PageViewTrackingPayload>("trackPageView", decoder(), handler)
