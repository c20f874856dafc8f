/*
 * Shows one country's detail screen: flag, emblem and map images, link buttons, text fields,
 * yearly data values, towns, a paged news feed, a photo pager, a chat badge and a favourite
 * toggle. onCreate first blanks every view and wires the click and refresh handlers. It then
 * creates the news adapter, obtains CountryDetailViewModel and NewsViewModel, subscribes to their
 * live data, and requests the country data and the first news page. Each observer hands its
 * emission to an update method that fills the matching views, and every request is keyed by the
 * country id read from the intent extra. onStart reloads the chat data, and onDestroy cancels
 * pending image loads.
 */
package com.zenvetro.icountries.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager

import com.torvovio.mockapp.annotations.MockAppLayout
import com.torvovio.mockapp.annotations.MockAppView
import com.torvovio.mockapp.core.MockApp
import com.torvovio.mockapp.core.model.layouts.LayoutDescriptor
import com.torvovio.mockapp.core.model.layouts.LayoutInflater
import com.zenvetro.icountries.R
import com.zenvetro.icountries.api.apiImage
import com.zenvetro.icountries.convertDMS2LatLon
import com.zenvetro.icountries.ext.animateHide
import com.zenvetro.icountries.ext.animateShow
import com.zenvetro.icountries.ext.safeAddOnClick
import com.zenvetro.icountries.ext.safeSetOnClick
import com.zenvetro.icountries.service.Chat
import com.zenvetro.icountries.service.DetailCountry
import com.zenvetro.icountries.service.DetailValue
import com.zenvetro.icountries.service.ListItemNews
import com.zenvetro.icountries.service.ListItemTown
import com.zenvetro.icountries.vm.CountryDetailViewModel
import com.zenvetro.icountries.vm.NewsViewModel
import com.zenvetro.icountries.vm.ProgressState

@MockAppLayout(layoutName = "view_country", projectName = "icountries")
class CountryDetailActivity : BaseActivity() {

    /**
     * Loaded in onCreate before any observer is registered, so it is ready when updatePhotoUrls
     * inflates one page per URL from it.
     */
    lateinit var ldPhotoItem: LayoutDescriptor

    /**
     * Read from the intent on every access; a missing extra gives "" rather than null, so requests
     * still run, with an empty id.
     */
    private val countryIdArgument: String
            get() = intent.getStringExtra(COUNTRY_ID_EXTRA) ?: ""

    /**
     * Assigned in onCreate after newsAdapter is built; the adapter's lambdas reach newsViewModel
     * only when they are called later, by which time it is set.
     */
    lateinit var countryDetailViewModel: CountryDetailViewModel
    lateinit var newsViewModel: NewsViewModel

    @MockAppView
    lateinit var flagImage: ImageView

    @MockAppView
    lateinit var emblemImage: ImageView

    @MockAppView
    lateinit var mapImage: ImageView

    @MockAppView
    lateinit var wikiButton: View

    @MockAppView
    lateinit var googleMapButton: View

    @MockAppView
    lateinit var dataRecyclerView: RecyclerView

    @MockAppView
    lateinit var newsRecyclerView: RecyclerView

    @MockAppView
    lateinit var townsRecyclerView: RecyclerView

    @MockAppView
    lateinit var townsEmptyStateContainer: View

    @MockAppView
    lateinit var townsEmptyStateText: TextView

    @MockAppView
    lateinit var pagerPhotos: ViewPager

    @MockAppView
    lateinit var chatButton: View

    @MockAppView
    lateinit var chatIndicatorContainer: View

    @MockAppView
    lateinit var chatIndicatorTextView: TextView

    @MockAppView
    lateinit var favButton: View

    @MockAppView
    lateinit var favImage: ImageView

    @MockAppView
    lateinit var notFavImage: ImageView

    @MockAppView
    lateinit var newsSwipeRefreshLayout: SwipeRefreshLayout

    @MockAppView
    lateinit var newsEmptyStateContainer: View
    @MockAppView
    lateinit var newsEmptyStateText: TextView

    @MockAppView
    lateinit var newsErrorStateContainer: View
    @MockAppView
    lateinit var newsErrorStateText: TextView

