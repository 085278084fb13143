/*
 * Wraps the main screen's drawer layout. inflate builds the views, and bind looks up six required
 * children in a fixed order, stopping at the first one not found. The drawer root is both rootView
 * and drawerLayout. The tutorial overlay is exposed as a nested LayoutTutorialBinding bound from
 * the view found under its id, so that binding's own required child is checked as part of this
 * bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.screenrecorder.R;
import com.google.android.material.navigation.NavigationView;

/**
 * Binds activity_main; only bind constructs it, once every lookup has found its view.
 */
public final class MainBinding implements ViewBinding {
    @NonNull
    private final DrawerLayout rootView;

    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final ImageView imgMenu;

    @NonNull
    public final FrameLayout frMain;

    /**
     * Wrapper whose root is the view found under R.id.layoutTutorial; that view must be a
     * FrameLayout containing btnTutorialDone.
     */
    @NonNull
    public final LayoutTutorialBinding layoutTutorial;

    @NonNull
    public final NavigationView navigationView;

    private MainBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout drawerLayout, @NonNull Toolbar toolbar, @NonNull TextView tvTitle, @NonNull ImageView imgMenu, @NonNull FrameLayout frMain, @NonNull LayoutTutorialBinding layoutTutorial, @NonNull NavigationView navigationView) {
        this.rootView = rootView;
        this.drawerLayout = drawerLayout;
        this.toolbar = toolbar;
        this.tvTitle = tvTitle;
        this.imgMenu = imgMenu;
        this.frMain = frMain;
        this.layoutTutorial = layoutTutorial;
        this.navigationView = navigationView;
    }

    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater derive layout params without attaching;
        // attachToParent true needs a non-null parent for addView.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MainBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Casting first means a root that is not a DrawerLayout fails with ClassCastException
            // before any lookup.
            DrawerLayout drawerLayout = (DrawerLayout) rootView;

            // Lookups run in field order, and id always holds the one being tried. For example,
            // when only navigationView is missing, every earlier view was found and the message
            // names navigationView alone.
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.imgMenu;
            ImageView imgMenu = ViewBindings.findChildViewById(rootView, id);
            if (imgMenu == null) {
                break missingId;
            }

            id = R.id.fr_main;
            FrameLayout frMain = ViewBindings.findChildViewById(rootView, id);
            if (frMain == null) {
                break missingId;
            }

            id = R.id.layoutTutorial;
            View layoutTutorialView = ViewBindings.findChildViewById(rootView, id);
            if (layoutTutorialView == null) {
                break missingId;
            }
            // A failure inside this nested bind throws its own NullPointerException naming
            // btnTutorialDone, which leaves this method directly instead of going through the
            // labeled block.
            LayoutTutorialBinding layoutTutorial = LayoutTutorialBinding.bind(layoutTutorialView);

            id = R.id.navigationView;
            NavigationView navigationView = ViewBindings.findChildViewById(rootView, id);
            if (navigationView == null) {
                break missingId;
            }

            return new MainBinding((DrawerLayout) rootView, drawerLayout, toolbar, tvTitle, imgMenu, frMain, layoutTutorial, navigationView);
        }
        // Reached only through a break; the id of the failed lookup becomes its resource name for
        // the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
