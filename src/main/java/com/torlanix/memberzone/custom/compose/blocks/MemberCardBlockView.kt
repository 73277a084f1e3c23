/*
 * Renders the member-card block of a customizable member zone, picking a basic or an advanced
 * layout from the block's card style. MemberCardBlockView is the entry point: it hands the card,
 * coupon-and-points and referee data to one of two private composables and passes the photo-edit
 * and item-click callbacks down. The basic layout shows the card above a white panel with name,
 * level and trade totals. The advanced layout renders the block's configured items in order, then
 * draws the member card over the top of that list inside a Box. Both layouts find the card's own
 * item definition by the VipMemberCard type.
 */
package com.torlanix.memberzone.custom.compose.blocks

import android.graphics.Bitmap
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import com.torlanix.data.model.memberzone.custom.Block
import com.torlanix.data.model.memberzone.custom.ComponentType
import com.torlanix.data.model.memberzone.custom.MemberCardStyle
import com.torlanix.data.model.memberzone.custom.VipMemberItemType
import com.torlanix.memberzone.custom.compose.membercarditems.CustomLink
import com.torlanix.memberzone.custom.compose.membercarditems.ECouponInfo
import com.torlanix.memberzone.custom.compose.membercarditems.MemberBarcode
import com.torlanix.memberzone.custom.compose.membercarditems.MemberCard
import com.torlanix.memberzone.custom.compose.membercarditems.NameAndLevelInfo
import com.torlanix.memberzone.custom.compose.membercarditems.PointsInfo
import com.torlanix.memberzone.custom.compose.membercarditems.Profile
import com.torlanix.memberzone.custom.compose.membercarditems.Referee
import com.torlanix.memberzone.custom.compose.membercarditems.TradesSumInfo
import com.torlanix.memberzone.custom.data.CustomMemberCardData
import com.torlanix.memberzone.custom.data.LinksWithExtraInfoData
import com.torlanix.memberzone.custom.data.RefereeData
import com.torlanix.memberzone.v3.PhotoEditType

@Composable
internal fun MemberCardBlockView(
    memberCardData: CustomMemberCardData,
    couponAndPointsData: LinksWithExtraInfoData,
    refereeData: RefereeData,
    block: Block,
    photoEditListener: (PhotoEditType) -> Unit,
    modifier: Modifier,
    barcodeBitmap: Bitmap?,
    itemClickListener: (itemType: ComponentType, additionalInfo: Map<String, String>) -> Unit
) {
    // Any card style other than BASIC or ADVANCE falls to the else branch and emits nothing, so
    // the block takes no space at all.
    when (block.cardStyle) {
        MemberCardStyle.BASIC -> {
            // The basic layout gets only the card data and the photo-edit callback; coupon,
            // points, referee, barcode and item clicks are not used by it.
            BasicMemberCardBlock(
                memberCardData = memberCardData,
                block = block,
                photoEditListener = { photoEditListener(it) },
                modifier = modifier
            )
        }

        MemberCardStyle.ADVANCE -> {
            // No photo-edit callback reaches the advanced layout, so its name row is built with a
            // null edit handler.
            AdvanceMemberCardBlock(
                memberCardData = memberCardData,
                couponAndPointsData = couponAndPointsData,
                refereeData = refereeData,
                block = block,
                modifier = modifier,
                barcodeBitmap = barcodeBitmap,
                itemClickListener = { type, additionalInfo ->
                    itemClickListener(type, additionalInfo)
                }
            )
        }

        else -> {
            // do nothing
        }
    }
}

@Composable
private fun BasicMemberCardBlock(
    memberCardData: CustomMemberCardData,
    block: Block,
    photoEditListener: (PhotoEditType) -> Unit,
    modifier: Modifier
) {
    // Keyed on block, so the lookup reruns only when a different block arrives; if items is null
    // or holds no VipMemberCard entry, the result is null and MemberCard is still called with that
    // null item.
    val memberCardItem = remember(block) {
        block.items?.find {
            it.type == VipMemberItemType.VipMemberCard
        }
    }
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        MemberCard(
            modifier = Modifier.padding(vertical = 8.dp),
            data = memberCardData,
            item = memberCardItem,
            isAdvance = false
        )
        // The caller's modifier is applied to this inner white panel rather than the outer Column,
        // so padding passed in affects only the panel under the card.
        Column(
            modifier = modifier
                .fillMaxWidth()
                .background(Color.White),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The photo is hidden here, yet the edit callback is still wired through to the
            // caller.
            NameAndLevelInfo(
                data = memberCardData,
                showPhoto = false,
                onPhotoEditClick = { photoEditListener(it) },
                modifier = Modifier.padding(vertical = 8.dp)
            )
            TradesSumInfo(
                data = memberCardData,
                modifier = Modifier.padding(vertical = 8.dp)
            )
        }
    }
}