    @MockAppView
    lateinit var dataYearButton: View

    @MockAppView
    lateinit var nameText: TextView

    @MockAppView
    lateinit var capitalText: TextView

    @MockAppView
    lateinit var dataYearText: TextView

    @MockAppView
    lateinit var infoText: TextView

    @MockAppView
    lateinit var langText: TextView

    @MockAppView
    lateinit var governmentText: TextView

    @MockAppView
    lateinit var religionText: TextView

    @MockAppView
    lateinit var currencyText: TextView

    @MockAppView
    lateinit var langLabelText: TextView

    @MockAppView
    lateinit var governmentLabelText: TextView

    @MockAppView
    lateinit var religionLabelText: TextView

    @MockAppView
    lateinit var currencyLabelText: TextView

    @MockAppView
    lateinit var progress: View

    /**
     * These are nullable and typed by string, so the layout may lack them; MockApp.setText
     * receives them as Any?.
     */
    @MockAppView("pagerCountry:ViewPager?")
    var pagerCountry: ViewPager? = null

    @MockAppView("dataTab:Any?")
    var dataTab: Any? = null

    @MockAppView("townsTab:Any?")
    var townsTab: Any? = null

    @MockAppView("newsTab:Any?")
    var newsTab: Any? = null

    @MockAppView("infoTab:Any?")
    var infoTab: Any? = null

    lateinit var newsAdapter: NewsAdapter

