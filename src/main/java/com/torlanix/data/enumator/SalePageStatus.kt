package com.torlanix.data.enumator

/** A sale page's selling status, as the API names it (statusDef). */
enum class SalePageStatus { Normal, NoStart, SoldOut, Closed }
