package com.zenvetro.icountries.api

/**
 * Entry point to the API for loading images.
 */
lateinit var apiImage: ApiImage
