/*
 * Wraps the home fragment's LinearLayout root and its five required children: three LinearLayouts
 * and two ImageViews. bind looks them up in field order and constructs the object only when each
 * one is found. inflate builds the views and passes the root to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.screenrecorder.R;

/**
 * Binds fragment_main; only bind constructs it, once every lookup has found its view.
 */
public final class MainFragmentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout lyVideo;

    @NonNull
    public final ImageView imgVideo;

    @NonNull
    public final LinearLayout lyPhoto;

    @NonNull
    public final ImageView imgPhoto;

    @NonNull
    public final LinearLayout lnAds;

    private MainFragmentBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout lyVideo, @NonNull ImageView imgVideo, @NonNull LinearLayout lyPhoto, @NonNull ImageView imgPhoto, @NonNull LinearLayout lnAds) {
        this.rootView = rootView;
        this.lyVideo = lyVideo;
        this.imgVideo = imgVideo;
        this.lyPhoto = lyPhoto;
        this.imgPhoto = imgPhoto;
        this.lnAds = lnAds;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MainFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MainFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater derive the root's layout params without
        // attaching; attachToParent true needs a non-null parent for addView.
        View root = inflater.inflate(R.layout.fragment_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MainFragmentBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The order fixes the error text: lyVideo, imgVideo, lyPhoto, imgPhoto, lnAds. The
            // first absent view stops the search, so if imgVideo and lnAds are both missing, the
            // message names imgVideo only.
            id = R.id.lyVideo;
            LinearLayout lyVideo = ViewBindings.findChildViewById(rootView, id);
            if (lyVideo == null) {
                break missingId;
            }

            id = R.id.imgVideo;
            ImageView imgVideo = ViewBindings.findChildViewById(rootView, id);
            if (imgVideo == null) {
                break missingId;
            }

            id = R.id.lyPhoto;
            LinearLayout lyPhoto = ViewBindings.findChildViewById(rootView, id);
            if (lyPhoto == null) {
                break missingId;
            }

            id = R.id.imgPhoto;
            ImageView imgPhoto = ViewBindings.findChildViewById(rootView, id);
            if (imgPhoto == null) {
                break missingId;
            }

            id = R.id.lnAds;
            LinearLayout lnAds = ViewBindings.findChildViewById(rootView, id);
            if (lnAds == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after every lookup, so a root of another type
            // passes all the lookups and then throws ClassCastException.
            return new MainFragmentBinding((LinearLayout) rootView, lyVideo, imgVideo, lyPhoto, imgPhoto, lnAds);
        }
        // Only a break reaches here, with id set to the failed lookup; getResourceName gives its
        // package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
