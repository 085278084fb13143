/*
 * Callback taking the clicked view, its position and the item.
 */
package com.elrelin.screenrecorder.base;

import android.view.View;

public interface ItemClickListener<T> {
    void onItemClick(View view, int position, T item);
}
