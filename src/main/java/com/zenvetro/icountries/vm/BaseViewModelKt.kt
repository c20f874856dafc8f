@file:JvmName("BaseViewModelKt")

package com.zenvetro.icountries.vm

import kotlinx.coroutines.sync.Mutex

/**
 * Shared by every view model, so only one auth attempt runs at a time.
 */
internal val _LOCK = Mutex()
