/*
 * Picks the strategy of the configured chat vendor. Every vendor here is reached through its web
 * chat page at the chat-bot link of the settings.
 */
package com.torlanix.floatingtoolbox.chatbot

import com.torlanix.base.config.NyConfigV2

object ChatBotVendorFactory {
    fun create(vendorName: String): ChatBotVendorStrategy =
        WebChatBotVendor(vendorName, NyConfigV2.getChatBotConfig().getLink())
}
