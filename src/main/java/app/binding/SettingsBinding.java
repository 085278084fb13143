/*
 * Gives the settings screen typed references to its views: inflate builds the fragment_settings
 * layout, and bind looks up 36 required children beneath the NestedScrollView root before building
 * the binding. The children are layout containers (ConstraintLayout), icons (ImageView) and labels
 * (TextView), all exposed as public final fields, while the root stays private and is reached
 * through getRoot. bind is the only caller of the private constructor, so any binding that exists
 * has every field set. Lookup is one pass in a fixed order, and each step assigns id before
 * searching so a failure can report which view was absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.elrelin.screenrecorder.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for the settings fragment layout.
 */
public final class SettingsBinding implements ViewBinding {
  /**
   * Private and handed out only through getRoot, which returns it as a NestedScrollView.
   */
  @androidx.annotation.NonNull
  private final NestedScrollView scrollView;

  /**
   * Public and final: callers reach the views directly, and each field is set once by the
   * constructor from what bind found.
   */
  @androidx.annotation.NonNull
  public final ConstraintLayout clFps;

  @androidx.annotation.NonNull
  public final ConstraintLayout clOrientation;

  @androidx.annotation.NonNull
  public final ConstraintLayout clQuality;

  @androidx.annotation.NonNull
  public final ConstraintLayout clResolution;

  @androidx.annotation.NonNull
  public final ConstraintLayout clSaveLocation;

  /**
   * The icon fields are ImageViews; bind casts each lookup, so a layout change to another view
   * type fails with ClassCastException at bind time.
   */
  @androidx.annotation.NonNull
  public final ImageView imgAudio;

  @androidx.annotation.NonNull
  public final ImageView imgFpsIcon;

  @androidx.annotation.NonNull
  public final ImageView imgLocation;

  @androidx.annotation.NonNull
  public final ImageView imgOrientationIcon;

  @androidx.annotation.NonNull
  public final ImageView imgQualityIcon;

  @androidx.annotation.NonNull
  public final ImageView imgResolutionIcon;

  @androidx.annotation.NonNull
  public final ImageView imgTouches;

  /**
   * lyAudio and lyShowTouches are ConstraintLayouts like the cl fields, though looked up by the
   * underscore ids ly_audio and ly_show_touches.
   */
  @androidx.annotation.NonNull
  public final ConstraintLayout lyAudio;

  @androidx.annotation.NonNull
  public final ConstraintLayout lyShowTouches;

  /**
   * The remaining fields are all TextViews, in the same order as the constructor parameters and
   * the lookups in bind.
   */
  @androidx.annotation.NonNull
  public final TextView tvAudio;

  @androidx.annotation.NonNull
  public final TextView tvAudioSelected;

  @androidx.annotation.NonNull
  public final TextView tvFeedback;

  @androidx.annotation.NonNull
  public final TextView tvFps;

  @androidx.annotation.NonNull
  public final TextView tvFpsDes;

  @androidx.annotation.NonNull
  public final TextView tvFpsValue;

  @androidx.annotation.NonNull
  public final TextView tvLanguage;

  @androidx.annotation.NonNull
  public final TextView tvLocation;

  @androidx.annotation.NonNull
  public final TextView tvLocationDes;

  @androidx.annotation.NonNull
  public final TextView tvMoreApp;

  @androidx.annotation.NonNull
  public final TextView tvOrientation;

  @androidx.annotation.NonNull
  public final TextView tvOrientationDes;

  @androidx.annotation.NonNull
  public final TextView tvOrientationValue;

  @androidx.annotation.NonNull
  public final TextView tvPrivacy;

  @androidx.annotation.NonNull
  public final TextView tvQuality;

  @androidx.annotation.NonNull
  public final TextView tvQualityDes;

  @androidx.annotation.NonNull
  public final TextView tvQualityValue;

  @androidx.annotation.NonNull
  public final TextView tvRateApp;

  @androidx.annotation.NonNull
  public final TextView tvResolutionValue;

