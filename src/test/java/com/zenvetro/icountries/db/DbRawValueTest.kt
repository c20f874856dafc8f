package com.zenvetro.icountries.db

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** Raw values are stored by their API key "3".."46", one column each. */
class DbRawValueTest {

    @Test fun everyKeyRoundTripsToItsOwnColumn() {
        val value = DbRawValue(id = "c", year = 2020)
        (3..46).forEach { value.setValue("$it", "v$it") }
        (3..46).forEach { assertEquals("v$it", value.getValue("$it")) }
        assertEquals("v12", value.value12)
        assertEquals("v46", value.value46)
    }

    @Test fun otherKeysAreIgnoredAndReadNull() {
        val value = DbRawValue(id = "c", year = 2020)
        listOf("1", "2", "47", "x").forEach { value.setValue(it, "v") }
        assertEquals(DbRawValue(id = "c", year = 2020), value)
        listOf("1", "2", "47", "x", "30").forEach { assertNull(value.getValue(it)) }
        value.setValue("30", "v")
        value.setValue("30", null)
        assertNull(value.getValue("30"))
    }
}
