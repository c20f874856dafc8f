/*
 * Shows a list of favourite items, each with a flag image, a title, a subtitle and an analytics
 * checkbox, in a RecyclerView. The adapter keeps its own copy of the items, and update replaces
 * that copy whole. Each ViewHolder sets its click and checked-change listeners once, in
 * onViewsReady. Those listeners look up the current item by adapterPosition. When the checkbox
 * changes, the item's analyticsChecked flag is written directly, so a later bind shows the same
 * state.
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
import com.zenvetro.icountries.service.ListItemFav

class FavAdapter(
    val context: Context,
    val onItemClick: (id: String) -> Unit,
    val onAnalyticsChanged: (id: String, isChecked: Boolean) -> Unit
) : RecyclerView.Adapter<FavAdapter.ViewHolder>() {

    /**
     * Backing list read by position in bind, getItemId and both listeners; only update replaces
     * its contents.
     */
    val data: MutableList<ListItemFav> = mutableListOf()

    init {
        // Stable ids come from getItemId.
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MockApp.createViewHolder(context, this, ViewHolder::class.java, parent)

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(data[position], position)

    override fun onViewRecycled(holder: ViewHolder) = holder.unbind()

    /**
     * An id of "42" gives 42; an id such as "abc" that is not a number gives 0.
     */
    override fun getItemId(position: Int): Long = data[position].id.toLongOrNull() ?: 0

    fun update(newData: List<ListItemFav>) {
        data.clear()
        data.addAll(newData)
        // A full refresh: every visible row is bound again from the new list.
        notifyDataSetChanged()
    }

    @MockAppLayout(layoutName = "page_fav_item", projectName = "icountries")
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), MockAppViewBinder {
        @MockAppView
        lateinit var selectedBackgroundContainer: View
        @MockAppView
        lateinit var flagImage: ImageView
        @MockAppView
        lateinit var titleText: TextView
        @MockAppView
        lateinit var subtitleText: TextView
        @MockAppView
        lateinit var analyticsButton: View
        @MockAppView
        lateinit var analyticsCheckBox: CheckBox

        override fun onViewsReady() {
            itemView.safeSetOnClick {
                // The click is dropped if the holder is no longer at a position, or if the
                // position is past the end of data.
                adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { position ->
                    data.getOrNull(position)?.let { item ->
                        onItemClick(item.id)
                    }
                }
            }

            analyticsButton.safeSetOnClick {
                // The button only flips the checkbox, so the checked-change listener below does
                // the actual work.
                analyticsCheckBox.isChecked = !analyticsCheckBox.isChecked
            }

            analyticsCheckBox.safeSetOnCheckedChange { isChecked ->
                adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { position ->
                    data.getOrNull(position)?.let { item ->
                        item.analyticsChecked = isChecked
                        onAnalyticsChanged(item.id, isChecked)

                        // A user toggle fades the background in or out, whereas bind sets it at
                        // once with no animation.
                        if (item.analyticsChecked) {
                            selectedBackgroundContainer.animateShow(R.anim.fade_in)
                        } else {
                            selectedBackgroundContainer.animateHide(R.anim.fade_out)
                        }
                    }
                }
            }
        }

        fun unbind() {
            // Runs when the holder is recycled, ending the flag image call tied to this ImageView.
            apiImage.cancel(flagImage)
        }

        fun bind(
            item: ListItemFav,
            position: Int
        ) {
            apiImage.loadImage(
                item.flagUrl,
                flagImage,
                onSuccess = {
                    flagImage.scaleType = ImageView.ScaleType.CENTER_CROP
                }
            )

            titleText.text = item.title
            subtitleText.text = item.subtitle

            analyticsCheckBox.safeSetChecked(item.analyticsChecked)

            // INVISIBLE rather than GONE keeps the background's space in the layout.
            selectedBackgroundContainer.visibility = if (item.analyticsChecked) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        }
    }
}
