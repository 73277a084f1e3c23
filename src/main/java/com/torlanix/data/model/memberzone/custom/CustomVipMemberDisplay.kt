/*
 * Attribute map key names for member zone items; only the URL key is public.
 */
package com.torlanix.data.model.memberzone.custom

private const val DISPLAY_NAME_KEY = "displayName"
private const val FONT_COLOR_KEY = "fontColor"
private const val BG_COLOR_KEY = "bgColor"
private const val IMAGE_GROUP_KEY = "imageGroupKey"
const val URL_LINK_KEY = "url"
