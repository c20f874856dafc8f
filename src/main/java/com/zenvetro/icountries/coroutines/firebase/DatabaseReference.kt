/*
 * Reads a Firebase Realtime Database location once and hands it to a coroutine as one object, a
 * list of children or a map of child keys to values. Each public await function wraps a callback
 * read in a DEFAULT_FB_TIMEOUT limit. The callback read registers a value listener, removes it
 * after the first callback or on cancellation, and resumes the caller with the converted snapshot.
 * A timeout yields null, an empty list or an empty map, while a database error or failed
 * conversion is thrown to the caller.
 */
package com.zenvetro.icountries.coroutines.firebase

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resumeWithException

/**
 * Milliseconds, shared by all three timeout wrappers.
 */
private const val DEFAULT_FB_TIMEOUT = 1500L

/**
 * withTimeoutOrNull cancels the read after the timeout and returns null, which the caller cannot
 * tell apart from a location holding no value.
 */
private suspend fun <T: Any> readWithTimeout(reference: DatabaseReference, type: Class<T>, timeout: Long = DEFAULT_FB_TIMEOUT): T? =
    withTimeoutOrNull(timeout) {
        read(reference, type)
    }

private suspend fun <T: Any> read(reference: DatabaseReference, type: Class<T>): T? = suspendCancellableCoroutine { continuation ->
    val listener = object : ValueEventListener {
        override fun onCancelled(error: DatabaseError) {
            // Removing the listener keeps it to one delivery, since a value listener otherwise
            // fires again on every later change and would resume the continuation a second time.
            reference.removeEventListener(this)
            continuation.resumeWithException(error.toException())
        }

        override fun onDataChange(snapshot: DataSnapshot) {
            reference.removeEventListener(this)
            // runCatching turns a getValue conversion failure into an exception for the caller
            // rather than throwing inside the Firebase callback.
            continuation.resumeWith(runCatching { snapshot.getValue(type) })
        }
    }
    reference.addValueEventListener(listener)
    // Runs when the timeout cancels the coroutine, so a read that never answers does not leave its
    // listener attached.
    continuation.invokeOnCancellation { reference.removeEventListener(listener) }
}

suspend fun <T: Any> DatabaseReference.await(type: Class<T>): T? = readWithTimeout(this, type)
private suspend inline fun <reified T: Any> DatabaseReference.await(): T? = await(T::class.java)

private suspend fun <T: Any> readListWithTimeout(reference: DatabaseReference, type: Class<T>, timeout: Long = DEFAULT_FB_TIMEOUT): List<T> =
    withTimeoutOrNull(timeout) {
        readList(reference, type)
    } ?: emptyList()

private suspend fun <T: Any> readList(reference: DatabaseReference, type: Class<T>): List<T> = suspendCancellableCoroutine { continuation ->
    val listener = object : ValueEventListener {
        override fun onCancelled(error: DatabaseError) {
            reference.removeEventListener(this)
            continuation.resumeWithException(error.toException())
        }

        override fun onDataChange(snapshot: DataSnapshot) {
            reference.removeEventListener(this)
            // Children that convert to null are dropped, so the list can be shorter than the child
            // count.
            continuation.resumeWith(runCatching { snapshot.children.mapNotNull { it.getValue(type) } })
        }
    }
    reference.addValueEventListener(listener)
    continuation.invokeOnCancellation { reference.removeEventListener(listener) }
}

suspend fun <T: Any> DatabaseReference.awaitList(type: Class<T>): List<T> = readListWithTimeout(this, type)
private suspend inline fun <reified T: Any> DatabaseReference.awaitList(): List<T> = awaitList(T::class.java)

private suspend fun <T: Any> readMapWithTimeout(reference: DatabaseReference, type: Class<T>, timeout: Long = DEFAULT_FB_TIMEOUT): Map<String, T> =
    withTimeoutOrNull(timeout) {
        readMap(reference, type)
    } ?: emptyMap()

private suspend fun <T: Any> readMap(reference: DatabaseReference, type: Class<T>): Map<String, T> = suspendCancellableCoroutine { continuation ->
    val listener = object : ValueEventListener {
        override fun onCancelled(error: DatabaseError) {
            reference.removeEventListener(this)
            continuation.resumeWithException(error.toException())
        }

        override fun onDataChange(snapshot: DataSnapshot) {
            reference.removeEventListener(this)
            continuation.resumeWith(
                runCatching {
                    // Children lacking a key or value are skipped; children "a" and "b" become a
                    // map from "a" and "b" to their converted values, in snapshot order.
                    snapshot.children.filter { it.key != null && it.value != null }.map { it.key!! to it.getValue(type)!! }.toMap()
                }
            )
        }
    }
    reference.addValueEventListener(listener)
    continuation.invokeOnCancellation { reference.removeEventListener(listener) }
}

suspend fun <T: Any> DatabaseReference.awaitMap(type: Class<T>): Map<String, T> = readMapWithTimeout(this, type)
private suspend inline fun <reified T: Any> DatabaseReference.awaitMap(): Map<String, T> = awaitMap(T::class.java)
