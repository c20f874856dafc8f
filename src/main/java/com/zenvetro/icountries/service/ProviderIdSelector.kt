/*
 * Function object that maps a Firebase UserInfo to its provider ID string.
 */
package com.zenvetro.icountries.service

import com.google.firebase.auth.UserInfo

internal object ProviderIdSelector : (UserInfo) -> String {
    override fun invoke(info: UserInfo): String = info.providerId
}
