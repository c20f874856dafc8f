/*
 * Shows three analytics tables for the countries whose ids arrive in the launching intent: by
 * country, by indicator, and a year-by-year comparison. The view model publishes lists of
 * AnalyticsValue on LiveData streams, and each stream is observed here. One of three builders
 * turns each list into a flat, row-major list of cells plus a column count. A callback then hands
 * that result either to a grid RecyclerView for display or to an .xls export that is shared
 * through a chooser. Every view-model call carries the id list from the intent. The filter menus
 * reuse a bottom-sheet menu provided by BaseActivity.
 */
package com.zenvetro.icountries.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torvovio.mockapp.annotations.MockAppLayout
import com.torvovio.mockapp.annotations.MockAppView
import com.zenvetro.icountries.R
import com.zenvetro.icountries.ext.safeAddOnClick
import com.zenvetro.icountries.ext.safePerformClick
import com.zenvetro.icountries.ext.safeSetOnClick
import com.zenvetro.icountries.service.AnalyticsFilterState
import com.zenvetro.icountries.service.AnalyticsState
import com.zenvetro.icountries.service.AnalyticsValue
import com.zenvetro.icountries.service.Indicator
import com.zenvetro.icountries.ui.AnalyticsAdapterData.Companion.TYPE_COUNTRY_NAME
import com.zenvetro.icountries.ui.AnalyticsAdapterData.Companion.TYPE_EMPTY
import com.zenvetro.icountries.ui.AnalyticsAdapterData.Companion.TYPE_EMPTY_YEAR
import com.zenvetro.icountries.ui.AnalyticsAdapterData.Companion.TYPE_INDICATOR_NAME
import com.zenvetro.icountries.ui.AnalyticsAdapterData.Companion.TYPE_VALUE
import com.zenvetro.icountries.ui.AnalyticsAdapterData.Companion.TYPE_YEAR
import com.zenvetro.icountries.vm.AnalyticsViewModel
import java.io.File
import java.io.FileOutputStream
import jxl.Workbook
import jxl.write.Label

/**
 * The lateinit view fields must be assigned by the time super.onCreate returns, because onCreate
 * reads them right after that call and a lateinit field throws if it is read before assignment.
 */
@MockAppLayout(layoutName = "view_analytics", projectName = "icountries")
class AnalyticsActivity : BaseActivity() {
    companion object {
        /**
         * Intent extra key for a string ArrayList of country ids; getIds reads it back.
         */
        val IDS_EXTRA = "IDS_EXTRA"
    }

    lateinit var analyticsViewModel: AnalyticsViewModel

    @MockAppView
    lateinit var shareButton: View
    @MockAppView
    lateinit var titleText: TextView
    @MockAppView
    lateinit var byCountryText: TextView
    @MockAppView
    lateinit var byIndicatorText: TextView
    @MockAppView
    lateinit var compareText: TextView
    @MockAppView
    lateinit var filterButton: View
    @MockAppView
    lateinit var filterText: TextView
    @MockAppView
    lateinit var byCountryRecyclerView: RecyclerView
    @MockAppView
    lateinit var byIndicatorRecyclerView: RecyclerView
    @MockAppView
    lateinit var compareRecyclerView: RecyclerView

