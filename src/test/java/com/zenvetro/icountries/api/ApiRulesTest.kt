/*
 * Plain JUnit checks of two api helpers: companiesVersionsMap, which reads a JSON array of "key -
 * value" strings into a map, and findWithMaxVersion over lists of ApiCountry.
 */
package com.zenvetro.icountries.api

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

/** The rules the update rests on: the versions list and the pick of a country's newest record. */
class ApiRulesTest {

    @Test fun companiesVersionsMapParsesKeyDashValueItems() {
        // Only the first two parts count; items without " - " are dropped; a repeated key keeps its last value.
        assertEquals(mapOf("a" to "1", "b" to "9"), Api.companiesVersionsMap("""["a - 1 - 2", "x-5", "b - 4", "b - 9"]"""))
    }

    @Test fun companiesVersionsMapIsEmptyForBadInput() {
        assertEquals(emptyMap<String, String>(), Api.companiesVersionsMap(null))
        assertEquals(emptyMap<String, String>(), Api.companiesVersionsMap("not json"))
        // One non-string item empties the whole map, not just that entry.
        assertEquals(emptyMap<String, String>(), Api.companiesVersionsMap("""["a - 1", 5]"""))
    }

    @Test fun findWithMaxVersionTakesTheFirstNewest() {
        val list = listOf(country("a", 2), country("b", 5), country("c", 5), country("d", 1))
        // b and c tie at version 5, and the earlier one, b, is returned.
        assertSame(list[1], list.findWithMaxVersion())
        assertSame(list[3], listOf(list[3]).findWithMaxVersion())
        assertNull(emptyList<ApiCountry>().findWithMaxVersion())
    }

    /**
     * Only id and version vary; every other field is fixed or null.
     */
    private fun country(id: String, version: Int) = ApiCountry(
        id, "n", "t", "d", "s", "nf", "ne", "nfe", "nl", "nle", "te", "de",
        null, version, null, null, null, null, null, null, null, null, null
    )
}
