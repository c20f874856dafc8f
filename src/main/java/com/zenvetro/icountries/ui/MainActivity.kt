/*
 * Runs the main screen: a bottom row of five tab buttons, a frame that shows one tab fragment at a
 * time, and a bottom-sheet picker. Two view models drive it. SharedViewModel sends events such as
 * updating finished, menu requests and detail or analytics requests. MainViewModel's mainState is
 * turned by syncState, through the stateData map, into a clicked button and a shown fragment. Tab
 * clicks only ask MainViewModel to change state, and the screen changes when mainState comes back
 * through its observer. Tab fragments are hidden rather than removed, so they are kept when
 * switching tabs, while any other fragment is removed.
 */
package com.zenvetro.icountries.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.torvovio.mockapp.annotations.MockAppLayout
import com.torvovio.mockapp.annotations.MockAppView
import com.google.firebase.auth.FirebaseUser
import com.zenvetro.icountries.R
import com.zenvetro.icountries.ext.safeAddOnClick
import com.zenvetro.icountries.ext.safePerformClick
import com.zenvetro.icountries.service.Indicator
import com.zenvetro.icountries.service.ListItemContinent
import com.zenvetro.icountries.vm.MainState
import com.zenvetro.icountries.vm.MainViewModel
import com.zenvetro.icountries.vm.MenuToShow
import com.zenvetro.icountries.vm.SharedViewModel

@MockAppLayout(layoutName = "main", projectName = "icountries")
class MainActivity : BaseAuthActivity() {
    /**
     * Each MainState has a key, used to pick which fragment class to create, and a tag, under
     * which that fragment is added and later found again.
     */
    companion object {
        val FAV_FRAGMENT_KEY = "FAV_FRAGMENT_KEY"
        val NEWS_FRAGMENT_KEY = "NEWS_FRAGMENT_KEY"
        val HOME_FRAGMENT_KEY = "HOME_FRAGMENT_KEY"
        val GAME_FRAGMENT_KEY = "GAME_FRAGMENT_KEY"
        val SETTINGS_FRAGMENT_KEY = "SETTINGS_FRAGMENT_KEY"
        val UPDATING_FRAGMENT_KEY = "UPDATING_FRAGMENT_KEY"

        val FAV_FRAGMENT_TAG = "FAV_FRAGMENT_TAG"
        val NEWS_FRAGMENT_TAG = "NEWS_FRAGMENT_TAG"
        val HOME_FRAGMENT_TAG = "HOME_FRAGMENT_TAG"
        val GAME_FRAGMENT_TAG = "GAME_FRAGMENT_TAG"
        val SETTINGS_FRAGMENT_TAG = "SETTINGS_FRAGMENT_TAG"
        val UPDATING_FRAGMENT_TAG = "UPDATING_FRAGMENT_TAG"

        /**
         * Only fragments with these tags are hidden when another is shown. UPDATING_FRAGMENT_TAG
         * is left out, so the updating fragment, like any untagged fragment, is removed once a tab
         * opens.
         */
        val FRAGMENTS_TO_HIDE = setOf(FAV_FRAGMENT_TAG, NEWS_FRAGMENT_TAG,
            HOME_FRAGMENT_TAG, GAME_FRAGMENT_TAG, SETTINGS_FRAGMENT_TAG)
    }

    @MockAppView
    lateinit var favText: TextView
    @MockAppView
    lateinit var newsText: TextView
    @MockAppView
    lateinit var homeText: TextView
    @MockAppView
    lateinit var gameText: TextView
    @MockAppView
    lateinit var settingsText: TextView

    @MockAppView
    lateinit var favButtonContainer: View
    @MockAppView
    lateinit var newsButtonContainer: View
    @MockAppView
    lateinit var homeButtonContainer: View
    @MockAppView
    lateinit var gameButtonContainer: View
    @MockAppView
    lateinit var settingsButtonContainer: View

    @MockAppView
    lateinit var buttonsContainer: View

    @MockAppView
    lateinit var buttonsSpaceHolderContainer: View

    /**
     * button is the tab container for the state, or null for a state with no tab; a null button
     * also hides the whole button row in syncState.
     */
    data class MainStateData(val button: View?, val fragmentKey: String, val fragmentTag: String)