    private fun getIds(): List<String> {
        // Falls back to an empty list when there is no intent or no such extra; it is re-read on
        // every call, so each action sends the current intent's ids.
        return intent?.getStringArrayListExtra(IDS_EXTRA) ?: listOf()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProviders.of(this) scopes the view model to this activity, so the same instance
        // is returned after a configuration change.
        analyticsViewModel = ViewModelProviders.of(this).get(AnalyticsViewModel::class.java)
        analyticsViewModel.analyticsFilterState.observe(this, Observer { updateFilter(it) })
        // The three display streams and the three share streams use the same three builders; only
        // the onDone sink differs, a recycler for display and shareAsXls for sharing.
        analyticsViewModel.byCountryData.observe(this, Observer { updateByCountryData(it) { result, columns -> updateRecyclerView(result, columns, byCountryRecyclerView) } })
        analyticsViewModel.byIndicatorData.observe(this, Observer { updateByIndicatorData(it) { result, columns -> updateRecyclerView(result, columns, byIndicatorRecyclerView) } })
        analyticsViewModel.compareData.observe(this, Observer { updateCompareData(it) { result, columns -> updateRecyclerView(result, columns, compareRecyclerView) } })
        analyticsViewModel.shareByCountryData.observe(this, Observer { updateByCountryData(it) { result, columns -> shareAsXls(result, columns) } })
        analyticsViewModel.shareByIndicatorData.observe(this, Observer { updateByIndicatorData(it) { result, columns -> shareAsXls(result, columns) } })
        analyticsViewModel.shareCompareData.observe(this, Observer { updateCompareData(it) { result, columns -> shareAsXls(result, columns) } })

        analyticsViewModel.showYearsMenu.observe(this, Observer { showYearsMenu(it) })
        analyticsViewModel.showIndicatorsMenu.observe(this, Observer { showIndicatorsMenu(it) })

        byCountryText.text = getString(R.string.analytics_by_country)
        byIndicatorText.text = getString(R.string.analytics_by_indicator)
        compareText.text = getString(R.string.analytics_compare)

        // set onClick listeners
        byCountryText.safeAddOnClick { analyticsViewModel.onChangeFilterState(AnalyticsState.BY_COUNTRY, getIds()) }
        // Each tab label asks the view model to switch to its state, sending the current ids with
        // it.
        byIndicatorText.safeAddOnClick { analyticsViewModel.onChangeFilterState(AnalyticsState.BY_INDICATOR, getIds()) }
        compareText.safeAddOnClick { analyticsViewModel.onChangeFilterState(AnalyticsState.COMPARE, getIds()) }

        // load data
        analyticsViewModel.onLoadData(getIds())

        // clear adapters
        byCountryRecyclerView.adapter = null
        // With the adapters null, the first updateRecyclerView call on each list creates an
        // AnalyticsAdapter, because null fails the is-check.
        byIndicatorRecyclerView.adapter = null
        compareRecyclerView.adapter = null

        // set onClick listeners
        filterButton.safeSetOnClick {
            // The view model's answer comes back through showYearsMenu or showIndicatorsMenu.
            analyticsViewModel.onShowFilterMenu()
        }
        shareButton.safeSetOnClick {
            // The export result arrives on the share streams observed above and ends in
            // shareAsXls.
            analyticsViewModel.onShare(getIds())
        }
    }

    /**
     * First selects the tab matching the state by clicking its label, then sets the filter label:
     * the year for the by-country and by-indicator states, and the indicator's formatted name for
     * compare, or empty when the indicator is null; shareAsXls later uses this label as the sheet
     * name.
     */
    fun updateFilter(filter: AnalyticsFilterState) {
        // apply state
        when (filter.state) {
            AnalyticsState.BY_COUNTRY -> byCountryText.safePerformClick()
            AnalyticsState.BY_INDICATOR -> byIndicatorText.safePerformClick()
            AnalyticsState.COMPARE -> compareText.safePerformClick()
        }

        // apply filter
        when (filter.state) {
            AnalyticsState.BY_COUNTRY, AnalyticsState.BY_INDICATOR -> filterText.text = filter.year.toString()
            AnalyticsState.COMPARE -> filterText.text = filter.indicator?.formatName(this) ?: ""
        }
    }

    /**
     * Builds a grid with indicators as rows and countries as columns. For input A/GDP, B/GDP,
     * A/POP: countries {A, B}, columns = 3, and the cells are [empty, A, B, GDP, A's GDP, B's GDP,
     * POP, A's POP, empty]. toMap keeps first-insertion key order but the last name seen for a
     * repeated id.
     */
    fun updateByCountryData(data: List<AnalyticsValue>, onDone: (List<AnalyticsAdapterData>, Int) -> Unit) {
        // define countries
        val countries = data.map { it.id to it.name }.toMap()
        // groupBy keeps indicators in the order they first appear in the data, which fixes the row
        // order.
        val indicators = data.groupBy { it.indicator }

        // number of columns: 1 for indicator name + number of countries
        val columns = countries.size + 1

        // end result
        val result = mutableListOf<AnalyticsAdapterData>()

        // add empty
        result.add(AnalyticsAdapterData(
                type = TYPE_EMPTY,
                value = AnalyticsValue()
        ))

        // add country names
        countries.values.forEach { countryName ->
            result.add(AnalyticsAdapterData(
                    type = TYPE_COUNTRY_NAME,
                    value = AnalyticsValue(
                            name = countryName
                    )
            ))
        }

        // add indicator values
        indicators.forEach { (indicator, indicatorValues) ->
            // add indicator name
            result.add(AnalyticsAdapterData(
                    type = TYPE_INDICATOR_NAME,
                    value = AnalyticsValue(
                            indicator = indicator
                    )
            ))

            // add indicator values for each country
            val dataMap = indicatorValues.map { it.id to it }.toMap()
            // Walking countries in the same order as the header row keeps each value under its own
            // column. A missing value adds an empty cell, so every row has exactly columns cells
            // and the flat list wraps correctly. If one indicator has two values for the same id,
            // toMap keeps the last one.
            countries.forEach { (countryId, _) ->
                // find value
                val value = dataMap[countryId]
                if (value == null) {
                    result.add(AnalyticsAdapterData(
                            type = TYPE_EMPTY,
                            value = AnalyticsValue()
                    ))
                } else {
                    result.add(AnalyticsAdapterData(
                            type = TYPE_VALUE,
                            value = value
                    ))
                }
            }
        }

        // send result
        onDone(result, columns)
    }

