package com.zenvetro.icountries.api

/**
 * Entry point to the API for all requests.
 */
lateinit var api: Api
