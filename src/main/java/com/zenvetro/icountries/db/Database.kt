/*
 * Holds the app-wide Db instance that Db.init assigns; reading it before init runs throws
 * UninitializedPropertyAccessException.
 */
package com.zenvetro.icountries.db

lateinit var db: Db
