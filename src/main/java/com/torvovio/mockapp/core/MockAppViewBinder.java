/*
 * MockApp.createViewHolder calls it only when the holder implements it.
 */
package com.torvovio.mockapp.core;

/**
 * A view holder that sets up its bound views once, after binding and before its first bind.
 */
public interface MockAppViewBinder {
    void onViewsReady();
}
