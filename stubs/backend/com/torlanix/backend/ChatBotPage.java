/*
 * Stand-in for the chat vendor's page (the settings' chat_bot_link), an outside service that can't be had
 * here: a plain HTML page naming the shop and the page the member came from (the query's shopId and url),
 * with a file input for uploads and a button that closes the sheet through the app's "ChatBotApp" bridge.
 */
package com.torlanix.backend;

public final class ChatBotPage {
    private ChatBotPage() {
    }

    public static void register() {
        ShopBackend.route("GET", "/chatbot", r -> "<html><body><h3>Chat with shop " + r.param("shopId") + "</h3>"
                + "<p>You came from: " + r.param("url") + "</p><input type=\"file\">"
                + "<button onclick=\"ChatBotApp.close()\">Close</button></body></html>");
    }
}
