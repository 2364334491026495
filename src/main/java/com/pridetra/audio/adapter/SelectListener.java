package com.pridetra.audio.adapter;

/**
 * Told when a row's selection changes.
 */
public interface SelectListener {
    void onSelect();
}
