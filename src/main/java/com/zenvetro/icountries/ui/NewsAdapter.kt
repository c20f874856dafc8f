/*
 * Shows a paged news list in a RecyclerView, where a null entry at the end of the list stands for
 * a "load more" row. appendData replaces the old null marker with the new page and adds a fresh
 * marker whenever the page is not empty. When the marker row is bound, loadMoreData passes the id
 * of the last real item to onLoadData, once per request; the flag it sets is cleared by appendData
 * or updateOnError. News rows show text, a thumbnail and up to three country flags, and they
 * cancel pending image loads when recycled.
 */
package com.zenvetro.icountries.ui

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torvovio.mockapp.annotations.MockAppLayout
import com.torvovio.mockapp.annotations.MockAppView
import com.torvovio.mockapp.core.MockApp
import com.torvovio.mockapp.core.MockAppViewBinder
import com.zenvetro.icountries.api.apiImage
import com.zenvetro.icountries.ext.safeSetOnClick
import com.zenvetro.icountries.service.ListItemNews
import com.mikepenz.google_material_typeface_library.GoogleMaterial
import com.mikepenz.iconics.IconicsDrawable

/**
 * By default a news click opens NewsViewerActivity with the item's fields as extras, and a flag
 * click opens CountryDetailActivity with the country id; onLoadData has no default and must be
 * supplied.
 */
