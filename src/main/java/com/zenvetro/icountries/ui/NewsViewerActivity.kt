/*
 * Shows one news item, either from text and photo-URL extras in the launching intent or, when a
 * "newsId" extra is present, by asking NewsViewerViewModel to load it and rendering the observed
 * result. onCreate wires observers for the loaded item, the progress state and errors, clears the
 * layout's placeholder content, then calls update(). onNewIntent swaps in the new intent and calls
 * update() again. Both paths end in updatePhotoUrls, which fills pagerPhotos with one inflated
 * page per URL and loads each image in a task posted to the pager. onDestroy cancels the image
 * loads of every page still in the pager.
 */
package com.zenvetro.icountries.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.torvovio.mockapp.annotations.MockAppLayout
import com.torvovio.mockapp.annotations.MockAppView
import com.torvovio.mockapp.core.MockApp
import com.torvovio.mockapp.core.model.layouts.LayoutDescriptor
import com.torvovio.mockapp.core.model.layouts.LayoutInflater
import com.zenvetro.icountries.api.apiImage
import com.zenvetro.icountries.ext.safeSetOnClick
import com.zenvetro.icountries.service.ListItemNews
import com.zenvetro.icountries.vm.NewsViewerViewModel
import com.zenvetro.icountries.vm.ProgressState
import com.mikepenz.google_material_typeface_library.GoogleMaterial
import com.mikepenz.iconics.IconicsDrawable

@MockAppLayout(projectName = "icountries", layoutName = "view_news")
class NewsViewerActivity : BaseActivity() {
    @MockAppView
    lateinit var pagerPhotos: ViewPager
    @MockAppView
    lateinit var sourceText: TextView
    @MockAppView
    lateinit var dateText: TextView
    @MockAppView
    lateinit var newsTitleText: TextView
    @MockAppView
    lateinit var newsText: TextView
    @MockAppView
    lateinit var progress: View

    lateinit var newsViewerViewModel: NewsViewerViewModel
    /**
     * Loaded in onCreate before the first update(). updatePhotoUrls inflates it once per URL, so
     * it must be set before any photo list is shown.
     */
    lateinit var ldPhotoItem: LayoutDescriptor

    /**
     * Each argument getter reads the current intent on every access, so after setIntent they
     * return the new extras. A missing extra becomes "" here, or an empty list for the photo URLs.
     */
    private val newsTitleTextArgument: String
        get() = intent.getStringExtra(NEWS_TITLE_TEXT_EXTRA) ?: ""

    private val newsTextArgument: String
        get() = intent.getStringExtra(NEWS_TEXT_EXTRA) ?: ""

    private val dateTextArgument: String
        get() = intent.getStringExtra(DATE_TEXT_EXTRA) ?: ""

    private val sourceTextArgument : String
        get() = intent.getStringExtra(SOURCE_TEXT_EXTRA) ?: ""

    private val photoUrlsArgument: List<String>
        get() = intent.getStringArrayListExtra(PHOTO_URLS_EXTRA) ?: listOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        newsViewerViewModel = ViewModelProviders.of(this).get(NewsViewerViewModel::class.java)
        // The date and title identify the item. Opened by "newsId", the item is marked once it
        // has loaded (update(publication)).
        if (intent.getStringExtra("newsId") == null)
            newsViewerViewModel.onMarkNewsAsRead(dateTextArgument, newsTitleTextArgument)
        newsViewerViewModel.data.observe(this, Observer {
            update(it)
        })
        newsViewerViewModel.progressState.observe(this, Observer {
            // The emitted value is dereferenced with !!, so the view model must never post null
            // here.
            updateProgress(it!!.value)
        })
        newsViewerViewModel.errorMessage.observe(this, Observer {
            // After an error the message is shown and the activity closes, so a failed load never
            // leaves an empty viewer open.
            showError(it!!.value)
            finish()
        })

        // Must run before update() below, because the photo path inflates this descriptor.
        ldPhotoItem = MockApp.loadLayoutDescriptorByName(this, "icountries", "view_photo_item")

        //clean default news item from layout
            while (MockApp.getChildCount(pagerPhotos) > 0) {
                MockApp.removeViewFromParent(MockApp.getChildAt(pagerPhotos, 0))
            }
            newsTitleText.text = ""
            newsText.text = ""
            sourceText.text = ""
            dateText.text = ""

            while (MockApp.getChildCount(pagerPhotos) > 0) {
                MockApp.removeViewFromParent(MockApp.getChildAt(pagerPhotos, 0))
            }

