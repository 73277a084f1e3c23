package com.torlanix.base.router.args

import android.os.Bundle
import androidx.core.os.bundleOf

/** Route arguments of the pay-later declaration: the declaration's text. */
class PayLaterDeclarationFragmentArgs(val declaration: String) {
    constructor(args: Bundle) : this(args.getString("declaration").orEmpty())

    fun toBundle() = bundleOf("declaration" to declaration)
}
