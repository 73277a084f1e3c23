/*
 * Where a custom-UI bar item navigates when tapped.
 */
package com.torlanix.data.model.customui

enum class NavigationAction {
    None,
    NavToCustomUrl,
}