    /**
     * Transposed version of the by-country grid: countries are rows and indicators are columns.
     * For A/GDP, B/GDP, A/POP: indicators {GDP, POP}, columns = 3, and the cells are [empty, GDP,
     * POP, A, A's GDP, A's POP, B, B's GDP, empty].
     */
    fun updateByIndicatorData(data: List<AnalyticsValue>, onDone: (List<AnalyticsAdapterData>, Int) -> Unit) {
        // define countries
        val countries = data.groupBy { it.id }
        // Name lookup per id; the last name wins for a repeated id, and the lookup falls back to
        // an empty string when it yields null.
        val countryNames = data.map { it.id to it.name }.toMap()
        // toSet keeps insertion order, so the header loop and the per-row loop below see the
        // indicators in the same order.
        val indicators = data.map { it.indicator }.toSet()

        // number of columns: 1 for country name + number of indicators
        val columns = indicators.size + 1

        // end result
        val result = mutableListOf<AnalyticsAdapterData>()

        // add empty
        result.add(AnalyticsAdapterData(
                type = TYPE_EMPTY,
                value = AnalyticsValue()
        ))

        // add indicator names
        indicators.forEach { indicator ->
            result.add(AnalyticsAdapterData(
                    type = TYPE_INDICATOR_NAME,
                    value = AnalyticsValue(
                            indicator = indicator
                    )
            ))
        }

        // add indicator values
        countries.forEach { (countryId, countryValues) ->
            // add country name
            result.add(AnalyticsAdapterData(
                    type = TYPE_COUNTRY_NAME,
                    value = AnalyticsValue(
                            name = countryNames[countryId] ?: ""
                    )
            ))

            // add country values for each indicator
            val dataMap = countryValues.map { it.indicator to it }.toMap()
            // The same fixed indicator order in every row keeps columns aligned; a missing
            // indicator becomes an empty cell.
            indicators.forEach { indicator ->
                // find value
                val value = dataMap[indicator]
                if (value == null) {
                    result.add(AnalyticsAdapterData(
                            type = TYPE_EMPTY,
                            value = AnalyticsValue()
                    ))
                } else {
                    result.add(AnalyticsAdapterData(
                            type = TYPE_VALUE,
                            value = value
                    ))
                }
            }
        }

        // send result
        onDone(result, columns)
    }

    /**
     * Builds a grid with years as rows, newest first, and countries as columns. Years seen as
     * 2018, 2020, 2019 become rows 2020, 2019, 2018. The top-left cell is TYPE_EMPTY_YEAR rather
     * than TYPE_EMPTY, so the adapter can tell it apart.
     */
    fun updateCompareData(data: List<AnalyticsValue>, onDone: (List<AnalyticsAdapterData>, Int) -> Unit) {
        // define countries
        val countries = data.map { it.id to it.name }.toMap()

        // number of columns: 1 for year + number of countries
        val columns = countries.size + 1

        // define years
        val years = data.groupBy { it.year }.toSortedMap(compareByDescending { it })

        // end result
        val result = mutableListOf<AnalyticsAdapterData>()

        // add empty
        result.add(AnalyticsAdapterData(
                type = TYPE_EMPTY_YEAR,
                value = AnalyticsValue()
        ))

        // add country names
        countries.values.forEach { countryName ->
            result.add(AnalyticsAdapterData(
                    type = TYPE_COUNTRY_NAME,
                    value = AnalyticsValue(
                            name = countryName
                    )
            ))
        }

        // add year values
        years.forEach { (year, yearValues) ->
            // add year
            result.add(AnalyticsAdapterData(
                    type = TYPE_YEAR,
                    value = AnalyticsValue(
                            year = year
                    )
            ))

            // add indicator values for each country
            val dataMap = yearValues.map { it.id to it }.toMap()
            // Countries are visited in header order for each year. A country with no value for
            // that year gets an empty cell, and duplicate ids within one year keep the last value.
            countries.forEach { (countryId, _) ->
                // find value
                val value = dataMap[countryId]
                if (value == null) {
                    result.add(AnalyticsAdapterData(
                            type = TYPE_EMPTY,
                            value = AnalyticsValue()
                    ))
                } else {
                    result.add(AnalyticsAdapterData(
                            type = TYPE_VALUE,
                            value = value
                    ))
                }
            }
        }

        // send result
        onDone(result, columns)
    }