    private lateinit var mainViewModel: MainViewModel
    private lateinit var sharedViewModel: SharedViewModel

    /**
     * Built at the end of onCreate; a MainState missing from it makes syncState do nothing.
     */
    private lateinit var stateData: Map<MainState, MainStateData>

    @MockAppView
    lateinit var contentContainer: ViewGroup

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Fragments are hosted in a frame with a fixed id inside the content container
        val realContainer = FrameLayout(this)
        // openFragment adds fragments with this same id, so every fragment lands in this frame.
        realContainer.id = R.id.MAIN_CONTAINER_ID
        contentContainer.addView(realContainer)
        // From here on contentContainer refers to the inner frame, not the original view.
        contentContainer = realContainer

        sharedViewModel = ViewModelProviders.of(this).get(SharedViewModel::class.java)

        // LiveData delivers to these observers only once the activity is started, after onCreate
        // returns, so mainViewModel and stateData, assigned further down, are set by the time any
        // callback runs.
        sharedViewModel.updatingDone.observe(this, Observer {
            if (it == true) {
                // When updating finishes, a pending news id from the launch intent opens the news
                // viewer and selects the NEWS tab; otherwise HOME is selected.
                mainViewModel.changeMainState(if (openNewsIfNeed()) MainState.NEWS else MainState.HOME)
                mainViewModel.subscribeToNews()
            }
        })
        sharedViewModel.menuToShow.observe(this, Observer {
            if (it != null)
                showMenu(it)
        })
        sharedViewModel.linkWithGoogle.observe(this, Observer {
            if (it == true)
                onFirebaseLinkWithGoogle()
        })
        sharedViewModel.showCountryDetail.observe(this, Observer {
            showCountryDetail(it)
        })
        sharedViewModel.showTownDetail.observe(this, Observer {
            showTownDetail(it)
        })
        sharedViewModel.showAnalytics.observe(this, Observer {
            showAnalytics(it)
        })

        mainViewModel = ViewModelProviders.of(this).get(MainViewModel::class.java)

        // Every state change, including those caused by tab clicks, arrives here.
        mainViewModel.mainState.observe(this, Observer { state ->
            syncState(state)
        })
        mainViewModel.dataForContinentsMenu.observe(this, Observer { dataForContinentsMenu ->
            showContinentsMenu(dataForContinentsMenu)
        })
        mainViewModel.dataForYearsMenu.observe(this, Observer { dataForYearsMenu ->
            showYearsMenu(dataForYearsMenu)
        })
        mainViewModel.dataForIndicatorsMenu.observe(this, Observer { dataForIndicatorsMenu ->
            showIndicatorsMenu(dataForIndicatorsMenu)
        })
        mainViewModel.errorMessage.observe(this, Observer {
            showError(it.value)
        })

        favText.text = getString(R.string.main_button_fav)
        newsText.text = getString(R.string.main_button_news)
        homeText.text = getString(R.string.main_button_home)
        gameText.text = getString(R.string.main_button_game)
        settingsText.text = getString(R.string.main_button_settings)

        // Clicks do not switch fragments directly; they change mainState, whose observer calls
        // syncState.
        favButtonContainer.safeAddOnClick { mainViewModel.changeMainState(MainState.FAVORITES) }
        newsButtonContainer.safeAddOnClick { mainViewModel.changeMainState(MainState.NEWS) }
        homeButtonContainer.safeAddOnClick { mainViewModel.changeMainState(MainState.HOME) }
        gameButtonContainer.safeAddOnClick { mainViewModel.changeMainState(MainState.GAME) }
        settingsButtonContainer.safeAddOnClick { mainViewModel.changeMainState(MainState.SETTINGS) }

