/*
 * Data class holding a String id, name and flag URL plus a Double population; equality compares
 * all four fields.
 */
package com.zenvetro.icountries.service

data class ListItemTown(val id: String,
                        val name: String,
                        val flagUrl: String,
                        val population: Double
)
