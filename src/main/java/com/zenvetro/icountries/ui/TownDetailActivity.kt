/*
 * Shows one town's details and reacts to the data that TownDetailViewModel publishes. onCreate
 * clears the bound views, wires the click handlers, gets the view model and observes its LiveData
 * streams. Each stream drives one update method: town fields and links, the year label, yearly
 * values, the photo pager, the year menu or the chat badge. The town id is read from the
 * TOWN_ID_EXTRA string extra and passed to the view model on create, on every start for chat data
 * and when a year is picked; openChat also passes it to ChatActivity. In onDestroy, pending photo
 * loads are cancelled.
 */
package com.zenvetro.icountries.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.MainThread
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.torvovio.mockapp.annotations.MockAppLayout
import com.torvovio.mockapp.annotations.MockAppView
import com.torvovio.mockapp.core.MockApp
import com.torvovio.mockapp.core.model.layouts.LayoutDescriptor
import com.torvovio.mockapp.core.model.layouts.LayoutInflater
import com.zenvetro.icountries.R
import com.zenvetro.icountries.convertDMS2LatLon
import com.zenvetro.icountries.api.apiImage
import com.zenvetro.icountries.ext.animateHide
import com.zenvetro.icountries.ext.animateShow
import com.zenvetro.icountries.ext.safeAddOnClick
import com.zenvetro.icountries.ext.safeSetOnClick
import com.zenvetro.icountries.service.Chat
import com.zenvetro.icountries.service.DetailTown
import com.zenvetro.icountries.service.DetailValue
import com.zenvetro.icountries.vm.ErrorMessageTarget
import com.zenvetro.icountries.vm.TownDetailViewModel
import com.mikepenz.google_material_typeface_library.GoogleMaterial
import com.mikepenz.iconics.IconicsDrawable

@MockAppLayout(projectName = "icountries", layoutName = "view_town")
class TownDetailActivity : BaseActivity() {

    @MockAppView
    lateinit var nameText: TextView

    @MockAppView
    lateinit var countryText: TextView

    @MockAppView
    lateinit var flagImage: ImageView

    @MockAppView
    lateinit var infoText: TextView

    @MockAppView
    lateinit var pagerPhotos: ViewPager

    @MockAppView
    lateinit var wikiButton: View

    @MockAppView
    lateinit var googleMapButton: View

    @MockAppView
    lateinit var favButton: View

    @MockAppView
    lateinit var notFavImage: ImageView

    @MockAppView
    lateinit var favImage: ImageView

    @MockAppView
    lateinit var chatIndicatorContainer: View

    @MockAppView
    lateinit var chatIndicatorTextView: TextView

    @MockAppView
    lateinit var chatButton: View

    /**
     * Typed Any?, so text is set through MockApp.setText rather than on a TextView.
     */
    @MockAppView("dataTab:Any?")
    var dataTab: Any? = null

    @MockAppView
    lateinit var dataYearText: TextView

    @MockAppView
    lateinit var dataYearButton: View

    @MockAppView
    lateinit var dataRecyclerView: RecyclerView

    @MockAppView("infoTab:Any?")
    var infoTab: Any? = null

    @MockAppView("pagerCountry:ViewPager?")
    var pagerCountry: ViewPager? = null

    /**
     * Assigned in onCreate after the click handlers are registered, which is fine because those
     * handlers read it only when clicked.
     */
    lateinit var townDetailViewModel: TownDetailViewModel

    /**
     * Loaded once in onCreate; updatePhotoUrls inflates one pager page from it for each photo URL.
     */
    lateinit var ldPhotoItem: LayoutDescriptor

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Loaded before any observer is registered, because updatePhotoUrls needs it.
        ldPhotoItem = MockApp.loadLayoutDescriptorByName(this, "icountries", "view_photo_item")

        // reset GUI
        dataRecyclerView.adapter = null
        // Always removes child 0 until none remain, so a pager holding 3 pages takes 3 passes.
        while (MockApp.getChildCount(pagerPhotos) > 0)
            MockApp.removeViewFromParent(MockApp.getChildAt(pagerPhotos, 0))
        // Chat and favourite views are hidden but keep their space, while the wiki and map buttons
        // take none until update decides to show them.
        chatIndicatorContainer.visibility = View.INVISIBLE
        chatButton.visibility = View.INVISIBLE
        favImage.visibility = View.INVISIBLE
        notFavImage.visibility = View.INVISIBLE
        wikiButton.visibility = View.GONE
        googleMapButton.visibility = View.GONE
        MockApp.setText(infoTab, getString(R.string.tab_info))
        MockApp.setText(dataTab, getString(R.string.tab_data))
        infoText.text = ""
        nameText.text = ""
        countryText.text = ""