    companion object {
        /**
         * Intent key for the country id, used by callers and by the news list when it opens
         * another country.
         */
        val COUNTRY_ID_EXTRA = "COUNTRY_ID_EXTRA"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before the observers below, because a photo URL emission inflates pages from
        // this descriptor.
        ldPhotoItem = MockApp.loadLayoutDescriptorByName(this, "icountries", "view_photo_item")

        // Clear all content so the screen starts blank until the view models emit.
        MockApp.setDrawable(flagImage, null)
        MockApp.setDrawable(emblemImage, null)
        MockApp.setDrawable(mapImage, null)
        wikiButton.visibility = View.GONE
        googleMapButton.visibility = View.GONE
        dataRecyclerView.adapter = null
        newsRecyclerView.adapter = null
        townsRecyclerView.adapter = null
        // Always removes the first child until none remain, so no child is skipped as the indices
        // shift after each removal.
        while (MockApp.getChildCount(pagerPhotos) > 0) {
            MockApp.removeViewFromParent(MockApp.getChildAt(pagerPhotos, 0))
        }

        // INVISIBLE keeps the space reserved; updateChat and updateFav later reveal these views
        // with an animation.
        chatIndicatorContainer.visibility = View.INVISIBLE
        chatButton.visibility = View.INVISIBLE
        favImage.visibility = View.INVISIBLE
        notFavImage.visibility = View.INVISIBLE

        MockApp.setText(infoTab, getString(R.string.tab_info))
        MockApp.setText(newsTab, getString(R.string.tab_news))
        MockApp.setText(dataTab, getString(R.string.tab_data))
        MockApp.setText(townsTab, getString(R.string.tab_towns))

        langLabelText.text = getString(R.string.language_label)
        governmentLabelText.text = getString(R.string.government_label)
        religionLabelText.text = getString(R.string.religion_label)
        currencyLabelText.text = getString(R.string.currency_label)

        infoText.text = ""
        langText.text = ""
        governmentText.text = ""
        religionText.text = ""
        currencyText.text = ""
        nameText.text = ""
        capitalText.text = ""

        newsEmptyStateText.text = getString(R.string.news_empty_state_text)
        newsErrorStateText.text = getString(R.string.news_error_state_text)

        townsEmptyStateText.text = getString(R.string.towns_empty_state_text)

        newsEmptyStateContainer.visibility = View.GONE
        newsErrorStateContainer.visibility = View.GONE
        townsEmptyStateContainer.visibility = View.GONE

        // Pull-to-refresh clears the list and refetches the first page through onReloadNews.
        newsSwipeRefreshLayout.setOnRefreshListener {
            onReloadNews()
        }
        // The view model answers this request through the showYearsMenu live data, which opens the
        // bottom sheet.
        dataYearButton.safeAddOnClick { countryDetailViewModel.onShowDataYearMenu() }

        chatButton.safeSetOnClick {
            openChat()
        }
        // Builds the adapter only if none exists yet, so the list keeps its adapter instance.
        if (!::newsAdapter.isInitialized) {
            newsAdapter = NewsAdapter(
                this,
                onCountryClick = { id ->
                    if (id != countryIdArgument) {
                        // Only a different country opens a new detail screen; tapping the country
                        // already shown does nothing, so no duplicate screen is stacked.
                        val i = Intent(this, CountryDetailActivity::class.java)
                        i.putExtra(COUNTRY_ID_EXTRA, id)
                        startActivity(i)
                    }
                },
                onLoadData = { afterId: String ->
                    newsViewModel.onLoadData(afterId, countryIdArgument)
                }
            )
        }

        newsRecyclerView.adapter = newsAdapter

        // ViewModelProviders.of(this) scopes both view models to this activity, so after a
        // configuration change the new instance reattaches to the same ones, and their LiveData
        // redelivers the last values to the new observers.
        countryDetailViewModel = ViewModelProviders.of(this).get(CountryDetailViewModel::class.java)
        newsViewModel = ViewModelProviders.of(this).get(NewsViewModel::class.java)

        countryDetailViewModel.progressState.observe(this, Observer {

            // Any state other than IDLE counts as loading and shows the spinner.
            when (it.value) {
                ProgressState.IDLE -> progress.visibility = View.INVISIBLE
                else -> progress.visibility = View.VISIBLE
            }

        })

        newsViewModel.progressState.observe(this, Observer {
            when (it.value) {
                ProgressState.IDLE -> newsSwipeRefreshLayout.isRefreshing = false
                else -> newsSwipeRefreshLayout.isRefreshing = true
            }
        })

        // The error panel appears only when no news is listed yet; if items are already shown they
        // stay, and the adapter is told through updateOnError.
        newsViewModel.errorMessage.observe(this, Observer {
            if (newsAdapter.isEmpty()) {
                newsErrorStateContainer.visibility = View.VISIBLE
            }
            newsAdapter.updateOnError()
            newsSwipeRefreshLayout.isRefreshing = false
        })
        countryDetailViewModel.errorMessage.observe(this, Observer {
            showError(it.value)
        })
        countryDetailViewModel.country.observe(this, Observer {
            update(it)
        })
        countryDetailViewModel.countryYear.observe(this, Observer {
            updateYear(it)
        })
        countryDetailViewModel.countryValues.observe(this, Observer {
            updateValues(it)
        })
        countryDetailViewModel.countryPhotoUrls.observe(this, Observer {
            updatePhotoUrls(it)
        })
        newsViewModel.data.observe(this, Observer {
            updateNews(it)
        })
        countryDetailViewModel.countryTowns.observe(this, Observer {
            updateTowns(it)
        })
        countryDetailViewModel.showYearsMenu.observe(this, Observer {
            showYearsMenu(it)
        })
        countryDetailViewModel.chat.observe(this, Observer {
            updateChat(it)
        })

        // Requests start only after every observer is registered; onReloadNews also clears the
        // news views before asking for the first page.
        countryDetailViewModel.onLoadData(countryIdArgument)
        onReloadNews()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancel pending image loads so their onSuccess callbacks never resize views of a destroyed
        // activity.
        apiImage.cancel(flagImage)
        apiImage.cancel(emblemImage)
        apiImage.cancel(mapImage)
        // stop pending photo loads of the pager pages
        MockApp.iterateChildren(pagerPhotos, CountryDetailPhotoLoadCanceller())
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning from ChatActivity refreshes the message count on the
        // badge.
        countryDetailViewModel.onLoadDataChat(countryIdArgument)
    }

    fun onReloadNews() {
        newsErrorStateContainer.visibility = View.GONE
        newsEmptyStateContainer.visibility = View.GONE
        // updateNews appends, so the old items are cleared first; an empty afterId asks for the
        // first page.
        newsAdapter.clearData()
        newsViewModel.onLoadData("", countryIdArgument)
    }

