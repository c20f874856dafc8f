// Stand-in for Firebase's Timestamp: a point in time as Firestore stores it.
package com.google.firebase;

import java.util.Date;

/**
 * Unlike Firebase's Timestamp, there is no equals or hashCode here.
 */
public final class Timestamp implements Comparable<Timestamp> {
    private final long millis;

    public Timestamp(Date date) {
        millis = date.getTime();
    }

    public Date toDate() {
        return new Date(millis);
    }

    @Override
    public int compareTo(Timestamp other) {
        return Long.compare(millis, other.millis);
    }
}
