/*
 * Replacement for Google Play services' OnCompleteListener (see Task).
 */
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
