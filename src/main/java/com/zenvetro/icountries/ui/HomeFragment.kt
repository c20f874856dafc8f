/*
 * Drives the home screen: a list of countries that can be filtered by continent, year and
 * indicator, sorted, searched, and picked for analytics. onCreate subscribes to HomeViewModel
 * LiveData and routes each emission to an update method. It also feeds menu choices from
 * sharedViewModel back into HomeViewModel's filter. onViewCreated builds the adapter once and
 * binds every button and the search field to HomeViewModel or sharedViewModel calls. Search state
 * lives in the view model and the views mirror it, while soft keyboard callbacks hide the
 * selection buttons and may close an untouched search.
 */
package com.zenvetro.icountries.ui

import android.os.Bundle
import android.text.InputType
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.torvovio.mockapp.annotations.MockAppLayout
import com.torvovio.mockapp.annotations.MockAppView
import com.zenvetro.icountries.R
import com.zenvetro.icountries.ext.animateHide
import com.zenvetro.icountries.ext.animateShow
import com.zenvetro.icountries.ext.safeAddAfterTextChanged
import com.zenvetro.icountries.ext.safeAddOnClick
import com.zenvetro.icountries.ext.safePerformClick
import com.zenvetro.icountries.ext.safeSetOnClick
import com.zenvetro.icountries.ext.safeSetText
import com.zenvetro.icountries.service.HomeFilterState
import com.zenvetro.icountries.service.ListItemCountry
import com.zenvetro.icountries.service.Sort
import com.zenvetro.icountries.vm.HomeViewModel
import com.zenvetro.icountries.vm.MenuToShow

@MockAppLayout(layoutName = "page_home", projectName = "icountries")
class HomeFragment : BaseFragment()
{
	lateinit var homeViewModel: HomeViewModel
	lateinit var homeAdapter: HomeAdapter

	@MockAppView(stringResId = R.string.app_name)
	lateinit var appNameText: TextView

	@MockAppView
	lateinit var continentsContainer: View
	@MockAppView
	lateinit var continentsButton: View
	@MockAppView
	lateinit var continentsImage: ImageView
	@MockAppView
	lateinit var continentsText: TextView
	@MockAppView
	lateinit var yearButton: View
	@MockAppView
	lateinit var yearText: TextView
	@MockAppView
	lateinit var indicatorButton: View
	@MockAppView
	lateinit var indicatorText: TextView
	@MockAppView
	lateinit var sortAlphabetButton: View
	@MockAppView
	lateinit var sortIndicatorButton: View
	@MockAppView
	lateinit var emptyStateContainer: View
	@MockAppView
	lateinit var emptyStateText: TextView

	@MockAppView
	lateinit var deselectAllButton: View
	@MockAppView
	lateinit var deselectAllText: TextView
	@MockAppView
	lateinit var gotoAnalyticsButton: View

	@MockAppView
	lateinit var searchContainer: View
	@MockAppView
	lateinit var searchExitButton: View
	@MockAppView
	lateinit var searchEnterButton: View
	@MockAppView
	lateinit var searchClearButton: View

	@MockAppView
	lateinit var searchEditText: EditText

	/**
	 * Set by the keyboard callbacks; searchExitButton reads it to decide between only hiding the
	 * keyboard and leaving search.
	 */
	private var isSoftKeyboardOpen: Boolean = false

	/**
	 * Armed when the keyboard opens and disarmed by any text change or IME search. If it is still
	 * armed when the keyboard closes, search is left, so opening the keyboard and dismissing it
	 * without typing exits search.
	 */
	private var clearSearchAfterSoftKeyboardClose: Boolean = false