        dataYearButton.safeAddOnClick {
            townDetailViewModel.onShowDataYearMenu()
        }
        chatButton.safeSetOnClick {
            openChat()
        }

        townDetailViewModel = ViewModelProviders
            .of(this)
            .get(TownDetailViewModel::class.java)

        // Hands the error's value to showError, which BaseActivity provides.
        townDetailViewModel.errorMessage.observe(this, object : Observer<ErrorMessageTarget?> {
            override fun onChanged(errorMessage: ErrorMessageTarget?) {
                showError(errorMessage!!.value)
            }
        })

        townDetailViewModel.town.observe(this, object : Observer<DetailTown?> {
            override fun onChanged(town: DetailTown?) {
                update(town)
            }
        })

        townDetailViewModel.townYear.observe(this, object : Observer<Int> {
            override fun onChanged(year: Int) {
                updateYear(year)
            }
        })

        townDetailViewModel.townValues.observe(this, object : Observer<List<DetailValue>> {
            override fun onChanged(values: List<DetailValue>) {
                updateValues(values)
            }
        })

        townDetailViewModel.townPhotoUrls.observe(this, object : Observer<List<String>> {
            override fun onChanged(urls: List<String>) {
                updatePhotoUrls(urls)
            }
        })

        townDetailViewModel.showYearsMenu.observe(this, object : Observer<List<Int>> {
            override fun onChanged(list: List<Int>) {
                showYearsMenu(list)
            }
        })

        townDetailViewModel.chat.observe(this, object : Observer<Chat> {
            override fun onChanged(chat: Chat) {
                updateChat(chat)
            }
        })

