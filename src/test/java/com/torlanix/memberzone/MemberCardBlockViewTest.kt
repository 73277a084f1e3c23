/*
 * Checks the member card block. It covers how Item JSON parsed with Gson resolves its type and
 * flags, and how MemberCardBlockView lays out member data for the BASIC, ADVANCE and NONE card
 * styles. show composes the view with fixed member, link, referee and barcode data and records
 * photo edit and item clicks into clicks. It returns a function that swaps the block's card style
 * through Compose state, so the same composition redraws.
 */
package com.torlanix.memberzone

import android.graphics.Bitmap
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onChildren
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import com.google.gson.Gson
import com.torlanix.data.model.memberzone.custom.Block
import com.torlanix.data.model.memberzone.custom.GridItemType
import com.torlanix.data.model.memberzone.custom.Item
import com.torlanix.data.model.memberzone.custom.ListItemType
import com.torlanix.data.model.memberzone.custom.MemberCardStyle
import com.torlanix.data.model.memberzone.custom.VipMemberItemType
import com.torlanix.memberzone.custom.compose.blocks.MemberCardBlockView
import com.torlanix.memberzone.custom.data.CustomMemberCardData
import com.torlanix.memberzone.custom.data.LinksWithExtraInfoData
import com.torlanix.memberzone.custom.data.RefereeData
import com.torlanix.memberzone.v3.PhotoEditType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MemberCardBlockViewTest {
    @get:Rule
    val compose = createComposeRule()

    private fun items(json: String): List<Item> = Gson().fromJson(json, Array<Item>::class.java).toList()
    /**
     * Builds an enabled, displayed item whose attributes hold isShowBarcodeIcon plus any extra
     * attribute text, which must start with a comma.
     */
    private fun item(type: String, extra: String = "") =
        """{"componentType":"$type","enabled":true,"display":true,"attributes":{"isShowBarcodeIcon":true$extra}}"""

    private val member = CustomMemberCardData("Amy", "Gold", 3, 1200, "F", "1990-01-02")
    private val clicks = mutableListOf<Any>()

    private fun show(style: MemberCardStyle, blockItems: List<Item>): (MemberCardStyle) -> Unit {
        var block by mutableStateOf(Block(style, blockItems))
        compose.setContent {
            MemberCardBlockView(
                member, LinksWithExtraInfoData(4, 250), RefereeData("Bob"), block,
                photoEditListener = { clicks += it }, modifier = Modifier,
                barcodeBitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888),
                itemClickListener = { type, info -> clicks += type; clicks += info }
            )
        }
        // The returned lambda stores a copy of the block with the new style in the state, which
        // triggers recomposition.
        return { block = block.copy(cardStyle = it) }
    }

    @Test
    fun itemResolvesTypeAndFlags() {
        // An unknown componentType resolves to a null type; the third item lacks enabled, so it is
        // not shown even though display is true.
        val parsed = items("[${item("vipMemberCard")},${item("pointsGridItem")},{\"componentType\":\"profileListItem\",\"display\":true},{\"componentType\":\"unknownItem\"}]")
        assertEquals(listOf(VipMemberItemType.VipMemberCard, GridItemType.PointsGridItem, ListItemType.ProfileListItem, null), parsed.map { it.type })
        assertTrue(parsed[0].isShow())
        assertFalse(parsed[2].isShow())
        assertEquals(true, parsed[0].isShowBarcodeIcon())
        // The flag is read only for some item types: the points grid item has it in its attributes
        // yet gives null.
        assertNull(parsed[1].isShowBarcodeIcon())
    }

    @Test
    fun basicBlockShowsNameLevelTradesAndPassesPhotoEdit() {
        show(MemberCardStyle.BASIC, items("[${item("vipMemberCard")}]"))
        compose.onNodeWithText("Amy").assertExists()
        // The level text is expected twice in the BASIC layout.
        compose.onAllNodesWithText("Gold").assertCountEquals(2)
        compose.onNodeWithText("3 orders, total 1200").assertExists()
        compose.onNodeWithText("Member barcode").assertExists()
        // BASIC shows no member photo but offers a Take photo action, whose click passes
        // PhotoEditType.TakePhoto to the photo edit listener.
        compose.onNodeWithContentDescription("Member photo").assertDoesNotExist()
        compose.onNodeWithText("Take photo").performClick()
        assertEquals(listOf<Any>(PhotoEditType.TakePhoto), clicks)
    }

    @Test
    fun advanceBlockRendersItemsInOrderUnderCardAndOtherStyleNothing() {
        val link = item("vipMemberCardBlockCustomLink", ",\"displayName\":\"Blog\",\"url\":\"/blog\"")
        // Items are listed out of any fixed layout order, so the check below shows the view
        // follows item order; the link item keeps its own JSON with extra attributes.
        val restyle = show(MemberCardStyle.ADVANCE, items("[" + listOf("pointsInfo", "vipMemberCard", link, "nameAndLevelInfo", "eCouponInfo",
            "referee", "profile", "tradesSumInfo", "vipMemberBarcode").joinToString(",") { if (it == link) it else item(it) } + "]"))
        // One text for each item that shows text, in list order; comparing the tops with their
        // sorted copy proves they stack downward.
        val order = listOf("Points: 250", "Blog", "Amy", "E-coupons: 4", "Referee: Bob", "F / 1990-01-02", "3 orders, total 1200")
        val tops = order.map { compose.onNodeWithText(it).getUnclippedBoundsInRoot().top }
        assertEquals(tops.sorted(), tops)
        compose.onAllNodesWithText("Gold").assertCountEquals(2)
        compose.onNodeWithContentDescription("Member photo").assertExists()
        compose.onNodeWithContentDescription("Member barcode").assertExists()
        compose.onNodeWithText("Take photo").assertDoesNotExist()
        compose.onNodeWithText("Blog").performClick()
        // An item click passes the item type, then its attributes as a string map, with the
        // boolean flattened to the string "true".
        assertEquals(listOf(VipMemberItemType.VipMemberCardBlockCustomLink, mapOf("isShowBarcodeIcon" to "true", "displayName" to "Blog", "url" to "/blog")), clicks)

        restyle(MemberCardStyle.NONE)
        // With the NONE style the block draws nothing, so the root has no children.
        compose.onRoot().onChildren().assertCountEquals(0)
    }
}
