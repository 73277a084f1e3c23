/*
 * The rows a member-card block is made of. Each shows its data as plain text; the card is a solid
 * placeholder with the level name, and the barcode row shows the bitmap it is given.
 */
package com.torlanix.memberzone.custom.compose.membercarditems

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.torlanix.R
import com.torlanix.data.model.memberzone.custom.Item
import com.torlanix.memberzone.custom.data.CustomMemberCardData
import com.torlanix.memberzone.custom.data.LinksWithExtraInfoData
import com.torlanix.memberzone.custom.data.RefereeData
import com.torlanix.memberzone.v3.PhotoEditType

private val rowModifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)

/** The advanced card takes the block's card width ratio of the row; the basic one the whole row. */
@Composable
fun MemberCard(modifier: Modifier, data: CustomMemberCardData, item: Item?, isAdvance: Boolean) {
    Box(
        modifier
            .fillMaxWidth(if (isAdvance) 0.6282f else 1f)
            .aspectRatio(1.586f)
            .background(Color(0xFF455A64), RoundedCornerShape(12.dp))
            .padding(16.dp)
    ) {
        Text(data.levelName, color = Color.White)
        if (item?.isShowBarcodeIcon() == true) {
            Text(stringResource(R.string.member_card_barcode), Modifier.align(Alignment.BottomEnd), color = Color.White)
        }
    }
}

/** The photo shows when showPhoto is set; the edit actions whenever a handler is given. */
@Composable
fun NameAndLevelInfo(
    data: CustomMemberCardData,
    showPhoto: Boolean,
    onPhotoEditClick: ((PhotoEditType) -> Unit)?,
    modifier: Modifier
) {
    Row(modifier.then(rowModifier), verticalAlignment = Alignment.CenterVertically) {
        if (showPhoto) {
            val description = stringResource(R.string.member_card_photo)
            Box(Modifier.size(48.dp).background(Color.LightGray, CircleShape).semantics { contentDescription = description })
        }
        Column(Modifier.weight(1f).padding(horizontal = 8.dp)) {
            Text(data.name)
            Text(data.levelName)
        }
        onPhotoEditClick?.let { onEdit ->
            PhotoEditType.entries.forEach { type ->
                Text(stringResource(type.label), Modifier.clickable { onEdit(type) }.padding(4.dp))
            }
        }
    }
}

@Composable
fun TradesSumInfo(data: CustomMemberCardData, modifier: Modifier) {
    Text(stringResource(R.string.member_card_trades_sum, data.tradesCount, data.tradesSum), modifier.then(rowModifier))
}

@Composable
fun ECouponInfo(data: LinksWithExtraInfoData, modifier: Modifier) {
    Text(stringResource(R.string.member_card_ecoupons, data.eCouponCount), modifier.then(rowModifier))
}

@Composable
fun PointsInfo(data: LinksWithExtraInfoData, modifier: Modifier) {
    Text(stringResource(R.string.member_card_points, data.points), modifier.then(rowModifier))
}

@Composable
fun Referee(data: RefereeData) {
    Text(stringResource(R.string.member_card_referee, data.refereeName.orEmpty()), rowModifier)
}

@Composable
fun Profile(content: String) {
    Text(content, rowModifier)
}

/** Draws nothing until the barcode bitmap is ready. */
@Composable
fun MemberBarcode(modifier: Modifier, barcodeBitmap: Bitmap?) {
    barcodeBitmap?.let {
        Image(it.asImageBitmap(), stringResource(R.string.member_card_barcode), modifier.then(rowModifier).height(64.dp))
    }
}

/** A click reports the item's attributes (its url and other extra info) as strings. */
@Composable
fun CustomLink(item: Item, onCustomClickListener: (Map<String, String>) -> Unit) {
    Text(
        item.displayName,
        Modifier.clickable { onCustomClickListener(item.attributes.orEmpty().mapValues { "${it.value}" }) }
            .then(rowModifier)
            .padding(vertical = 12.dp)
    )
}
