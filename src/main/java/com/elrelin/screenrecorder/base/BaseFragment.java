/*
 * onAttach stores the contexts, onCreateView picks the view source, onViewCreated runs both setup
 * hooks, and onDestroyView drops the subscriptions and any ButterKnife binding.
 */
package com.elrelin.screenrecorder.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Base of the app's fragments. A fragment gives its view through createContentView() and fills it
 * in setupViews(); the older ones give getLayoutId(), bound by ButterKnife, and fill it in
 * initViews(). The disposables added end with the view.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Null until onAttach, so showToast called before then passes null to Toast.makeText.
     */
    protected Context context;
    protected Context appContext;
    private Unbinder unbinder;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public View createContentView() {
        return null;
    }

    public int getLayoutId() {
        return 0;
    }

    public void setupViews() {
    }

    public void initViews() {
    }

    /**
     * Casts the host, so a host that is not a BaseActivity throws ClassCastException; returns null
     * while detached.
     */
    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        this.appContext = context.getApplicationContext();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = createContentView();
        if (view == null) {
            // With neither method overridden, getLayoutId returns 0 and inflating it throws
            // Resources.NotFoundException. The Unbinder is kept only on this path.
            view = inflater.inflate(getLayoutId(), container, false);
            unbinder = ButterKnife.bind(this, view);
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
        // setupViews runs before initViews; each one is empty unless overridden.
        initViews();
    }

    public void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void addDisposables(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    public void onDestroyView() {
        // clear, not dispose, keeps the container usable, so subscriptions added for a recreated
        // view still take effect.
        disposables.clear();
        if (unbinder != null) {
            unbinder.unbind();
            // Nulling it means a view built later through createContentView is not unbound by a
            // stale Unbinder.
            unbinder = null;
        }
        super.onDestroyView();
    }
}