class NewsAdapter(
    val context: Context,
    val onItemClick: (ListItemNews) -> Unit = {
        context.startActivity(
            Intent(context, NewsViewerActivity::class.java).apply {
                putExtra(NewsViewerActivity.DATE_TEXT_EXTRA, it.date)
                putExtra(NewsViewerActivity.NEWS_TEXT_EXTRA, it.fullText)
                putExtra(NewsViewerActivity.NEWS_TITLE_TEXT_EXTRA, it.shortText)
                putExtra(NewsViewerActivity.SOURCE_TEXT_EXTRA, it.source)
                // putStringArrayListExtra takes an ArrayList, so the photos list is copied into
                // one.
                putStringArrayListExtra(NewsViewerActivity.PHOTO_URLS_EXTRA, ArrayList(it.photos))
            },
        )
    },
    val onCountryClick: (String) -> Unit = { id ->
        context.startActivity(Intent(context, CountryDetailActivity::class.java).apply {
            putExtra(CountryDetailActivity.COUNTRY_ID_EXTRA, id)
        })
    },
    val onLoadData: (lastId: String) -> Unit,
) :
    RecyclerView.Adapter<NewsAdapter.ViewHolder>() {

    // A null entry marks the trailing "load more" item
    val data: MutableList<ListItemNews?> = ArrayList()
    // Set when a page is requested and cleared by appendData or updateOnError, so that binding the
    // marker row again does not fire a second request.
    private var _loadingNextPage = false

    init {
        // Ids come from getItemId, which returns the position itself.
        setHasStableIds(true)
    }

    companion object {
        /**
         * getItemViewType picks TYPE_PROGRESS for the null entry and TYPE_NEWS for everything
         * else.
         */
        const val TYPE_NEWS = 0
        const val TYPE_PROGRESS = 1
    }

    // A shared base type, so that onBindViewHolder and onViewRecycled can call bind and unbind
    // without knowing which kind of row they hold.
    abstract inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun unbind()
        abstract fun bind(item: ListItemNews?, position: Int)
    }

    @MockAppLayout(layoutName = "page_news_item", projectName = "icountries")
    inner class ViewHolderNews(itemView: View) : ViewHolder(itemView), MockAppViewBinder {
        @MockAppView
        lateinit var shortText: TextView

        @MockAppView
        lateinit var fullText: TextView

        @MockAppView
        lateinit var dateText: TextView

        @MockAppView
        lateinit var sourceText: TextView

        @MockAppView
        lateinit var thumbImage: ImageView

        @MockAppView
        lateinit var countryImage1: ImageView

        @MockAppView
        lateinit var countryImage2: ImageView

        @MockAppView
        lateinit var countryImage3: ImageView

        @MockAppView
        lateinit var countryImagesContainer: View

        /**
         * Looks up the holder's position when the click happens and forwards the id only while
         * that position still holds a news item.
         */
        val _onCountryClick = { id : String ->
            val pos = adapterPosition
            if (pos != RecyclerView.NO_POSITION) {
                val liNews = data.getOrNull(pos)
                if (liNews != null) {
                    this@NewsAdapter.onCountryClick(id)
                }
            }
        }

        override fun onViewsReady() {
            // The position is read at click time rather than kept from bind, so the right item is
            // used after the holder is reused. The item is marked read and notifyItemChanged
            // rebinds the row with a regular typeface before onItemClick runs.
            itemView.safeSetOnClick {
                val pos = adapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    val liNews = data.getOrNull(pos)
                    if (liNews != null) {
                        liNews.hasRead = true
                        notifyItemChanged(pos)
                        onItemClick(liNews)
                    }
                }
            }

            // The four image views start out empty before their first bind.
            MockApp.setDrawable(thumbImage, null)
            MockApp.setDrawable(countryImage1, null)
            MockApp.setDrawable(countryImage2, null)
            MockApp.setDrawable(countryImage3, null)
        }

        override fun unbind() {
            // Cancelling pending loads keeps a late image from landing on a holder that now shows
            // another item.
            apiImage.cancel(thumbImage)
            apiImage.cancel(countryImage1)
            apiImage.cancel(countryImage2)
            apiImage.cancel(countryImage3)
        }

        override fun bind(item: ListItemNews?, position: Int) {
            // Only the marker row has a null item, so there is nothing to show here.
            if (item == null) return

            // Unread titles are bold; once a click sets hasRead, the rebind switches the title to
            // the regular typeface.
            if (item.hasRead)
                shortText.typeface = Typeface.DEFAULT
            else
                shortText.typeface = Typeface.DEFAULT_BOLD

            sourceText.text = item.source
            shortText.text = item.shortText
            fullText.text = item.fullTextPreview
            dateText.text = item.date

            // Only the first thumbnail is used, and only if its URL is non-empty. The view stays
            // CENTER while the placeholder or error icon shows and switches to CENTER_CROP once
            // the image loads.
            if (item.thumbs.isNotEmpty() && item.thumbs[0].isNotEmpty()) {
                thumbImage.scaleType = ImageView.ScaleType.CENTER
                apiImage.loadImage(
                    url = item.thumbs[0],
                    imageView = thumbImage,
                    placeholder = IconicsDrawable(context)
                        .icon(GoogleMaterial.Icon.gmd_image)
                        .sizeDp(128).paddingDp(24).color(0x11000000),
                    error = IconicsDrawable(context)
                        .icon(GoogleMaterial.Icon.gmd_broken_image)
                        .sizeDp(128).paddingDp(24).color(0x11000000),
                    onSuccess = { thumbImage.scaleType = ImageView.ScaleType.CENTER_CROP },
                )
            } else {
                // A reused holder must not keep the previous item's thumbnail.
                apiImage.cancel(thumbImage)
                MockApp.setDrawable(thumbImage, null)
            }

            // With no countries the whole strip is GONE. Otherwise the first slot stays visible
            // even when blank, while slots two and three become INVISIBLE so they keep their
            // space. For example, with two countries, flags one and two load and slot three is
            // hidden.
            if (item.countries.isEmpty()) {
                countryImagesContainer.visibility = View.GONE
            } else {
                countryImagesContainer.visibility = View.VISIBLE
                if (item.countries[0].flag.isNotEmpty()) {
                    // The lambda captures this item's country id at bind time; _onCountryClick
                    // then checks at click time that the row still holds a news item.
                    countryImage1.safeSetOnClick { _onCountryClick(item.countries[0].id) }
                    countryImage1.scaleType = ImageView.ScaleType.CENTER
                    apiImage.loadImage(
                        url = item.countries[0].flag,
                        imageView = countryImage1,
                        error = IconicsDrawable(context)
                            .icon(GoogleMaterial.Icon.gmd_broken_image)
                            .sizeDp(24).paddingDp(8).color(0x11000000),
                        onSuccess = { countryImage1.scaleType = ImageView.ScaleType.CENTER_CROP },
                    )
                } else {
                    // Left empty, without the previous item's flag or its click.
                    apiImage.cancel(countryImage1)
                    MockApp.setDrawable(countryImage1, null)
                    countryImage1.setOnClickListener(null)
                }
                if (item.countries.size > 1 && item.countries[1].flag.isNotEmpty()) {
                    countryImage2.visibility = View.VISIBLE
                    countryImage2.safeSetOnClick { _onCountryClick(item.countries[1].id) }
                    countryImage2.scaleType = ImageView.ScaleType.CENTER
                    apiImage.loadImage(
                        url = item.countries[1].flag,
                        imageView = countryImage2,
                        error = IconicsDrawable(context)
                            .icon(GoogleMaterial.Icon.gmd_broken_image)
                            .sizeDp(24).paddingDp(8).color(0x11000000),
                        onSuccess = { countryImage2.scaleType = ImageView.ScaleType.CENTER_CROP },
                    )
                } else {
                    // INVISIBLE rather than GONE, so the remaining flags keep their places in the
                    // row.
                    countryImage2.visibility = View.INVISIBLE
                }
                if (item.countries.size > 2 && item.countries[2].flag.isNotEmpty()) {
                    countryImage3.visibility = View.VISIBLE
                    countryImage3.safeSetOnClick { _onCountryClick(item.countries[2].id) }
                    countryImage3.scaleType = ImageView.ScaleType.CENTER
                    apiImage.loadImage(
                        url = item.countries[2].flag,
                        imageView = countryImage3,
                        error = IconicsDrawable(context)
                            .icon(GoogleMaterial.Icon.gmd_broken_image)
                            .sizeDp(24).paddingDp(8).color(0x11000000),
                        onSuccess = { countryImage3.scaleType = ImageView.ScaleType.CENTER_CROP },
                    )
                } else {
                    countryImage3.visibility = View.INVISIBLE
                }
            }
        }

    }

    @MockAppLayout(layoutName = "view_load_more_item", projectName = "icountries")
    inner class ViewHolderProgress(itemView: View) : ViewHolder(itemView) {
        override fun unbind() {
        }

        override fun bind(item: ListItemNews?, position: Int) {
            // The marker row is bound only when the list is scrolled to its end, and binding it
            // asks for the next page.
            loadMoreData()
        }
    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder = when (viewType) {
        // Any view type other than TYPE_NEWS gets the progress row.
        TYPE_NEWS -> MockApp.createViewHolder(
            context,
            this,
            ViewHolderNews::class.java,
            parent
        )
        else -> MockApp.createViewHolder(
            context,
            this,
            ViewHolderProgress::class.java,
            parent
        )

    }

    override fun getItemCount() = data.size
    // Data items are null only for the trailing marker.
    override fun getItemViewType(position: Int) =
        if (data[position] == null) TYPE_PROGRESS else TYPE_NEWS

    override fun onBindViewHolder(holder: ViewHolder, position: Int) =
        holder.bind(data[position], position)

    override fun onViewRecycled(holder: ViewHolder) {
        // Stops image loads for the row that is leaving the screen.
        holder.unbind()
    }

    // After a failed load the marker is removed so that the row stops asking for pages; items
    // already loaded stay, and a later appendData adds the marker back.
    fun updateOnError() {
        _loadingNextPage = false
        if (data.isNotEmpty() && data.last() == null) {
            data.removeAt(data.size - 1)
            notifyDataSetChanged()
        }
    }

    // Removes every entry, including the marker.
    fun clearData() {
        data.clear()
        notifyDataSetChanged()
    }

    // For example, [A, B, null] plus [C] becomes [A, B, C, null]. Appending an empty page to [A,
    // B, C, null] leaves [A, B, C] with no marker, which ends paging.
    fun appendData(dataToAppend: List<ListItemNews>) {
        _loadingNextPage = false
        if (this.data.isNotEmpty() && this.data.last() == null) {
            this.data.removeAt(this.data.size - 1)
        }
        this.data.addAll(dataToAppend)
        if (dataToAppend.isNotEmpty()) {
            this.data.add(null)
        }
        notifyDataSetChanged()
    }

    private fun loadMoreData() {
        if (_loadingNextPage) return
        // When the list ends with the marker, the entry before last is the newest news item: [A,
        // B, null] has size 3, so data[1] gives B.id. With one entry or fewer, or if that entry is
        // null, an empty id is sent.
        val lastId = if (data.size > 1) data[data.size - 2]?.id ?: "" else ""
        _loadingNextPage = true
        onLoadData(lastId)
    }

    // True only when the list holds no entries at all, not even the marker.
    fun isEmpty(): Boolean = data.isEmpty()

    // The id is the position, so an item's id changes when items before it are added or removed.
    override fun getItemId(position: Int) = position.toLong()
}
