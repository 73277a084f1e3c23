/*
 * Platform events that ask the host app to act: cart, checkout, favourites, member card.
 */
package com.quasatra.app.morpheus.platformevent.actions.app

import com.quasatra.app.morpheus.platformevent.PlatformAction
import com.quasatra.app.morpheus.platformevent.decoder
import com.quasatra.app.morpheus.platformevent.field
import kotlinx.serialization.Serializable

/**
 * Both fields default to null, so a payload lacking either still decodes; decoder() reads it with
 * the engine's Json, which ignores unknown keys.
 */
@Serializable
data class AddToCartActionPayload(val salePageId: String? = null, val viewType: String? = null)

@Serializable
data class CheckoutActionPayload(val salePageId: String? = null, val viewType: String? = null)

/**
 * "addToCart" is the key PlatformEventCenter.dispatch looks up; registering another action under
 * the same name replaces this one.
 */
class AddToCartAction(handler: (AddToCartActionPayload?) -> Unit) :
    PlatformAction<AddToCartActionPayload>("addToCart", decoder(), handler)

class CheckoutAction(handler: (CheckoutActionPayload?) -> Unit) :
    PlatformAction<CheckoutActionPayload>("checkout", decoder(), handler)

/**
 * Only salePageId is read: a missing field, a JSON null or a non-object payload gives the handler
 * null, while a number gives its text.
 */
class InsertFavAction(handler: (String?) -> Unit) :
    PlatformAction<String>("insertFav", field("salePageId"), handler)

class DeleteFavAction(handler: (String?) -> Unit) :
    PlatformAction<String>("deleteFav", field("salePageId"), handler)

class ShowMemberCardPopupAction(handler: (String?) -> Unit) :
    PlatformAction<String>("showMemberCardPopup", field("url"), handler)