    private fun update(country: DetailCountry?) {
        // A null emission is ignored and the views keep their previous content.
        country?.let {
            flagImage.safeSetOnClick {
                viewUrl(it.governmentSiteUrl)
            }
            it.flagUrl?.let { url ->
                apiImage.loadImage(url, flagImage)
            }
            it.emblemUrl?.let { url ->
                apiImage.loadImage(url, emblemImage, onSuccess = {
                    CountryDetailEmblemClickSetup(this)()
                    emblemImage.drawable?.let { d ->
                        if (d.intrinsicWidth > 0) {
                            // Scales the height to the measured width, truncating: a width of 300
                            // with a 200x100 drawable gives 300*100/200 = 150. The intrinsicWidth
                            // check prevents division by zero and skips drawables with no size
                            // (-1). h is 0 if the view is not measured yet, and then the height is
                            // left unchanged.
                            val h = emblemImage.measuredWidth * d.intrinsicHeight / d.intrinsicWidth
                            if (h > 0) {
                                // match the view height to the drawable's aspect ratio
                                emblemImage.layoutParams = (emblemImage.layoutParams).also {
                                    it.height = h
                                }
                            }
                        }
                    }
                })
            }
            it.mapUrl?.let { url ->
                apiImage.loadImage(url, mapImage, onSuccess = {
                    CountryDetailMapClickSetup(this)()
                    mapImage.drawable?.let { d ->
                        if (d.intrinsicWidth > 0) {
                            // Same scaling as the emblem: a width of 480 with a 640x400 map gives
                            // 480*400/640 = 300.
                            val h = mapImage.measuredWidth * d.intrinsicHeight / d.intrinsicWidth
                            if (h > 0) {
                                // match the view height to the drawable's aspect ratio
                                mapImage.layoutParams = (mapImage.layoutParams).also {
                                    it.height = h
                                }
                            }
                        }
                    }
                })
            }
            // A value shorter than two characters counts as no link: "" has count 0, so the button
            // is hidden.
            if (it.wikiUrl.count() < 2) {
                wikiButton.visibility = View.GONE
            } else {
                wikiButton.visibility = View.VISIBLE
                wikiButton.safeSetOnClick {
                    viewUrl(it.wikiUrl)
                }
            }
            // The geo: URI is built from the converted coordinates, with the raw string appended
            // as the query.
            if (it.locationCoordsString.count() < 2) {
                googleMapButton.visibility = View.GONE
            } else {
                googleMapButton.visibility = View.VISIBLE
                googleMapButton.safeSetOnClick {
                    viewUrl(
                        "geo:" + it.locationCoordsString.convertDMS2LatLon() + "?q=" + it.locationCoordsString
                    )
                }
            }
            nameText.text = it.name
            capitalText.text = it.capital
            updateFav(it.id, it.fav)
            infoText.text = it.infoText
            langText.text = it.languageText
            governmentText.text = it.governmentText
            religionText.text = it.religionText
            currencyText.text = it.currencyText
        }
    }


    /**
     * Shows exactly one of the two images. The click handler is replaced on each call and captures
     * the current state, so each tap flips it: it sends the new value to the view model and
     * redraws at once, without waiting for an emission.
     */
    fun updateFav(id: String, fav: Boolean) {
        if (fav) {
            favImage.animateShow(R.anim.scale_in)
            notFavImage.animateHide(R.anim.scale_out)
        } else {
            favImage.animateHide(R.anim.scale_out)
            notFavImage.animateShow(R.anim.scale_in)

        }

        favButton.safeSetOnClick {
            countryDetailViewModel.onChangeFav(id, !fav)
            updateFav(id, !fav)
        }
    }

    /**
     * Pages accumulate in the adapter. The empty-state panel shows only if the adapter is still
     * empty after appending, for example when the first page arrives with no items.
     */
    fun updateNews(dataToAppend: List<ListItemNews>) {
        newsAdapter.appendData(dataToAppend)
        newsSwipeRefreshLayout.isRefreshing = false
        newsErrorStateContainer.visibility = View.GONE
        newsEmptyStateContainer.visibility =
            if (newsAdapter.isEmpty()) View.VISIBLE else View.GONE
    }