@Composable
private fun AdvanceMemberCardBlock(
    memberCardData: CustomMemberCardData,
    couponAndPointsData: LinksWithExtraInfoData,
    refereeData: RefereeData,
    block: Block,
    modifier: Modifier,
    barcodeBitmap: Bitmap?,
    itemClickListener: (type: ComponentType, additionalInfo: Map<String, String>) -> Unit
) {
    // Reading the configuration ties the size calculation below to the current screen width, so it
    // is redone when that width changes.
    val configuration = LocalConfiguration.current
    val itemDefs = block.items.orEmpty()
    val itemHorizontalPadding: Int = 16
    val itemVerticalPadding: Int = 6
    val cardWidthRatio = 0.6282420749279539
    // Worked example for a 360dp-wide screen: 360 - 32 = 328; cardWidth = (328 *
    // 0.6282420749279539).toInt() = 206; avatarSize = (206 / 1.5).toInt() = 137; overlapHeight =
    // 206 / 3 = 68 by integer division.
    val screenWidth = configuration.screenWidthDp - (itemHorizontalPadding * 2)
    val cardWidth = (screenWidth * cardWidthRatio).toInt()
    val avatarSize: Int = (cardWidth / 1.5).toInt()
    val overlapHeight = cardWidth / 3
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Children of the Box share its top-start corner, and the member card is emitted after the
        // item column, so it is drawn over the column's top area.
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // reserves the top space that the member card drawn above in the Box overlaps
                Spacer(modifier = Modifier.height(avatarSize.dp))
                // Worked example continued: the top padding is 68 + 16 = 84dp. The item list
                // therefore starts 137 + 84 = 221dp below the Box top. The 16 horizontal-padding
                // value is also reused here as the vertical spacing.
                Column(
                    modifier = modifier.padding(
                        top = (overlapHeight.dp + itemHorizontalPadding.dp),
                        bottom = itemHorizontalPadding.dp
                    ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Items render in the order block.items lists them. A type with no branch
                    // below, such as VipMemberCard itself, emits nothing in this list.
                    itemDefs.forEach { item ->
                        when (item.type) {
                            VipMemberItemType.VipMemberBarcode -> {
                                MemberBarcode(
                                    modifier = Modifier.padding(vertical = itemVerticalPadding.dp),
                                    barcodeBitmap = barcodeBitmap
                                )
                            }

                            VipMemberItemType.NameAndLevelInfo -> {
                                NameAndLevelInfo(
                                    data = memberCardData,
                                    showPhoto = true,
                                    onPhotoEditClick = null,
                                    modifier = Modifier.padding(vertical = itemVerticalPadding.dp)
                                )
                            }

                            VipMemberItemType.TradesSumInfo -> {
                                TradesSumInfo(
                                    data = memberCardData,
                                    modifier = Modifier.padding(vertical = itemVerticalPadding.dp)
                                )
                            }

                            VipMemberItemType.ECouponInfo -> {
                                ECouponInfo(
                                    data = couponAndPointsData,
                                    modifier = Modifier.padding(vertical = itemVerticalPadding.dp)
                                )
                            }

                            VipMemberItemType.PointsInfo -> {
                                PointsInfo(
                                    data = couponAndPointsData,
                                    modifier = Modifier.padding(vertical = itemVerticalPadding.dp)
                                )
                            }

                            // Referee and Profile get no vertical padding, unlike the other rows.
                            VipMemberItemType.Referee -> {
                                Referee(data = refereeData)
                            }

                            VipMemberItemType.Profile -> {
                                Profile(content = memberCardData.getMemberZoneProfile())
                            }

                            // The click is reported with the fixed VipMemberCardBlockCustomLink
                            // type plus whatever map CustomLink supplies.
                            VipMemberItemType.VipMemberCardBlockCustomLink -> {
                                CustomLink(
                                    item = item,
                                    onCustomClickListener = {
                                        itemClickListener(
                                            VipMemberItemType.VipMemberCardBlockCustomLink,
                                            it
                                        )
                                    },
                                )
                            }
                        }
                    }
                }
            }
            // Keyed on itemDefs, so the search for the card entry reruns only when the item list
            // changes.
            val memberCardItem = remember(itemDefs) {
                itemDefs.find { it.type == VipMemberItemType.VipMemberCard }
            }
            // Without a card entry no card is drawn, but the spacer and top padding above still
            // leave the empty space it would cover.
            memberCardItem?.let {
                // The 16dp horizontal padding here matches the two 16dp margins subtracted from
                // the screen width when cardWidth was derived.
                MemberCard(
                    modifier = Modifier.padding(
                        horizontal = itemHorizontalPadding.dp,
                        vertical = 8.dp
                    ),
                    data = memberCardData,
                    item = it,
                    isAdvance = true
                )
            }
        }
    }
}