    /**
     * The grid's span count must equal columns for the flat cell list to wrap into rows. For
     * example, three countries give a span of 4. The layout manager is replaced only when it is
     * not a grid or its span differs, and an existing AnalyticsAdapter is reused and just fed new
     * data.
     */
    fun updateRecyclerView(data: List<AnalyticsAdapterData>, columns: Int, recyclerView: RecyclerView) {
        // update layout manager if needed
        if (recyclerView.layoutManager !is GridLayoutManager || (recyclerView.layoutManager as GridLayoutManager).spanCount != columns) {
            recyclerView.layoutManager = GridLayoutManager(this, columns)
        }

        // update adapter if needed
        if (recyclerView.adapter !is AnalyticsAdapter) {
            recyclerView.adapter = AnalyticsAdapter(this)
        }

        // update adapter
        (recyclerView.adapter as AnalyticsAdapter).update(data)
        // Asks the list to lay out its item decorations again after the data change.
        recyclerView.invalidateItemDecorations()
    }

    /**
     * Writes an Excel .xls workbook with jxl. The sheet is
     * named after the current filter label, which is the year or the indicator name.
     */
    fun shareAsXls(data: List<AnalyticsAdapterData>, columns: Int) {
        // createTempFile adds a unique part between the prefix and the suffix, so repeated shares
        // do not overwrite each other.
        val file = File.createTempFile("analytics_", ".xls", cacheDir)
        FileOutputStream(file).use {
            val workbook = Workbook.createWorkbook(it)
            // The sheet is the first sheet, at index 0. Its name is read from filterText, so it
            // reflects the most recent updateFilter call.
            val sheet = workbook.createSheet(filterText.text.toString(), 0)
            var row = 0
            var column = 0
            data.forEach {
                // jxl's Label takes the column first, then the row, then the text. The cell type
                // decides the text: names and years directly, and indicator names and values
                // through the indicator's format methods.
                sheet.addCell(
                        Label(
                                column, row, when (it.type) {
                            TYPE_EMPTY -> ""
                            TYPE_EMPTY_YEAR -> ""
                            TYPE_COUNTRY_NAME -> it.value.name
                            TYPE_INDICATOR_NAME -> it.value.indicator.formatName(this).toString()
                            TYPE_VALUE -> it.value.indicator.formatValue(this, it.value.indicatorValue).toString()
                            TYPE_YEAR -> it.value.year.toString()
                            else -> ""
                        }
                        )
                )
                // Row-major wrap that matches the builders' layout. With columns = 3, cells 0 to 2
                // go into row 0 and cell 3 starts row 1 at column 0.
                if (column == columns - 1) {
                    column = 0
                    row++
                } else {
                    column++
                }
            }
            // The workbook must be written before it is closed. The use block closes the
            // underlying stream afterwards.
            workbook.write()
            workbook.close()
        }
        val sharingIntent = Intent(Intent.ACTION_SEND)
        // The content URI comes from the FileProvider registered under the package name plus
        // ".fileprovider". The read-grant flag lets the receiving app open it without file
        // permissions.
        val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", file)

        sharingIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        sharingIntent.type = "application/xls"
        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri)
        startActivity(Intent.createChooser(sharingIntent, getString(R.string.share_using_text)))
    }

    /**
     * The menu is filled only when inflateBSMenuIfNeeded returns non-null. Picking a year sends it
     * with the current ids to the view model and collapses the sheet. The resulting filter change
     * comes back through updateFilter.
     */
    fun showYearsMenu(list: List<Int>) {
        inflateBSMenuIfNeeded()?.let {
            bsMenuTitle!!.setText(R.string.year_menu_text)
            bsMenuRecyclerView!!.adapter = YearsMenuAdapter(this) {
                analyticsViewModel.onChangeFilterYear(it, getIds())
                collapseBottomSheet()
            }
            (bsMenuRecyclerView!!.adapter as YearsMenuAdapter).update(list)
            expandBottomSheet()
        }
    }

    /**
     * Same flow as the years menu, but it passes the chosen indicator's key to the view model.
     */
    fun showIndicatorsMenu(list: List<Indicator>) {
        inflateBSMenuIfNeeded()?.let {
            bsMenuTitle!!.setText(R.string.indicator_menu_text)
            bsMenuRecyclerView!!.adapter = IndicatorsMenuAdapter(this) {
                analyticsViewModel.onChangeFilterIndicator(it.key, getIds())
                collapseBottomSheet()
            }
            (bsMenuRecyclerView!!.adapter as IndicatorsMenuAdapter).update(list)
            expandBottomSheet()
        }
    }
}
