/*
 * The area picker of the store list: a dialog of the cities (the provinces of the tree, after "all
 * locations"), then one of the chosen city's areas (after "all of the city"). [onPicked] gets the
 * city and area ids, 0 standing for all; the current choice is checked.
 */
package com.torlanix.o2oshop.newlocation.storetree

import android.app.AlertDialog
import android.content.Context
import com.torlanix.R
import com.torlanix.data.model.newo2o.CityAreaList

class StoreTreeShower(
    private val context: Context,
    private val root: CityAreaList,
    private val provinceId: Int,
    private val cityId: Int,
    private val onPicked: (Int, Int) -> Unit
) {
    fun show() {
        val provinces = root.children.orEmpty()
        val names = listOf(context.getString(R.string.o2o_newlocation_header_left)) + provinces.map { it.name }
        open(names, provinces.indexOfFirst { it.id == provinceId } + 1) { i ->
            if (i == 0) onPicked(0, 0) else showCities(provinces[i - 1])
        }
    }

    private fun showCities(province: CityAreaList) {
        val cities = province.children.orEmpty()
        val names = listOf(context.getString(R.string.o2o_store_tree_all_of, province.name)) + cities.map { it.name }
        val checked = if (province.id == provinceId) cities.indexOfFirst { it.id == cityId } + 1 else -1
        open(names, checked) { i -> onPicked(province.id, if (i == 0) 0 else cities[i - 1].id) }
    }

    private fun open(names: List<String?>, checked: Int, onClick: (Int) -> Unit) {
        dismissDialog()
        dialog = AlertDialog.Builder(context).setTitle(R.string.o2o_store_tree_title)
            .setSingleChoiceItems(names.toTypedArray(), checked) { _, which -> onClick(which) }
            .show()
    }

    companion object {
        private var dialog: AlertDialog? = null

        fun dismissDialog() {
            dialog?.dismiss()
            dialog = null
        }
    }
}
