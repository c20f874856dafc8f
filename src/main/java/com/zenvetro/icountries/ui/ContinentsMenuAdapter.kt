/*
 * Supplies the rows of the continent menu list from its own list, which update replaces wholesale.
 * Row views come from MockApp.createViewHolder and are filled by ViewHolder.bind. A tap sends the
 * tapped item to the onItemSelected callback.
 */
package com.zenvetro.icountries.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torvovio.mockapp.annotations.MockAppLayout
import com.torvovio.mockapp.annotations.MockAppView
import com.torvovio.mockapp.core.MockApp
import com.torvovio.mockapp.core.MockAppViewBinder
import com.zenvetro.icountries.service.ListItemContinent

class ContinentsMenuAdapter(
    val context: Context,
    val onItemSelected: (continent: ListItemContinent) -> Unit
) : RecyclerView.Adapter<ContinentsMenuAdapter.ViewHolder>() {

    val data: MutableList<ListItemContinent> = mutableListOf()

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(data[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return MockApp.createViewHolder(context, this, ViewHolder::class.java, parent)
    }

    fun update(newData: List<ListItemContinent>) {
        // The list is cleared and refilled in place, followed by a full rebind with no diffing, so
        // the old contents are dropped even when newData is empty.
        data.clear()
        data.addAll(newData)
        notifyDataSetChanged()
    }

    @MockAppLayout(layoutName = "bs_menu_item", projectName = "icountries")
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), MockAppViewBinder {

        @MockAppView
        lateinit var image: ImageView

        @MockAppView
        lateinit var title: TextView

        override fun onViewsReady() {
                    itemView.setOnClickListener {
                        // The position is read when the tap happens, not when the listener is set,
                        // so a recycled holder reports its current item; NO_POSITION (for a row
                        // being removed or awaiting layout) is ignored.
                        val position = adapterPosition
                        if (position != RecyclerView.NO_POSITION) {
                            onItemSelected(data[position])
                        }
                    }
        }

        fun bind(item: ListItemContinent) {
            item.assignToImageView(image)
            title.text = item.name
        }
    }

}
