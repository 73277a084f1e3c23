package com.torlanix.nineyirouter.routeargs

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * A fragment screen's route arguments: [T] made by its (Bundle) constructor from the fragment's arguments.
 */
inline fun <reified T : Any> Fragment.routeArgs(): Lazy<T> =
    lazy { T::class.java.getConstructor(Bundle::class.java).newInstance(requireArguments()) }
