/*
 * Rows of the store list: name, address, phone and, in nearby mode with a known location, the
 * distance to the store. A tap hands the store to [onItemClickListener].
 */
package com.torlanix.o2oshop.newlocation

import android.content.Context
import android.location.Location
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torlanix.R
import com.torlanix.base.helper.NyLocation
import com.torlanix.data.model.newo2o.LocationListDataList

/**
 * Keeps its own list of shops: addShops fills it and clear empties it. The nearby flag and the
 * last known location are read for every row at bind time.
 */
class O2OLocationListAdapter(
    private val context: Context,
    private val onItemClickListener: (LocationListDataList) -> Unit
) : RecyclerView.Adapter<O2OLocationListAdapter.ShopViewHolder>() {
    private val shops = ArrayList<LocationListDataList>()
    /**
     * Each addShops call overwrites this flag, so the most recent call decides the mode for rows
     * bound from then on.
     */
    private var nearby = false
    /**
     * Stays null until updateLocation is called; while it is null, no distance is shown.
     */
    private var location: NyLocation? = null

    class ShopViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.o2o_location_name)
        val address: TextView = view.findViewById(R.id.o2o_location_address)
        val tel: TextView = view.findViewById(R.id.o2o_location_tel)
        val distance: TextView = view.findViewById(R.id.o2o_location_distance)
    }

    fun clear() {
        shops.clear()
        // Every row is removed, so the whole data set is reported as changed.
        notifyDataSetChanged()
    }

    fun addShops(list: List<LocationListDataList>, nearby: Boolean) {
        this.nearby = nearby
        // Rows are only appended, so only the new range is notified. For example, 10 shops plus a
        // page of 5 notifies positions 10 to 14.
        val start = shops.size
        shops.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    /**
     * Returns the adapter's own list, not a copy, and changing it triggers no notify calls.
     */
    fun getShopList() = shops

    fun updateLocation(location: NyLocation) {
        this.location = location
        // Every row's distance text depends on the location, so all rows are rebound.
        notifyDataSetChanged()
    }

    override fun getItemCount() = shops.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ShopViewHolder(LayoutInflater.from(context).inflate(R.layout.o2o_location_list_item, parent, false))

    override fun onBindViewHolder(holder: ShopViewHolder, position: Int) {
        val shop = shops[position]
        holder.name.text = shop.name
        holder.address.text = shop.address
        holder.tel.text = shop.tel
        val lat = location?.latitude
        val lng = location?.longitude
        // A distance is shown only in nearby mode and only when both coordinates are known;
        // otherwise the text is cleared, which also resets recycled rows.
        holder.distance.text = if (nearby && lat != null && lng != null) {
            val meters = FloatArray(1)
            // distanceBetween writes the distance in meters into meters[0].
            Location.distanceBetween(lat, lng, shop.latitude, shop.longitude, meters)
            // Dividing by 1000 gives kilometres; for example, 2500 m passes 2.5 to the distance
            // string.
            context.getString(R.string.o2o_location_distance, meters[0] / 1000)
        } else {
            ""
        }
        // The click handler is set on every bind, so a recycled row hands over its current shop.
        holder.itemView.setOnClickListener { onItemClickListener(shop) }
    }
}
