/*
 * Exercises two custom UI views under Robolectric. The first is the bottom bar icon, whose glyph
 * text, action and badge follow its CustomUIBarIconData and active state. The second is the shop
 * logo view, which loads a URL or falls back to a drawable picked by a config flag. The logo tests
 * serve a generated PNG from a local HTTP server and change NyConfigV2's settings through
 * reflection, restoring the flag afterwards.
 */
package com.torlanix.customui

import android.graphics.drawable.BitmapDrawable
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import com.torlanix.R
import com.torlanix.base.config.NyConfigV2
import com.torlanix.customui.sectionview.CustomUIBottomBarIconView
import com.torlanix.customui.sectionview.CustomUIShopLogoView
import com.torlanix.data.model.customui.CustomUIBarIconData
import com.torlanix.data.model.customui.NavigationAction
import com.torlanix.data.model.customui.screen.page.section.CustomUISectionWrapper
import com.torlanix.data.model.customui.screen.page.section.CustomUIShopLogoData
import com.torlanix.module.login.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.util.Properties
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class CustomUIViewsTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    /**
     * The active and normal names are expected to select the icon_font_home_active and
     * icon_font_home glyph strings checked below.
     */
    private val icon = CustomUIBarIconData.Icon(active = "home_active", normal = "home")

    private fun barIcon(action: NavigationAction?) = CustomUIBottomBarIconView(context).apply {
        customUIBarIconData = CustomUIBarIconData("Home", action, icon)
    }

    @Test
    fun bottomBarIconSwitchesGlyphWithTabState() {
        val view = barIcon(null)
        // A null action is expected to become NavigationAction.None.
        assertEquals(NavigationAction.None, view.action)
        assertEquals("Home", view.iconNameView!!.text.toString())
        view.setIconActive(true)
        assertEquals(context.getString(R.string.icon_font_home_active), view.defaultIconView.text.toString())
        view.setIconActive(false)
        assertEquals(context.getString(R.string.icon_font_home), view.defaultIconView.text.toString())
    }

    @Test
    fun bottomBarIconKeepsGlyphForCustomUrlAndCustomThemeAndHides() {
        val normal = context.getString(R.string.icon_font_home)
        // A custom-URL action keeps the normal glyph even when set active.
        val customUrl = barIcon(NavigationAction.NavToCustomUrl)
        customUrl.setIconActive(true)
        assertEquals(normal, customUrl.defaultIconView.text.toString())
        assertEquals(NavigationAction.NavToCustomUrl, customUrl.action)

        // With the custom theme flag set, the active state also leaves the normal glyph.
        val themed = barIcon(null).apply { customIconThemeSetting = true }
        themed.setIconActive(true)
        assertEquals(normal, themed.defaultIconView.text.toString())

        // Setting badge content makes its container visible, so the hide check below has something
        // to hide.
        themed.badge!!.setBadgeContent("3")
        assertEquals(View.VISIBLE, themed.badgeContainer.visibility)
        themed.hideIcons()
        assertEquals(View.GONE, themed.defaultIconView.visibility)
        assertEquals(View.GONE, themed.customIconView.visibility)
        assertEquals(View.GONE, themed.badgeContainer.visibility)
    }

    @Test
    fun shopLogoLoadsCustomUrl() {
        // A 7 by 5 PNG made in memory; its width later identifies the loaded bitmap.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        // Port 0 lets the system pick a free port, read back from server.address.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/logo.png") { it.sendResponseHeaders(200, png.size.toLong()); it.responseBody.use { out -> out.write(png) } }
        server.start()
        try {
            val view = CustomUIShopLogoView(context)
            view.setup(CustomUIShopLogoData("http://127.0.0.1:${server.address.port}/logo.png"))
            // Loading is asynchronous, so wait until a drawable is set.
            idleUntil { view.imageView.drawable != null }
            assertEquals(7, (view.imageView.drawable as BitmapDrawable).bitmap.width)
        } finally {
            // Stopped in finally so a failed assertion does not leave the server bound.
            server.stop(0)
        }
    }

    @Test
    fun shopLogoFallsBackToConfiguredDefaultAndIgnoresOtherSections() {
        // settings is a static Properties field read by reflection, so the flag can be set
        // directly.
        val settings = NyConfigV2::class.java.getDeclaredField("settings").apply { isAccessible = true }.get(null) as Properties
        val view = CustomUIShopLogoView(context)
        try {
            for ((flag, logo) in listOf("false" to R.drawable.shoplogo_default, "true" to R.drawable.shoplogo_brand)) {
                settings.setProperty("use_brand_shop_logo", flag)
                // A blank URL counts as missing, so the drawable comes from the flag: the default
                // when false, the brand logo when true.
                view.setup(CustomUIShopLogoData("  "))
                assertEquals(logo, shadowOf(view.imageView.drawable).createdFromResId)
            }
            val shown = view.imageView.drawable
            // A section wrapper that is not shop logo data is ignored, and the drawable stays the
            // same instance.
            view.setup(object : CustomUISectionWrapper {})
            assertSame(shown, view.imageView.drawable)
        } finally {
            // Reset so later tests see the default flag.
            settings.setProperty("use_brand_shop_logo", "false")
        }
    }
}
