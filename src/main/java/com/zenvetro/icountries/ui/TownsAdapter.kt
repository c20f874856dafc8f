/*
 * Shows a list of towns in a RecyclerView, each row with an image, a name and a formatted
 * population. update replaces the whole list and redraws it, onBindViewHolder hands each row's
 * item to ViewHolder.bind, and onViewRecycled cancels that row's image load. Tapping a row passes
 * its item's id to onItemClick.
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
import com.zenvetro.icountries.R
import com.zenvetro.icountries.api.apiImage
import com.zenvetro.icountries.ext.safeSetOnClick
import com.zenvetro.icountries.service.Indicator
import com.zenvetro.icountries.service.ListItemTown

class TownsAdapter(val context: Context, val onItemClick: (id: String) -> Unit): RecyclerView.Adapter<TownsAdapter.ViewHolder>() {
    /**
     * Backing list that every adapter callback reads by position; change it only through update so
     * the adapter is notified of the change.
     */
    val data = mutableListOf<ListItemTown>()

    init {
        setHasStableIds(true)
    }

    @MockAppLayout(layoutName = "view_town_item", projectName = "icountries")
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), MockAppViewBinder {
        val populationIndicator = Indicator.fromKey("36")
        @MockAppView
        lateinit var photoImage: ImageView
        @MockAppView
        lateinit var nameText: TextView
        @MockAppView
        lateinit var populationText: TextView

        override fun onViewsReady() {
            itemView.safeSetOnClick {
                // adapterPosition is NO_POSITION while a row is being removed or laid out, and
                // getOrNull skips a position past the end of data, so taps in those cases do
                // nothing.
                adapterPosition.let {
                    if (it != RecyclerView.NO_POSITION) {
                        data.getOrNull(it)?.let { onItemClick(it.id) }
                    }
                }
            }
        }

        fun unbind() {
            // Cancels any image load still pending for this row so it cannot finish into a view
            // that has been rebound to another town.
            apiImage.cancel(photoImage)
        }

        fun bind(item: ListItemTown, position: Int) {
            if (item.flagUrl.isNotEmpty()) {
                apiImage.loadImage(item.flagUrl, photoImage, onSuccess = {
                    photoImage.scaleType = ImageView.ScaleType.CENTER_CROP
                })
            } else {
                // Clears the image so a recycled row does not keep showing the previous town's
                // picture.
                photoImage.setImageDrawable(null)
            }
            nameText.text = item.name
            // A NaN population means no data, so the no-data string is shown instead of a
            // formatted number.
            populationText.text = if (item.population.isNaN()) context.getString(R.string.indicator_value_no_data) else populationIndicator.formatValue(context, item.population)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        MockApp.createViewHolder(context, this, ViewHolder::class.java, parent)

    override fun getItemCount() = data.size
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(data[position], position)
    }

    override fun onViewRecycled(holder: ViewHolder) {
        holder.unbind()
    }

    /**
     * Stable ids come from the item's numeric id; an id that does not parse as a Long, such as
     * "abc", gives 0.
     */
    override fun getItemId(position: Int): Long = data[position].id.toLongOrNull() ?: 0L

    fun update(newData: List<ListItemTown>) {
        data.clear()
        data.addAll(newData)
        notifyDataSetChanged()
    }

}