	override fun onCreate(savedInstanceState: Bundle?)
	{
		super.onCreate(savedInstanceState)

		// Observers use the fragment as lifecycle owner and are added here, once per fragment
		// instance, rather than per view.
		homeViewModel = ViewModelProviders.of(this).get(HomeViewModel::class.java)

		homeViewModel.homeListData.observe(this, Observer { data ->
			updateData(data)
		})

		homeViewModel.homeFilterState.observe(this, Observer { homeFilterState ->
			updateFilter(homeFilterState)
		})

		homeViewModel.analyticsChanged.observe(this, Observer { selectedCount ->
			updateSelectedCount(selectedCount)
		})

		homeViewModel.searchVisible.observe(this, Observer { searchVisible ->
			updateSearchVisible(searchVisible)
		})

		homeViewModel.searchQuery.observe(this, Observer { searchQuery ->
			updateSearchQuery(searchQuery)
		})

		homeViewModel.showAnalytics.observe(this, Observer { indicators ->
			sharedViewModel.onShowAnalytics(indicators)
		})

		homeViewModel.errorMessage.observe(this, Observer { errorMessageTarget ->
			showError(errorMessageTarget.value)
		})

		// Menu picks travel through sharedViewModel and come back here as filter changes; only the
		// continent id and indicator key are passed on.
		sharedViewModel.menuItemContinentSelected.observe(this, Observer { continent ->
			homeViewModel.onChangeFilterContinentId(continent.continentId)
		})

		sharedViewModel.menuItemYearSelected.observe(this, Observer { year ->
			homeViewModel.onChangeFilterYear(year)
		})

		sharedViewModel.menuItemIndicatorSelected.observe(this, Observer { indicator ->
			homeViewModel.onChangeFilterIndicator(indicator.key)
		})
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?)
	{
		super.onViewCreated(view, savedInstanceState)

		// The adapter outlives view recreation, so it is built only once. Row taps open the detail
		// through sharedViewModel, and selection toggles update analytics in homeViewModel.
		if (!::homeAdapter.isInitialized) {
			homeAdapter = HomeAdapter(context!!,
				{ countryId ->
					sharedViewModel.onShowCountryDetail(countryId)
				},
				{ countryId, selected ->
					homeViewModel.onChangeAnalytics(countryId, selected)
				})
		}
		// recyclerView is nullable, so the adapter is attached only when it exists.
		recyclerView?.adapter = homeAdapter

		continentsButton.safeAddOnClick {
			sharedViewModel.onShowMenu(MenuToShow.MENU_CONTINENTS)
		}

		yearButton.safeAddOnClick {
			sharedViewModel.onShowMenu(MenuToShow.MENU_YEARS)
		}

		indicatorButton.safeAddOnClick {
			sharedViewModel.onShowMenu(MenuToShow.MENU_INDICATORS)
		}

		sortAlphabetButton.safeAddOnClick {
			homeViewModel.onChangeFilterSort(Sort.ALPHABET)
		}

		sortIndicatorButton.safeAddOnClick {
			homeViewModel.onChangeFilterSort(Sort.INDICATOR)
		}

		// INVISIBLE keeps the button's layout space until updateSelectedCount shows it.
		deselectAllButton.visibility = View.INVISIBLE
		deselectAllButton.safeSetOnClick {
			homeViewModel.onDeselectAllAnalytics()
		}

		gotoAnalyticsButton.visibility = View.INVISIBLE
		gotoAnalyticsButton.safeSetOnClick {
			homeViewModel.onShowAnalytics()
		}

		// Labels stay blank until the first HomeFilterState arrives in updateFilter.
		continentsText.text = ""
		yearText.text = ""
		indicatorText.text = ""

		emptyStateContainer.visibility = View.GONE
		emptyStateText.text = getString(R.string.home_empty_state_text)

		searchEditText.imeOptions = EditorInfo.IME_ACTION_SEARCH
		searchEditText.inputType = InputType.TYPE_CLASS_TEXT

		searchEditText.safeSetText("")

		// Typing disarms auto-close and pushes the query. The view model echoes it back through
		// searchQuery, where updateSearchQuery ignores identical text.
		searchEditText.safeAddAfterTextChanged {
			clearSearchAfterSoftKeyboardClose = false

			homeViewModel.onSearchQuery(searchEditText.text.toString())
		}

		// The search action submits and closes the keyboard; returning true consumes it, while any
		// other action returns false for default handling.
		searchEditText.setOnEditorActionListener { _, actionId, _ ->
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				clearSearchAfterSoftKeyboardClose = false

				homeViewModel.onSearchQuery(searchEditText.text.toString())
				hideImm()
				return@setOnEditorActionListener true
			}
			return@setOnEditorActionListener false
		}

		searchEnterButton.safeSetOnClick {
			homeViewModel.onSearchVisible(true)
			searchEditText.requestFocus()
			showImm(searchEditText)
		}

