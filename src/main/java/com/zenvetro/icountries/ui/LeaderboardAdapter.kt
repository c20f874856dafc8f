/*
 * Binds leaderboard rows to item views in a RecyclerView. The rows live in a mutable list that
 * update replaces wholesale before triggering a full refresh. Each holder writes the rank, avatar,
 * name, optional nick and formatted score time. Image loads are cancelled when a holder is
 * recycled, so a late image cannot land in a row that now shows another entry.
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
import com.zenvetro.icountries.R
import com.zenvetro.icountries.api.apiImage
import com.zenvetro.icountries.service.LeaderboardData
import com.zenvetro.icountries.service.formatScoreTime
import com.mikepenz.google_material_typeface_library.GoogleMaterial
import com.mikepenz.iconics.IconicsDrawable

class LeaderboardAdapter(val context: Context): RecyclerView.Adapter<LeaderboardAdapter.ViewHolder>() {

    /**
     * Because this is a lambda, each call builds a fresh drawable, so every avatar slot gets its
     * own instance instead of sharing one.
     */
    val defaultAvatarDrawable = {
        IconicsDrawable(context)
                .icon(GoogleMaterial.Icon.gmd_person_outline)
                .sizeDp(24)
                .paddingDp(6)
                .color(0x11000000)
    }

    init {
        // Stable ids come from getItemId below.
        setHasStableIds(true)
    }

    @MockAppLayout(layoutName = "view_leaderboard_item", projectName = "icountries")
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        // ---- mockapp fields ----
        @MockAppView lateinit var avatarImage: ImageView
        @MockAppView lateinit var sequenceNumberText: TextView
        @MockAppView lateinit var nameText: TextView
        @MockAppView lateinit var nickText: TextView
        @MockAppView lateinit var scoreTimeText: TextView
        // ---- end mockapp fields ----

        fun unbind() {
            // Called from onViewRecycled so that a pending load stops before this holder is
            // rebound.
            apiImage.cancel(avatarImage)
        }

        fun bind(item: LeaderboardData, position: Int) {
            // The rank is one more than the zero-based position, so position 0 shows "1".
            sequenceNumberText.text = (position + 1).toString()

            // An empty URL skips the loader and sets the default drawable directly.
            if (item.avatarUrl.isNotEmpty()) {
                apiImage.loadImage(item.avatarUrl, avatarImage,
                        defaultAvatarDrawable(), defaultAvatarDrawable(), true,
                        true, {
                    // Runs as a callback passed to the loader; the scale type switches to center
                    // crop only from inside that callback.
                    avatarImage.scaleType = ImageView.ScaleType.CENTER_CROP
                })
            } else
                MockApp.setDrawable(avatarImage, defaultAvatarDrawable())

            // A blank name falls back to a localized anonymous label.
            nameText.text = if (item.name.isEmpty()) context.getString(R.string.settings_anonymous) else item.name

            // Visibility is set in both branches because a reused holder may still be hidden from
            // an earlier row.
            if (item.nick.isEmpty())
                nickText.visibility = View.GONE
            else {
                nickText.visibility = View.VISIBLE
                nickText.text = item.nick
            }

            scoreTimeText.text = formatScoreTime(context, item.scoreTime)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            MockApp.createViewHolder(context, this, ViewHolder::class.java, parent)

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(data[position], position)
    }

    override fun onViewRecycled(holder: ViewHolder) {
        holder.unbind()
    }

    // Data

    val data = mutableListOf<LeaderboardData>()

    /**
     * Copies newData into the adapter's own list and redraws every row; passing an empty list
     * clears the list.
     */
    fun update(newData: List<LeaderboardData>) {
        data.clear()
        data.addAll(newData)
        notifyDataSetChanged()
    }

    /**
     * The id equals the position, so the row at position 3 always has id 3, whichever entry it
     * holds.
     */
    override fun getItemId(position: Int) = position.toLong()

}
