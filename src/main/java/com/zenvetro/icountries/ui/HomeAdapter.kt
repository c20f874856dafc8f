/*
 * Shows a list of countries in a RecyclerView, one row per item with flag, name, capital, sequence
 * number, indicator value, an analytics checkbox and a favourite mark. The adapter owns a mutable
 * list that update replaces wholesale. Rows are filled by bind, and unbind runs when a row is
 * recycled. Row listeners are set once per holder in onViewsReady and look up the item by the
 * holder's position at event time, so they follow the row through recycling. Checking the box
 * writes analyticsChecked back into the shared list item before reporting it.
 */
package com.zenvetro.icountries.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torvovio.mockapp.annotations.MockAppLayout
import com.torvovio.mockapp.annotations.MockAppView
import com.torvovio.mockapp.core.MockApp
import com.torvovio.mockapp.core.MockAppViewBinder
import com.zenvetro.icountries.R
import com.zenvetro.icountries.api.apiImage
import com.zenvetro.icountries.ext.animateHide
import com.zenvetro.icountries.ext.animateShow
import com.zenvetro.icountries.ext.safeSetChecked
import com.zenvetro.icountries.ext.safeSetOnCheckedChange
import com.zenvetro.icountries.ext.safeSetOnClick
import com.zenvetro.icountries.service.ListItemCountry

class HomeAdapter(
    val context: Context,
    val onItemClick: (idCountry: String) -> Unit,
    val onAnalyticsChanged: (idCountry: String, selected: Boolean) -> Unit
) : RecyclerView.Adapter<HomeAdapter.ViewHolder>() {

    /**
     * Backing list read by the adapter and by every holder's listeners; replace its contents
     * through update so the view is notified.
     */
    val data = mutableListOf<ListItemCountry>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        MockApp.createViewHolder(context, this, ViewHolder::class.java, parent)

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(data[position], position)

    override fun onViewRecycled(holder: ViewHolder) = holder.unbind()

    /**
     * The stable id is the country id parsed as a number, e.g. "250" gives 250L; an id that does
     * not parse gives 0L.
     */
    override fun getItemId(position: Int): Long = data[position].id.toLongOrNull() ?: 0L

    init {
        // Stable ids must be enabled before the adapter is attached to a RecyclerView, and they
        // depend on getItemId above.
        setHasStableIds(true)
    }

    fun update(newData: List<ListItemCountry>) {
        with(data) {
            clear()
            addAll(newData)
        }
        // Every row is redrawn, since no per-item difference is computed.
        notifyDataSetChanged()
    }

    @MockAppLayout(projectName = "icountries", layoutName = "page_home_item")
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), MockAppViewBinder {

        @MockAppView
        lateinit var flagImage: ImageView

        @MockAppView
        lateinit var nameText: TextView

        @MockAppView
        lateinit var capitalText: TextView

        @MockAppView
        lateinit var sequenceNumberText: TextView

        @MockAppView
        lateinit var indicatorValueText: TextView

        @MockAppView
        lateinit var analyticsCheckBox: CheckBox

        @MockAppView
        lateinit var analyticsButton: View

        @MockAppView
        lateinit var selectedBackgroundContainer: View

        @MockAppView
        lateinit var fav: View

        override fun onViewsReady() {
            itemView.safeSetOnClick {
                // Position is read when the click happens, not captured at bind; NO_POSITION or an
                // index outside the list is ignored.
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    data.getOrNull(position)?.let {
                        onItemClick(it.id)
                    }
                }
            }
            analyticsButton.safeSetOnClick {
                // Flipping the checkbox here sends the button through the checkbox's change
                // listener below, so both paths share one handler.
                analyticsCheckBox.isChecked = !analyticsCheckBox.isChecked
            }
            analyticsCheckBox.safeSetOnCheckedChange { isChecked ->
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    data.getOrNull(position)?.let {
                        // The new state is stored in the list item itself, so later binds of this
                        // position show it.
                        it.analyticsChecked = isChecked
                        onAnalyticsChanged(it.id, isChecked)
                        if (it.analyticsChecked) {
                            selectedBackgroundContainer.animateShow(R.anim.fade_in)
                        } else {
                            selectedBackgroundContainer.animateHide(R.anim.fade_out)
                        }
                    }
                }
            }
        }

        fun unbind() {
            // Called from onViewRecycled; cancels the flag request tied to this image view.
            apiImage.cancel(flagImage)
        }

        fun bind(item: ListItemCountry, position: Int) {
            // The sequence is one-based: position 0 shows "1".
            sequenceNumberText.text = (position + 1).toString()

            // With an empty URL no load starts.
            if (item.flagUrl.isNotEmpty()) {
                // The scale type switches to center crop only after the SVG flag loads
                // successfully.
                apiImage.loadImage(
                    url = item.flagUrl,
                    imageView = flagImage,
                    isSvg = true,
                    onSuccess = {
                        flagImage.scaleType = ImageView.ScaleType.CENTER_CROP
                    }
                )
            }

            nameText.text = item.name
            capitalText.text = item.capital
            val indicatorData = item.indicator
            indicatorValueText.text = indicatorData.formatValueWithMeasure(
                context = itemView.context,
                value = item.indicatorValue
            )
            // Checkbox and background are both set from the item so a recycled row shows this
            // item's state rather than the previous item's.
            analyticsCheckBox.safeSetChecked(item.analyticsChecked)
            selectedBackgroundContainer.visibility = if (item.analyticsChecked) View.VISIBLE else View.INVISIBLE
            // Unlike the background, which is INVISIBLE and keeps its space, fav is GONE when
            // unset and takes no space.
            fav.visibility = if (item.fav) View.VISIBLE else View.GONE
        }

    }

}