    fun updateTowns(list: List<ListItemTown>) {
        // The adapter is created on the first emission and reused; later lists go through update.
        if (townsRecyclerView.adapter !is TownsAdapter) {
            townsRecyclerView.adapter = TownsAdapter(this, { id ->
                showTown(id)
            })
        }
        (townsRecyclerView.adapter as TownsAdapter).update(list)

        // Depends only on the list just received: an empty list shows the empty-state panel.
        townsEmptyStateContainer.visibility =
            if (list.isEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * Opens the town screen with the town id as its only extra.
     */
    fun showTown(id: String) {
        val i = Intent(this, TownDetailActivity::class.java)
        i.putExtra(TownDetailActivity.TOWN_ID_EXTRA, id)
        startActivity(i)
    }


    private fun updateYear(year: Int) {
        dataYearText.text = year.toString()

    }

    private fun updateValues(values: List<DetailValue>) {

        // Each value is added twice in a row, so [a, b] becomes [a, a, b, b] before it reaches the
        // adapter.
        val fullList = ArrayList<DetailValue>()
        values.forEach {
            fullList.add(it)
            fullList.add(it)
        }

        // The same reuse rule as for towns: the adapter is created once and then updated.
        if (dataRecyclerView.adapter !is DetailValuesAdapter) {
            dataRecyclerView.adapter = DetailValuesAdapter(this)
        }
        (dataRecyclerView.adapter as DetailValuesAdapter).update(fullList)
    }

    /**
     * Each emission replaces the pages with one page per URL, so a list that comes again (a
     * recreated screen gets the last one and loads anew) is not added twice.
     */
    private fun updatePhotoUrls(urls: List<String>) {
        while (MockApp.getChildCount(pagerPhotos) > 0) {
            MockApp.removeViewFromParent(MockApp.getChildAt(pagerPhotos, 0))
        }
        urls.forEach {
            val v =
                LayoutInflater.inflate(
                    this,
                    ldPhotoItem,
                    pagerPhotos,
                    true
                )
            // Each inflated page must hold a view tagged "photoImage:ImageView"; if it is missing,
            // the cast fails with an exception.
            val photoImage = MockApp.findViewWithCustomTag(v, "photoImage:ImageView") as ImageView
            MockApp.setDrawable(photoImage, null)
            // The load is posted to the pager's message queue, so it runs after the current pass;
            // onDestroy cancels loads still pending.
            pagerPhotos.post(CountryDetailPhotoLoad(it, photoImage, this))
        }
    }

    fun showYearsMenu(list: List<Int>) {
        // If inflateBSMenuIfNeeded returns null, no menu is shown; otherwise the title and list
        // views are assumed to be non-null.
        inflateBSMenuIfNeeded()?.let {
            bsMenuTitle!!.setText(R.string.year_menu_text)
            bsMenuRecyclerView!!.adapter = YearsMenuAdapter(this) {
                // Picking a year requests that year's values for this country and then collapses
                // the sheet.
                countryDetailViewModel.onLoadDataValues(countryIdArgument, it)
                collapseBottomSheet()
            }
            (bsMenuRecyclerView!!.adapter as YearsMenuAdapter).update(list)
            expandBottomSheet()
        }
    }

    fun updateChat(chat: Chat) {
        chatButton.animateShow(R.anim.scale_in)
        // The chat button is animated in on every emission. A count of 0 hides the badge with
        // GONE; a count of 3 shows "3".
        if (chat.count == 0) {
            chatIndicatorContainer.visibility = View.GONE
        } else {
            chatIndicatorTextView.text = chat.count.toString()
            chatIndicatorContainer.animateShow(R.anim.scale_in)
        }
    }

    /**
     * The country id doubles as the chat id passed to ChatActivity.
     */
    fun openChat() {
        val i = Intent(this, ChatActivity::class.java)
        i.putExtra(ChatActivity.CHAT_ID_EXTRA, countryIdArgument)
        startActivity(i)
    }
}
