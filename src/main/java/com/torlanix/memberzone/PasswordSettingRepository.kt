package com.torlanix.memberzone

/**
 * The member zone's password settings. The login screen's view model factory is handed one; nothing of it
 * is called in this repo.
 */
class PasswordSettingRepository