		// With the keyboard open, the first press only hides it; a press with the keyboard closed
		// hides search and clears the query.
		searchExitButton.safeSetOnClick {
			if (isSoftKeyboardOpen) {
				hideImm()
			} else {
				homeViewModel.onSearchVisible(false)
				homeViewModel.onSearchQuery("")
			}
		}

		// Clearing keeps search open and refocuses the field with the keyboard shown.
		searchClearButton.safeSetOnClick {
			searchEditText.safeSetText("")
			homeViewModel.onSearchQuery("")
			searchEditText.requestFocus()
			showImm(searchEditText)
		}
	}

	/**
	 * While search is visible, back closes and clears it and returns false; otherwise it returns
	 * true.
	 */
	override fun canBack(): Boolean
	{
		return if (searchContainer.visibility == View.VISIBLE) {
			homeViewModel.onSearchQuery("")
			homeViewModel.onSearchVisible(false)
			false
		} else {
			true
		}
	}

	/**
	 * A count of zero hides the analytics and deselect buttons while typing.
	 */
	override fun onSoftKeyboardOpen()
	{
		isSoftKeyboardOpen = true
		clearSearchAfterSoftKeyboardClose = true

		updateSelectedCount(0)
	}

	override fun onSoftKeyboardClose()
	{
		isSoftKeyboardOpen = false
		// Brings back the buttons hidden while typing, with the latest count.
		updateSelectedCount(homeViewModel.analyticsChanged.value ?: 0)

		// Only an armed flag with search still visible closes search, so a keyboard close after
		// typing keeps the query.
		if (clearSearchAfterSoftKeyboardClose) {
			if (searchContainer.visibility == View.VISIBLE) {
				homeViewModel.onSearchQuery("")
				homeViewModel.onSearchVisible(false)
			}
		}
	}

	override fun onLoadData()
	{
		homeViewModel.onLoadData()
	}

	fun updateData(list: List<ListItemCountry>)
	{
		homeAdapter.update(list)

		// The empty state needs both a non-empty query and an empty list; an empty list with no
		// query shows nothing.
		val isVisibleEmptyState = searchEditText.text.isNotEmpty() && list.isEmpty()
		emptyStateContainer.visibility = if (isVisibleEmptyState) View.VISIBLE else View.GONE
	}

	fun updateFilter(filter: HomeFilterState)
	{
		val continent = filter.continent
		// With no continent, the image is left unchanged and the text is blanked.
		continent?.assignToImageView(continentsImage)
		continentsText.text = continent?.name ?: ""

		val year = filter.year
		yearText.text = year.toString()

		val indicator = filter.indicator
		indicatorText.text = indicator?.formatName(context) ?: ""

		// The current sort is reflected by clicking the matching button; a sort other than
		// ALPHABET or INDICATOR leaves the buttons as they are.
		when (filter.sort) {
			Sort.ALPHABET -> sortAlphabetButton.safePerformClick()
			Sort.INDICATOR -> sortIndicatorButton.safePerformClick()
			else -> {}
		}
	}

	fun updateSearchQuery(q: String)
	{
		// Skipping identical text avoids resetting the cursor and re-firing the text listener.
		if (q != searchEditText.text.toString()) {
			searchEditText.safeSetText(q)
		}
	}

	fun updateSearchVisible(visible: Boolean)
	{
		// The search bar and the continent row swap places with opposite fades.
		if (visible) {
			searchContainer.animateShow(R.anim.fade_in)
			continentsContainer.animateHide(R.anim.fade_out)
		} else {
			searchContainer.animateHide(R.anim.fade_out)
			continentsContainer.animateShow(R.anim.fade_in)
		}
	}

	fun updateSelectedCount(selectedCount: Int)
	{
		// Any count above zero shows both buttons, and zero or less hides them. For example, 3
		// shows them and the text is formatted with 3.
		if (selectedCount > 0) {
			gotoAnalyticsButton.animateShow(R.anim.slide_in_right)
			deselectAllButton.animateShow(R.anim.fade_in)
		} else {
			gotoAnalyticsButton.animateHide(R.anim.slide_out_right)
			deselectAllButton.animateHide(R.anim.fade_out)
		}

		deselectAllText.text = getString(R.string.deselect_all_text, selectedCount)
	}
}
