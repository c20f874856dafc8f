package com.zenvetro.icountries.api

/**
 * One page of a paged list, with the counts the server sends in its X-Pagination-* headers.
 */
data class Pagination<T>(
    val totalCount: Int,
    val pageCount: Int,
    val currentPage: Int,
    val perPage: Int,
    val items: List<T>
)
