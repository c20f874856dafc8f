/*
 * Lists Indicator items as menu rows that show each item's formatted name. update replaces the
 * whole list and refreshes every row. Rows are created by MockApp.createViewHolder, and each row's
 * onViewsReady hides its image and installs a click listener that passes the tapped Indicator to
 * onItemSelected.
 */
package com.zenvetro.icountries.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torvovio.mockapp.annotations.MockAppLayout
import com.torvovio.mockapp.annotations.MockAppView
import com.torvovio.mockapp.core.MockApp
import com.torvovio.mockapp.core.MockAppViewBinder
import com.zenvetro.icountries.service.Indicator

class IndicatorsMenuAdapter(val context: Context, val onItemSelected: (Indicator) -> Unit) : RecyclerView.Adapter<IndicatorsMenuAdapter.ViewHolder>() {


    /**
     * Read both when binding and when handling clicks. Change it through update so the adapter is
     * notified.
     */
    val data = mutableListOf<Indicator>()

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: IndicatorsMenuAdapter.ViewHolder, position: Int) {
        holder.bind(data[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IndicatorsMenuAdapter.ViewHolder {
        return MockApp.createViewHolder(context, this, ViewHolder::class.java, parent)
    }

    fun update(newData: List<Indicator>) {
        data.clear()
        data.addAll(newData)
        // Redraws every row, with no item-level diffing.
        notifyDataSetChanged()
    }

    @MockAppLayout(layoutName = "bs_menu_item", projectName = "icountries")
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), MockAppViewBinder {

        @MockAppView
        lateinit var title: TextView

        @MockAppView
        lateinit var imageContainer: View

        override fun onViewsReady() {
            itemView.setOnClickListener {
                val position = adapterPosition
                // adapterPosition is NO_POSITION while the item is removed or awaiting layout, and
                // indexing data with it would throw.
                if (position != RecyclerView.NO_POSITION) {
                    val item = data[position]
                    onItemSelected(item)
                }
            }

            // Hidden for every row, since bind only sets the title.
            imageContainer.visibility = View.GONE
        }

        fun bind(item: Indicator) {
            title.text = item.formatName(itemView.context)
        }
    }
}
