/*
 * Shows a list of detail values in a RecyclerView whose rows alternate by position: title rows
 * show an indicator's name and measure, and value rows show a formatted value with a delta
 * indicator. The adapter keeps its own list in data, which update replaces in full before every
 * row is redrawn. onCreateViewHolder picks the holder class from the view type and has
 * MockApp.createViewHolder build it. onBindViewHolder then passes data[position] to that holder's
 * bind.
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
import com.zenvetro.icountries.service.DetailValue

class DetailValuesAdapter(val context: Context) :
    RecyclerView.Adapter<DetailValuesAdapter.ViewHolder>() {

    /**
     * The shared abstract bind lets onBindViewHolder fill any row without checking which kind of
     * holder it has.
     */
    abstract inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(item: DetailValue)
    }

    @MockAppLayout(
        layoutName = "view_data_title_item",
        projectName = "icountries",
    )
    inner class ViewHolderTitle(itemView: View) : ViewHolder(itemView) {
        @MockAppView
        lateinit var nameText: TextView

        @MockAppView
        lateinit var measureText: TextView

        override fun bind(item: DetailValue) {
            // Title rows read only the indicator, so their item's numeric fields are ignored here.
            nameText.text = item.indicator.formatName(itemView.context)
            measureText.text = item.indicator.formatMeasure(itemView.context)
        }
    }

    @MockAppLayout(
        layoutName = "view_data_value_item",
        projectName = "icountries",
    )
    inner class ViewHolderValue(itemView: View) : ViewHolder(itemView) {
        @MockAppView
        lateinit var valueText: TextView

        @MockAppView
        lateinit var deltaPositiveText: TextView

        @MockAppView
        lateinit var deltaNegativeText: TextView

        @MockAppView
        lateinit var deltaZeroText: TextView

        override fun bind(item: DetailValue) {
            valueText.text = item.indicator.formatValue(
                itemView.context,
                item.indicatorValue
            )
            // If either the value or the delta is NaN, all three delta views are hidden and none
            // of their text is changed.
            if (item.indicatorValue.isNaN() || item.delta.isNaN()) {
                deltaPositiveText.visibility = View.INVISIBLE
                deltaNegativeText.visibility = View.INVISIBLE
                deltaZeroText.visibility = View.INVISIBLE
            } else {
                // Exactly one delta view ends up visible. For example, a delta of -2.5 shows only
                // the negative view with formatDelta(-2.5), and a delta of 0.0 shows the zero view
                // without setting any text.
                if (item.delta == 0.0) {
                    deltaPositiveText.visibility = View.INVISIBLE
                    deltaNegativeText.visibility = View.INVISIBLE
                    deltaZeroText.visibility = View.VISIBLE
                } else if (item.delta < 0) {
                    deltaPositiveText.visibility = View.INVISIBLE
                    deltaNegativeText.visibility = View.VISIBLE
                    deltaZeroText.visibility = View.INVISIBLE
                    deltaNegativeText.text = item.indicator.formatDelta(
                        itemView.context,
                        item.delta
                    )
                } else {
                    deltaPositiveText.visibility = View.VISIBLE
                    deltaNegativeText.visibility = View.INVISIBLE
                    deltaZeroText.visibility = View.INVISIBLE
                    deltaPositiveText.text = item.indicator.formatDelta(
                        itemView.context,
                        item.delta
                    )
                }
            }
        }
    }

    /**
     * This list is public and mutable, so any edit made outside update must be followed by its own
     * notify call.
     */
    val data: MutableList<DetailValue> = ArrayList()

    /**
     * The type depends only on the position and never on the item, so data must be ordered title,
     * value, title, value; position 3, for example, is a value row.
     */
    override fun getItemViewType(position: Int): Int {
        // Rows alternate: even positions are titles, odd positions are values
        return if (position % 2 != 0) VIEW_TYPE_VALUE else VIEW_TYPE_TITLE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return if (viewType == VIEW_TYPE_TITLE) {
            MockApp.createViewHolder(context, this, ViewHolderTitle::class.java, parent)
        } else {
            MockApp.createViewHolder(context, this, ViewHolderValue::class.java, parent)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(data[position])
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * The new items are copied into data, so the caller's list is not kept. notifyDataSetChanged
     * then rebinds every row.
     */
    fun update(newData: List<DetailValue>) {
        data.clear()
        data.addAll(newData)
        notifyDataSetChanged()
    }

    companion object {
        val VIEW_TYPE_TITLE = 0
        val VIEW_TYPE_VALUE = 1
    }
}