        stateData = mapOf(
            MainState.FAVORITES to MainStateData(
                favButtonContainer,
                FAV_FRAGMENT_KEY,
                FAV_FRAGMENT_TAG
            ),
            MainState.NEWS to MainStateData(newsButtonContainer, NEWS_FRAGMENT_KEY, NEWS_FRAGMENT_TAG),
            MainState.HOME to MainStateData(homeButtonContainer, HOME_FRAGMENT_KEY, HOME_FRAGMENT_TAG),
            MainState.GAME to MainStateData(gameButtonContainer, GAME_FRAGMENT_KEY, GAME_FRAGMENT_TAG),
            MainState.SETTINGS to MainStateData(
                settingsButtonContainer,
                SETTINGS_FRAGMENT_KEY,
                SETTINGS_FRAGMENT_TAG
            ),
            MainState.UPDATING to MainStateData(null, UPDATING_FRAGMENT_KEY, UPDATING_FRAGMENT_TAG)
        )


    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent replaces the activity's intent, so openNewsIfNeed reads the extras of this new
        // one; without a newsId the current tab stays as it is.
        setIntent(intent)
        if (openNewsIfNeed()) mainViewModel.changeMainState(MainState.NEWS)
    }

    /**
     * Reads newsId from the current intent and, if it is present, starts NewsViewerActivity with
     * it and returns true. The extra is removed first, so a later call on the same intent, such as
     * another updatingDone event, does not open the viewer again.
     */
    private fun openNewsIfNeed(): Boolean {
        val id = intent?.getStringExtra("newsId")
        if (id != null) {
            intent?.removeExtra("newsId")
            val intent = Intent(this, NewsViewerActivity::class.java)
            intent.putExtra("newsId", id)
            startActivity(intent)
            return true
        }
        return false
    }

    override fun onSoftKeyboardOpen() {
        super.onSoftKeyboardOpen()
        // The tab row and its space holder stay hidden while the soft keyboard is open and are
        // made visible again in onSoftKeyboardClose.
        buttonsContainer.visibility = View.GONE
        buttonsSpaceHolderContainer.visibility = View.GONE
    }

    override fun onSoftKeyboardClose() {
        super.onSoftKeyboardClose()
        buttonsContainer.visibility = View.VISIBLE
        buttonsSpaceHolderContainer.visibility = View.VISIBLE
    }

    /**
     * Looks up the state's MainStateData. For example, GAME gives gameButtonContainer,
     * GAME_FRAGMENT_KEY and GAME_FRAGMENT_TAG, so the game button is clicked in code, the row is
     * shown and the game fragment is opened. UPDATING has no button, so the row is hidden.
     */
    fun syncState(state: MainState) {
        stateData[state]?.let {
            it.button?.safePerformClick()
            buttonsContainer.visibility = if (it.button == null) View.GONE else View.VISIBLE
            openFragmentForMainState(it.fragmentKey, it.fragmentTag)
        }
    }

    /**
     * Detail and analytics requests each start a separate activity, passing the id or ids as
     * extras.
     */
    fun showCountryDetail(id: String) {
        val intent = Intent(this, CountryDetailActivity::class.java)
        intent.putExtra(CountryDetailActivity.COUNTRY_ID_EXTRA, id)
        startActivity(intent)
    }

    fun showTownDetail(id: String) {
        val intent = Intent(this, TownDetailActivity::class.java)
        intent.putExtra(TownDetailActivity.TOWN_ID_EXTRA, id)
        startActivity(intent)
    }

    fun showAnalytics(ids: List<String>) {
        val intent = Intent(this, AnalyticsActivity::class.java)
        // putStringArrayListExtra takes an ArrayList, so the list is copied into one.
        intent.putStringArrayListExtra(AnalyticsActivity.IDS_EXTRA, ArrayList(ids))
        startActivity(intent)
    }

    /**
     * Returns the first fragment that is a BaseFragment and is not hidden. A fragment that is not
     * a BaseFragment makes the safe cast give null, which is not false, so it is never chosen.
     */
    override fun getCurrentFragment(): BaseFragment? = supportFragmentManager.fragments.firstOrNull{ (it as? BaseFragment)?.isHidden == false } as? BaseFragment

    /**
     * Builds one transaction. Every other fragment is hidden if its tag is in FRAGMENTS_TO_HIDE
     * and removed otherwise; then f is shown if alreadyAdded, or else added to the main frame
     * under tag. Example: the first move from HOME to NEWS hides HOME and adds NEWS, and going
     * back to HOME finds it by tag and only shows it.
     */
    fun openFragment(f: Fragment, tag: String, alreadyAdded: Boolean = false) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
        supportFragmentManager.fragments.forEach {
            if (it != f) {
                if (FRAGMENTS_TO_HIDE.contains(it.tag))
                    transaction.hide(it)
                else
                    transaction.remove(it)
            }
        }
        if (alreadyAdded)
            transaction.show(f)
        else
            transaction.add(R.id.MAIN_CONTAINER_ID, f, tag)
        transaction.commit()
    }

    /**
     * Reuses a fragment already registered under tag, or else creates one from key. A key not in
     * the list gives null, and nothing is opened.
     */
    fun openFragmentForMainState(key: String, tag: String) {
        var alreadyAdded = false
        var fragment = supportFragmentManager.findFragmentByTag(tag)
        if (fragment != null) alreadyAdded = true
        else {
            fragment = when (key) {
                FAV_FRAGMENT_KEY -> FavFragment()
                NEWS_FRAGMENT_KEY -> NewsFragment()
                HOME_FRAGMENT_KEY -> HomeFragment()
                GAME_FRAGMENT_KEY -> GameFragment()
                SETTINGS_FRAGMENT_KEY -> SettingsFragment()
                UPDATING_FRAGMENT_KEY -> UpdatingFragment()
                else -> null
            }
        }
        if (fragment != null)
            openFragment(fragment, tag, alreadyAdded)
    }

    /**
     * These overrides pass the base activity's hooks on to the view models.
     */
    override fun changeDeviceToken(firebaseUser: FirebaseUser?) {
        sharedViewModel.onChangeDeviceToken(firebaseUser)
    }

    override fun reloadData() {
        sharedViewModel.onReloadData()
    }

    override fun syncUserProfile() {
        mainViewModel.onSyncUserProfile()
    }

    /**
     * Only requests the matching list from MainViewModel; the sheet opens when the matching
     * dataFor...Menu stream delivers to its observer set in onCreate.
     */
    fun showMenu(menuToShow: MenuToShow) {
        when (menuToShow) {
            MenuToShow.MENU_CONTINENTS -> mainViewModel.onRequestDataForContinentsMenu()
            MenuToShow.MENU_YEARS -> mainViewModel.onRequestDataForYearsMenu()
            MenuToShow.MENU_INDICATORS -> mainViewModel.onRequestDataForIndicatorsMenu()
        }
    }

    /**
     * Runs only if inflateBSMenuIfNeeded returns non-null. Each call replaces any earlier adapter
     * with a new one, and picking an item reports the continent to SharedViewModel and collapses
     * the sheet.
     */
    fun showContinentsMenu(list: List<ListItemContinent>) {
        inflateBSMenuIfNeeded()?.let {
            getBsMenuTitle()!!.setText(R.string.continent_menu_text)
            val recyclerView = getBsMenuRecyclerView()!!
            recyclerView.adapter = ContinentsMenuAdapter(this) { continent -> sharedViewModel.onMenuItemContinentSelected(continent); collapseBottomSheet() }
            (getBsMenuRecyclerView()!!.adapter as ContinentsMenuAdapter).update(list)
            expandBottomSheet()
        }
    }

    /**
     * Same flow as showContinentsMenu, with years as plain Ints.
     */
    fun showYearsMenu(list: List<Int>) {
        inflateBSMenuIfNeeded()?.let {
            getBsMenuTitle()!!.setText(R.string.year_menu_text)
            val recyclerView = getBsMenuRecyclerView()!!
            recyclerView.adapter = YearsMenuAdapter(this) { year -> sharedViewModel.onMenuItemYearSelected(year); collapseBottomSheet() }
            (getBsMenuRecyclerView()!!.adapter as YearsMenuAdapter).update(list)
            expandBottomSheet()
        }
    }

    /**
     * Same flow as showContinentsMenu, with Indicator items.
     */
    fun showIndicatorsMenu(list: List<Indicator>) {
        inflateBSMenuIfNeeded()?.let {
            getBsMenuTitle()!!.setText(R.string.indicator_menu_text)
            val recyclerView = getBsMenuRecyclerView()!!
            recyclerView.adapter = IndicatorsMenuAdapter(this) { indicator -> sharedViewModel.onMenuItemIndicatorSelected(indicator); collapseBottomSheet() }
            (getBsMenuRecyclerView()!!.adapter as IndicatorsMenuAdapter).update(list)
            expandBottomSheet()
        }
    }

    /**
     * Adds nothing to the inherited back handling.
     */
    override fun onBackPressed() {
        super.onBackPressed()
    }
}
