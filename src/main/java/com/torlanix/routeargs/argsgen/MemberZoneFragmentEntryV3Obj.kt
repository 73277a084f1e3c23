package com.torlanix.routeargs.argsgen

/**
 * Route of the member zone's entry screen.
 */
object MemberZoneFragmentEntryV3Obj {
    const val key = "MemberZoneFragmentEntryV3"
}