  @androidx.annotation.NonNull
  public final TextView tvShareApp;

  @androidx.annotation.NonNull
  public final TextView tvTouches;

  @androidx.annotation.NonNull
  public final TextView tvTouchesDes;

  /**
   * Private; bind calls it only after every lookup has succeeded. Most parameters share the type
   * TextView, so the compiler cannot catch two swapped arguments in the call from bind, and a swap
   * would quietly point one label's field at another label's view.
   */
  private SettingsBinding(@androidx.annotation.NonNull NestedScrollView scrollView,
      @androidx.annotation.NonNull ConstraintLayout clFps,
      @androidx.annotation.NonNull ConstraintLayout clOrientation,
      @androidx.annotation.NonNull ConstraintLayout clQuality,
      @androidx.annotation.NonNull ConstraintLayout clResolution,
      @androidx.annotation.NonNull ConstraintLayout clSaveLocation,
      @androidx.annotation.NonNull ImageView imgAudio,
      @androidx.annotation.NonNull ImageView imgFpsIcon,
      @androidx.annotation.NonNull ImageView imgLocation,
      @androidx.annotation.NonNull ImageView imgOrientationIcon,
      @androidx.annotation.NonNull ImageView imgQualityIcon,
      @androidx.annotation.NonNull ImageView imgResolutionIcon,
      @androidx.annotation.NonNull ImageView imgTouches,
      @androidx.annotation.NonNull ConstraintLayout lyAudio,
      @androidx.annotation.NonNull ConstraintLayout lyShowTouches,
      @androidx.annotation.NonNull TextView tvAudio,
      @androidx.annotation.NonNull TextView tvAudioSelected,
      @androidx.annotation.NonNull TextView tvFeedback,
      @androidx.annotation.NonNull TextView tvFps,
      @androidx.annotation.NonNull TextView tvFpsDes,
      @androidx.annotation.NonNull TextView tvFpsValue,
      @androidx.annotation.NonNull TextView tvLanguage,
      @androidx.annotation.NonNull TextView tvLocation,
      @androidx.annotation.NonNull TextView tvLocationDes,
      @androidx.annotation.NonNull TextView tvMoreApp,
      @androidx.annotation.NonNull TextView tvOrientation,
      @androidx.annotation.NonNull TextView tvOrientationDes,
      @androidx.annotation.NonNull TextView tvOrientationValue,
      @androidx.annotation.NonNull TextView tvPrivacy,
      @androidx.annotation.NonNull TextView tvQuality,
      @androidx.annotation.NonNull TextView tvQualityDes,
      @androidx.annotation.NonNull TextView tvQualityValue,
      @androidx.annotation.NonNull TextView tvRateApp,
      @androidx.annotation.NonNull TextView tvResolutionValue,
      @androidx.annotation.NonNull TextView tvShareApp,
      @androidx.annotation.NonNull TextView tvTouches,
      @androidx.annotation.NonNull TextView tvTouchesDes) {
    // Plain assignment; no view is touched or checked here, since all checks happen in bind.
    this.scrollView = scrollView;
    this.clFps = clFps;
    this.clOrientation = clOrientation;
    this.clQuality = clQuality;
    this.clResolution = clResolution;
    this.clSaveLocation = clSaveLocation;
    this.imgAudio = imgAudio;
    this.imgFpsIcon = imgFpsIcon;
    this.imgLocation = imgLocation;
    this.imgOrientationIcon = imgOrientationIcon;
    this.imgQualityIcon = imgQualityIcon;
    this.imgResolutionIcon = imgResolutionIcon;
    this.imgTouches = imgTouches;
    this.lyAudio = lyAudio;
    this.lyShowTouches = lyShowTouches;
    this.tvAudio = tvAudio;
    this.tvAudioSelected = tvAudioSelected;
    this.tvFeedback = tvFeedback;
    this.tvFps = tvFps;
    this.tvFpsDes = tvFpsDes;
    this.tvFpsValue = tvFpsValue;
    this.tvLanguage = tvLanguage;
    this.tvLocation = tvLocation;
    this.tvLocationDes = tvLocationDes;
    this.tvMoreApp = tvMoreApp;
    this.tvOrientation = tvOrientation;
    this.tvOrientationDes = tvOrientationDes;
    this.tvOrientationValue = tvOrientationValue;
    this.tvPrivacy = tvPrivacy;
    this.tvQuality = tvQuality;
    this.tvQualityDes = tvQualityDes;
    this.tvQualityValue = tvQualityValue;
    this.tvRateApp = tvRateApp;
    this.tvResolutionValue = tvResolutionValue;
    this.tvShareApp = tvShareApp;
    this.tvTouches = tvTouches;
    // Every field is final, so a binding never changes which views it points to; a new view tree
    // needs a new call to bind.
    this.tvTouchesDes = tvTouchesDes;
  }

