@file:JvmName("CountryServiceKt")

package com.zenvetro.icountries.service

/**
 * Reading this before CountryService.init throws UninitializedPropertyAccessException.
 */
lateinit var countryService: CountryService