            // Branches on the "newsId" extra: it either fills the views from the extras at once or
            // starts a load.
            update()

    }

    /**
     * The intent is replaced first because the argument getters and update() read from it; without
     * this they would keep showing the old extras. The previous item's photo pages go first.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        while (MockApp.getChildCount(pagerPhotos) > 0) {
            MockApp.removeViewFromParent(MockApp.getChildAt(pagerPhotos, 0))
        }
        update()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling each page's pending load keeps image requests from reaching views of a
        // destroyed activity. Every child must hold a view tagged "photoImage:ImageView", since
        // the cast fails otherwise.
        MockApp.iterateChildren<View>(pagerPhotos, object : MockApp.ViewChildrenIterator {
            override fun <T> processChild(parent: Any?, child: Any?, position: Int): T? {
                val photoImageView = MockApp.findViewWithCustomTag(child, "photoImage:ImageView") as ImageView
                apiImage.cancel(photoImageView)
                return null
            }
        })
    }

    fun updateProgress(state: ProgressState) {
        // The when covers both ProgressState values, so each state maps to exactly one visibility.
        progress.visibility = when (state) {
            ProgressState.IDLE -> View.INVISIBLE
            ProgressState.LOADING -> View.VISIBLE
        }
    }

    private fun update(publication: ListItemNews) {
        // Uses the same date and short-text pair as the extras path in onCreate, so both paths
        // mark an item under one key.
        newsViewerViewModel.onMarkNewsAsRead(publication.date, publication.shortText)
        newsTitleText.text = publication.shortText
        // Every newline is doubled, so "a\nb" becomes "a\n\nb" and paragraphs show with a blank
        // line between them.
        newsText.text = publication.fullText.replace("\n", "\n\n")
        sourceText.text = publication.source
        dateText.text = publication.date

        updatePhotoUrls(publication.photos)
    }

    private fun update() {
        val newsId = intent.getStringExtra("newsId")
        if (newsId == null) {
            newsTitleText.text = newsTitleTextArgument
            newsText.text = newsTextArgument.replace("\n", "\n\n")
            sourceText.text = sourceTextArgument
            dateText.text = dateTextArgument

            updatePhotoUrls(photoUrlsArgument)
        } else {
            // Nothing is shown yet. The loaded item comes back through the data observer into
            // update(publication).
            newsViewerViewModel.onLoadPublication(newsId)
        }
    }

    private fun updatePhotoUrls(urls: List<String>) {
        // The pages of an earlier list go first, so a list that comes again is not added twice.
        while (MockApp.getChildCount(pagerPhotos) > 0) {
            MockApp.removeViewFromParent(MockApp.getChildAt(pagerPhotos, 0))
        }
        for (url in urls) {
            // With attachToRoot set to true, each inflated page is added to pagerPhotos, one page
            // per URL, in list order.
            val view = LayoutInflater.inflate(this, ldPhotoItem, pagerPhotos, true)
            val photoImageView = MockApp.findViewWithCustomTag(view, "photoImage:ImageView") as ImageView

            // Clearing the drawable first means a page never shows an image left over in the
            // inflated layout.
            MockApp.setDrawable(photoImageView, null)

            // The load is posted to the pager, so it starts only after the current pass on the UI
            // thread has finished adding pages.
            pagerPhotos.post {
                apiImage.loadImage(url, photoImageView,
                        IconicsDrawable(this)
                                .icon(GoogleMaterial.Icon.gmd_image)
                                .sizeDp(128)
                                .paddingDp(32)
                                .color(0x11000000),
                        IconicsDrawable(this)
                                .icon(GoogleMaterial.Icon.gmd_broken_image)
                                .sizeDp(128)
                                .paddingDp(32)
                                .color(0x11000000), false, false, {
                    // The click handler and CENTER_CROP are set only when loadImage calls this
                    // lambda. Until then the photo is not clickable.
                    photoImageView.safeSetOnClick {
                        // Passes the drawable the view holds at click time, not the one it held
                        // when the handler was set.
                        viewDrawable(photoImageView.drawable)
                    }
                    photoImageView.scaleType = ImageView.ScaleType.CENTER_CROP
                })
            }
        }
    }

    companion object {

        /**
         * Callers must use these exact keys when they put extras, because the argument getters
         * read them by these names.
         */
        val NEWS_TITLE_TEXT_EXTRA = "NEWS_TITLE_TEXT_EXTRA"
        val NEWS_TEXT_EXTRA = "NEWS_TEXT_EXTRA"
        val DATE_TEXT_EXTRA = "DATE_TEXT_EXTRA"
        val SOURCE_TEXT_EXTRA = "SOURCE_TEXT_EXTRA"
        val PHOTO_URLS_EXTRA = "PHOTO_URLS_EXTRA"
    }
}
