package com.torrovia.doorbellphone.callback;

/**
 * A tap on a list row, by position.
 */
public interface ItemClickListener {
    void onItemClick(int position);
}
