/*
 * Callback through which each choice dialog hands the picked value to its caller.
 */
package com.elrelin.screenrecorder.view;

public interface OnSelectListener<T> {
    void onSelect(T item);
}
