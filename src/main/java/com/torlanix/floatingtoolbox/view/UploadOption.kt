/*
 * The choices of the chat bot's upload dialog.
 */
package com.torlanix.floatingtoolbox.view

enum class UploadOption {
    CAMERA,
    FILE,
}
