package com.zenvetro.icountries.service

// Orders chat messages by date, newest first.
class ChatMessageDateComparator<T> : Comparator<T> {
    /**
     * Casts both arguments to ChatMessage, so any other element type throws ClassCastException.
     */
    override fun compare(first: T, second: T) = compareValues((second as ChatMessage).date.time, (first as ChatMessage).date.time)
}
