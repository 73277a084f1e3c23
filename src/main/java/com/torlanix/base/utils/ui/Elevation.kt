package com.torlanix.base.utils.ui

/** Action bar elevation a screen asks for; DontChange keeps the current one. */
enum class Elevation { DontChange }