        // Starts loading; results reach the update methods through the observers registered above.
        townDetailViewModel.onLoadData(getTownIdArgument())
    }

    override fun onDestroy() {
        super.onDestroy()

        // For each photo page, this looks up its photoImage and cancels that view's image load so
        // pending requests stop with the activity.
        MockApp.iterateChildren(pagerPhotos, object : MockApp.ViewChildrenIterator {
            override fun <T> processChild(parent: Any?, child: Any?, position: Int): T? {
                val photoImage = MockApp.findViewWithCustomTag(child, "photoImage:ImageView") as ImageView

                apiImage.cancel(photoImage)
                return null
            }
        })
    }

    override fun onStart() {
        super.onStart()

        // onStart runs each time the activity becomes visible, so chat data reloads on every
        // start, including after returning from ChatActivity.
        townDetailViewModel.onLoadDataChat(getTownIdArgument())
    }

    private fun getTownIdArgument(): String {
        // A missing extra gives an empty id, so this never returns null.
        return (intent.getStringExtra(TOWN_ID_EXTRA) ?: "")
    }

    @MainThread
    private fun update(town: DetailTown?) {
        // A null town leaves every view as it is.
        town?.let {
            this.flagImage.safeSetOnClick { viewUrl(it.governmentSiteUrl) }
            if (it.flagUrl != null)
                apiImage.loadImage(it.flagUrl, this.flagImage)
            // Shorter than 2 characters counts as no link: a one-character value hides the button,
            // while a full URL shows it and opens it on click.
            if (it.wikiUrl.length < 2) {
                this.wikiButton.visibility = View.GONE
            } else {
                this.wikiButton.visibility = View.VISIBLE
                this.wikiButton.safeSetOnClick { viewUrl(it.wikiUrl) }
            }

            if (it.locationCoordsString.length < 2) {
                this.googleMapButton.visibility = View.GONE
            } else {
                this.googleMapButton.visibility = View.VISIBLE
                // Coordinates are converted only when the button is clicked. The geo URI carries
                // the converted value and the original DMS string as its query.
                this.googleMapButton.safeSetOnClick {
                    val coords = it.locationCoordsString.convertDMS2LatLon()
                    viewUrl("geo:${coords}?q=${it.locationCoordsString}")
                }
            }

            this.nameText.text = it.name
            this.countryText.text = it.regionName

            // Passes the town id so the favourite button can report changes for this town.
            updateFav(it.id, it.fav)
            this.infoText.text = it.infoText
        }
    }

    @MainThread
    private fun updateYear(year: Int) {
        dataYearText.text = year.toString()
    }

    @MainThread
    fun updateFav(id: String, fav: Boolean) {
        // With fav true, the filled icon scales in and the empty one scales out; false does the
        // reverse.
        if (fav) {
            favImage.animateShow(R.anim.scale_in)
            notFavImage.animateHide(R.anim.scale_out)

        } else {
            favImage.animateHide(R.anim.scale_out)
            notFavImage.animateShow(R.anim.scale_in)
        }
        // The handler is rebound on every call. Clicking while fav is true sends onChangeFav(id,
        // false) and then calls updateFav(id, false), which binds a handler that flips back to
        // true.
        favButton.safeSetOnClick {
            townDetailViewModel.onChangeFav(id, !fav)

            updateFav(id, !fav)
        }
    }

    @MainThread
    private fun updateValues(values: List<DetailValue>) {
        val displayValues = mutableListOf<DetailValue>()
        values.forEach { value ->
            // each value is added twice
            displayValues.add(value)
            displayValues.add(value)
        }
        // onCreate set the adapter to null, so the first call creates the adapter and later calls
        // reuse it.
        if (dataRecyclerView.adapter !is DetailValuesAdapter)
            dataRecyclerView.adapter = DetailValuesAdapter(this)

        (dataRecyclerView.adapter as DetailValuesAdapter).update(displayValues)
    }

    @MainThread
    private fun updatePhotoUrls(urls: List<String>) {
        // The pages of an earlier list go first, so a list that comes again is not added twice.
        while (MockApp.getChildCount(pagerPhotos) > 0) {
            MockApp.removeViewFromParent(MockApp.getChildAt(pagerPhotos, 0))
        }
        // Inflating with attach true adds each page straight into pagerPhotos, one page per URL in
        // list order.
        urls.forEach { url ->
            val itemView = LayoutInflater.inflate(this, ldPhotoItem, pagerPhotos, true)
            val photoImage = MockApp.findViewWithCustomTag(itemView, "photoImage:ImageView") as ImageView

            // The page starts with no image until the posted load sets the placeholder.
            MockApp.setDrawable(photoImage, null)

            // Trick: update Image in next loop
            pagerPhotos.post {
                // A faint image icon shows while loading and a broken-image icon on failure. Only
                // on success does the photo become clickable to open its drawable, and it is
                // center-cropped.
                apiImage.loadImage(
                    url,
                    photoImage,
                    IconicsDrawable(this).icon(GoogleMaterial.Icon.gmd_image)
                        .sizeDp(128).paddingDp(32).color(0x11000000),
                    IconicsDrawable(this).icon(GoogleMaterial.Icon.gmd_broken_image)
                        .sizeDp(128).paddingDp(32).color(0x11000000),
                    onSuccess = {
                        photoImage.safeSetOnClick {
                            viewDrawable(photoImage.drawable)
                        }
                        photoImage.scaleType = ImageView.ScaleType.CENTER_CROP
                    })
            }
        }
    }

    @MainThread
    fun showYearsMenu(list: List<Int>) {
        // If inflateBSMenuIfNeeded returns null, no menu is shown.
        inflateBSMenuIfNeeded()?.let {
            bsMenuTitle!!.setText(R.string.year_menu_text)
            // Picking a year requests that year's values for this town and collapses the sheet;
            // new values arrive through the townValues observer.
            bsMenuRecyclerView!!.adapter = YearsMenuAdapter(this) { year ->
                townDetailViewModel.onLoadDataValues(getTownIdArgument(), year)
                collapseBottomSheet()
            }
            (bsMenuRecyclerView!!.adapter as YearsMenuAdapter).update(list)

            expandBottomSheet()
        }
    }

    @MainThread
    fun updateChat(chat: Chat) {
        // The chat button appears once chat data has arrived.
        chatButton.animateShow(R.anim.scale_in)

        // A count of 0 removes the badge entirely; a count of 5 shows "5" and animates the badge
        // in.
        if (chat.count == 0)
            chatIndicatorContainer.visibility = View.GONE
        else {
            chatIndicatorTextView.text = chat.count.toString()
            chatIndicatorContainer.animateShow(R.anim.scale_in)
        }
    }

    fun openChat() {
        val intent = Intent(this, ChatActivity::class.java)
        // The town id serves as the chat id.
        intent.putExtra(ChatActivity.CHAT_ID_EXTRA, getTownIdArgument())
        startActivity(intent)
    }

    companion object {

        /**
         * Key read by getTownIdArgument; whoever starts this activity puts the town id under it.
         */
        val TOWN_ID_EXTRA = "TOWN_ID_EXTRA"
    }
}