  @androidx.annotation.NonNull
  @Override
  public NestedScrollView getRoot() {
    // Overrides ViewBinding.getRoot with the narrower NestedScrollView return type, which Java
    // allows for an override.
    return scrollView;
  }

  @androidx.annotation.NonNull
  public static SettingsBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is inflated without layout params from a parent and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static SettingsBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false even when attaching: LayoutInflater would then return parent, while bind
    // needs the layout's own root to cast it to NestedScrollView.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      // Manual attach; with attachToParent true and a null parent this call throws
      // NullPointerException before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static SettingsBinding bind(@androidx.annotation.NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      // For example, if clFps and clOrientation are found but clQuality is not, id is
      // R.id.clQuality at the break, and no later view is searched.
      id = R.id.clFps;
      // Casting before the null check works because a null reference casts to null; a found view
      // of the wrong type throws ClassCastException here instead.
      ConstraintLayout clFps = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clFps == null) {
        break missingId;
      }

      id = R.id.clOrientation;
      ConstraintLayout clOrientation = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clOrientation == null) {
        break missingId;
      }

      id = R.id.clQuality;
      ConstraintLayout clQuality = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clQuality == null) {
        break missingId;
      }

      id = R.id.clResolution;
      ConstraintLayout clResolution = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clResolution == null) {
        break missingId;
      }

      id = R.id.clSaveLocation;
      ConstraintLayout clSaveLocation = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clSaveLocation == null) {
        break missingId;
      }

      // The resource id uses underscores while the field is camel case; renaming either must keep
      // this lookup and the constructor argument in step.
      id = R.id.img_audio;
      ImageView imgAudio = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgAudio == null) {
        break missingId;
      }

      id = R.id.imgFpsIcon;
      ImageView imgFpsIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgFpsIcon == null) {
        break missingId;
      }

      id = R.id.imgLocation;
      ImageView imgLocation = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgLocation == null) {
        break missingId;
      }

      id = R.id.imgOrientationIcon;
      ImageView imgOrientationIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgOrientationIcon == null) {
        break missingId;
      }

      // The icons are searched in field order; the layout may place them anywhere in the tree
      // below rootView, since findChildViewById searches the subtrees of its children.
      id = R.id.imgQualityIcon;
      ImageView imgQualityIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgQualityIcon == null) {
        break missingId;
      }

      id = R.id.imgResolutionIcon;
      ImageView imgResolutionIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgResolutionIcon == null) {
        break missingId;
      }

      id = R.id.img_touches;
      ImageView imgTouches = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgTouches == null) {
        break missingId;
      }

      id = R.id.ly_audio;
      ConstraintLayout lyAudio = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (lyAudio == null) {
        break missingId;
      }

      id = R.id.ly_show_touches;
      ConstraintLayout lyShowTouches = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (lyShowTouches == null) {
        break missingId;
      }

      // From here on only TextViews are sought; tv_audio, tv_audio_selected, tv_language,
      // tv_touches and tv_touches_des use underscore ids, while the rest match their field names.
      id = R.id.tv_audio;
      TextView tvAudio = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAudio == null) {
        break missingId;
      }

      id = R.id.tv_audio_selected;
      TextView tvAudioSelected = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAudioSelected == null) {
        break missingId;
      }

      id = R.id.tvFeedback;
      TextView tvFeedback = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFeedback == null) {
        break missingId;
      }

      id = R.id.tvFps;
      TextView tvFps = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFps == null) {
        break missingId;
      }

      id = R.id.tvFpsDes;
      TextView tvFpsDes = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFpsDes == null) {
        break missingId;
      }

      id = R.id.tvFpsValue;
      TextView tvFpsValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFpsValue == null) {
        break missingId;
      }

      // Found by tv_language although the labels around it use camel-case ids; the id string, not
      // the field name, must match the layout.
      id = R.id.tv_language;
      TextView tvLanguage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLanguage == null) {
        break missingId;
      }

      id = R.id.tvLocation;
      TextView tvLocation = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tvLocationDes;
      TextView tvLocationDes = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLocationDes == null) {
        break missingId;
      }

      id = R.id.tvMoreApp;
      TextView tvMoreApp = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMoreApp == null) {
        break missingId;
      }

      // A missing tvOrientation is reported as tvOrientation even if tvOrientationDes and
      // tvOrientationValue are also absent, since those are searched only later.
      id = R.id.tvOrientation;
      TextView tvOrientation = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvOrientation == null) {
        break missingId;
      }

      id = R.id.tvOrientationDes;
      TextView tvOrientationDes = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvOrientationDes == null) {
        break missingId;
      }

      // Orientation, quality and fps each have a label, a description and a value TextView, all
      // three required; resolution has only tvResolutionValue among the labels.
      id = R.id.tvOrientationValue;
      TextView tvOrientationValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvOrientationValue == null) {
        break missingId;
      }

      id = R.id.tvPrivacy;
      TextView tvPrivacy = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacy == null) {
        break missingId;
      }

      id = R.id.tvQuality;
      TextView tvQuality = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvQuality == null) {
        break missingId;
      }

      id = R.id.tvQualityDes;
      TextView tvQualityDes = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvQualityDes == null) {
        break missingId;
      }

      id = R.id.tvQualityValue;
      TextView tvQualityValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvQualityValue == null) {
        break missingId;
      }

      // Like every lookup, this only checks that the view is present; bind sets no text or
      // listener on any view.
      id = R.id.tvRateApp;
      TextView tvRateApp = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRateApp == null) {
        break missingId;
      }

      id = R.id.tvResolutionValue;
      TextView tvResolutionValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvResolutionValue == null) {
        break missingId;
      }

      id = R.id.tvShareApp;
      TextView tvShareApp = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvShareApp == null) {
        break missingId;
      }

      id = R.id.tv_touches;
      TextView tvTouches = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTouches == null) {
        break missingId;
      }

      // Last lookup; getting past it means all 36 children were found, so the constructor call
      // below receives no null.
      id = R.id.tv_touches_des;
      TextView tvTouchesDes = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTouchesDes == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly; the root is cast to
      // NestedScrollView, so a layout whose top view is another type fails here with
      // ClassCastException.
      return new SettingsBinding((NestedScrollView) rootView, clFps, clOrientation, clQuality,
          clResolution, clSaveLocation, imgAudio, imgFpsIcon, imgLocation, imgOrientationIcon,
          imgQualityIcon, imgResolutionIcon, imgTouches, lyAudio, lyShowTouches, tvAudio,
          tvAudioSelected, tvFeedback, tvFps, tvFpsDes, tvFpsValue, tvLanguage, tvLocation,
          tvLocationDes, tvMoreApp, tvOrientation, tvOrientationDes, tvOrientationValue, tvPrivacy,
          tvQuality, tvQualityDes, tvQualityValue, tvRateApp, tvResolutionValue, tvShareApp,
          tvTouches, tvTouchesDes);
    }
    // Reached only by a break. getResourceName gives the full package:type/entry name, so a
    // missing tvFpsDes is reported by its entry name rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown even though nothing was dereferenced, so callers that
    // handle a missing view must catch this type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
