/*
 * Fixes the order of creation for each screen: the subclass's view is installed before setupViews
 * runs, so lookups made there find their views. RxJava subscriptions passed to addDisposables are
 * held until onDestroy ends them together.
 */
package com.elrelin.screenrecorder.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Base of the app's screens: the view comes from createContentView(), then setupViews() runs;
 * the disposables added end with the screen.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private final CompositeDisposable disposables = new CompositeDisposable();

    public abstract View createContentView();

    public abstract void setupViews();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(createContentView());
        setupViews();
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void addDisposables(Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * Returns false when no ConnectivityManager is available or there is no active network, and
     * true only for an active network reported as connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    @Override
    protected void onDestroy() {
        // Disposing rather than clearing means any disposable added after this point is disposed
        // at once.
        disposables.dispose();
        super.onDestroy();
    }
}
