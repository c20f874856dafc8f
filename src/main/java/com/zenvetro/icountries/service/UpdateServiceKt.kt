@file:JvmName("UpdateServiceKt")

package com.zenvetro.icountries.service

/**
 * Assigned by UpdateService.init; reading it earlier throws UninitializedPropertyAccessException.
 */
lateinit var updateService: UpdateService
