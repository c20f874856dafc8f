package com.zenvetro.icountries.service

/**
 * Must be assigned before first read, or access throws UninitializedPropertyAccessException.
 */
lateinit var firebaseService: FirebaseService
