package com.torlanix.base.facebook

/**
 * The app's Facebook SDK component. Facebook is not rebuilt here (sign-in stand-in): it holds nothing.
 */
class FbComponent
