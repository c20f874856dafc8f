/*
 * Tests of service, formatting and adapter rules, called directly on the packaged database without
 * launching an activity. io runs each suspend call and returns its result for the assertions.
 * Favourites written to the Firebase service are set back to empty inside the same io block that
 * loads them.
 */
package com.zenvetro.icountries.jobs

import android.text.Spanned
import android.view.View
import android.widget.FrameLayout
import com.zenvetro.icountries.service.AnalyticsValue
import com.zenvetro.icountries.service.Indicator
import com.zenvetro.icountries.service.Sort
import com.zenvetro.icountries.service.countryService
import com.zenvetro.icountries.service.firebaseService
import com.zenvetro.icountries.ui.AnalyticsAdapter
import com.zenvetro.icountries.ui.AnalyticsAdapterData
import com.zenvetro.icountries.vm.io
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Rules the Home, Favourites and Analytics jobs rest on, on the packaged database. */
@RunWith(RobolectricTestRunner::class)
class ListRulesTest {
    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun searchAlsoMatchesTheCapitalIgnoringCaseAndHighlightsIt() {
        // The upper-case query finds Japan even though only its capital matches it. This shows
        // that matching covers capitals and ignores case.
        val found = io { countryService.loadCountryList(null, "TOKYO", Sort.ALPHABET, 2018, "36") }
        assertEquals(listOf("Japan"), found.map { it.name.toString() })
        // capital must be a Spanned here. A span inside the first five characters shows that the
        // matched part is highlighted.
        assertTrue((found[0].capital as Spanned).getSpans(0, 5, Any::class.java).isNotEmpty())
    }

    @Test
    fun aStoredContinentNoLongerInTheDatabaseFallsBackToAll() {
        // A stored continent that no longer exists resolves to the same value getAnyContinent
        // returns.
        assertEquals(countryService.getAnyContinent(), io { countryService.loadContinent("Atlantis") })
    }

    @Test
    fun favouritesWithNoListItemAreDroppedAndATownShowsItsCountry() {
        val list = io {
            firebaseService.saveFavorites(listOf("999", "203"))
            // also clears the favourites after loading, within the same io call. The stored list
            // does not outlive the test, and the loaded list is still returned.
            countryService.loadFavList().also { firebaseService.saveFavorites(emptyList()) }
        }
        // Of the two saved ids, 999 has no list item and is dropped. 203 shows as the town
        // Mombasa, with Kenya as its subtitle.
        assertEquals(listOf("Mombasa" to "Kenya"), list.map { it.title to it.subtitle })
    }

    @Test
    fun indicatorValuesAreFormattedByKeyAndMagnitude() {
        // Each key chooses its own scale and precision: 0.021 shows as 2.10 under one key, and
        // 0.05 shows with four decimals under another. A NaN shows "no data", and an unknown key
        // falls back to key 36.
        assertEquals("2.10", Indicator.fromKey("39").formatValue(context, 0.021))
        assertEquals("0.0500", Indicator.fromKey("45").formatValue(context, 0.05))
        assertEquals("no data", Indicator.fromKey("37").formatValueWithMeasure(context, Double.NaN))
        assertEquals("36", Indicator.fromKey("unknown").key)
    }

    @Test
    fun analyticsValueCellShowsTheChangeByItsSign() {
        val adapter = AnalyticsAdapter(context)
        val deltas = listOf(1.5, -2.0, 0.0, Double.NaN)
        // Each delta becomes one value row for the same country and value 10.0, differing only in
        // its change.
        adapter.update(deltas.map { AnalyticsAdapterData(AnalyticsAdapterData.TYPE_VALUE, AnalyticsValue("101", "France", 2018, Indicator.fromKey("36"), 10.0, it)) })
        val shown = deltas.indices.map { position ->
            val holder = adapter.onCreateViewHolder(FrameLayout(context), AnalyticsAdapterData.TYPE_VALUE) as AnalyticsAdapter.ViewHolderValue
            adapter.onBindViewHolder(holder, position)
            listOf(holder.deltaPositiveText, holder.deltaNegativeText, holder.deltaZeroText).filter { it.visibility == View.VISIBLE }.map { it.text.toString() }
        }
        // Exactly one delta view shows for a positive, negative or zero change, and a NaN change
        // shows none.
        assertEquals(listOf(listOf("+1.50%"), listOf("-2.00%"), listOf("±0"), listOf()), shown)
    }
}
