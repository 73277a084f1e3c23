package com.torlanix.base.component

/**
 * The app's manager of device and advertising ids; the login screen is handed one and calls none of it here.
 */
interface IIdManager
