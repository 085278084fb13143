/*
 * Settings screen that shows each saved recording option and lets the user change it through
 * dialogs that write back to AppSettings. setupViews fills the labels from saved values, starts an
 * encoder query and wires every row to a click handler. Each dialog callback stores the chosen id
 * first and then refreshes only its own label, so the screen and the stored settings stay in step.
 * The resolution label is set only in onCodecsLoaded, after the saved size has been checked
 * against the best AVC encoder. The remaining rows open email, sharing, store, policy, rating,
 * touch and language screens.
 */
package com.elrelin.screenrecorder.ui.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import com.lanbenix.languagepicker.utils.LanguageUtils;
import com.lanbenix.ratemodule.RateDialog;
import com.elrelin.screenrecorder.R;
import com.elrelin.screenrecorder.base.BaseFragment;
import com.elrelin.screenrecorder.recorder.BitrateOption;
import com.elrelin.screenrecorder.recorder.CodecFinder;
import com.elrelin.screenrecorder.recorder.FrameRate;
import com.elrelin.screenrecorder.recorder.ResolutionOption;
import com.elrelin.screenrecorder.ui.main.MainActivity;
import com.elrelin.screenrecorder.ui.policy.PolicyActivity;
import com.elrelin.screenrecorder.ui.record.RecordService;
import com.elrelin.screenrecorder.util.AppSettings;
import com.elrelin.screenrecorder.util.LocaleHelper;
import com.elrelin.screenrecorder.util.MediaFileUtils;
import com.elrelin.screenrecorder.util.RecorderUtils;
import com.elrelin.screenrecorder.view.AudioSourceDialog;
import com.elrelin.screenrecorder.view.FrameRateDialog;
import com.elrelin.screenrecorder.view.OrientationDialog;
import com.elrelin.screenrecorder.view.QualityDialog;
import com.elrelin.screenrecorder.view.ResolutionDialog;

import java.io.File;

import kotlin.Unit;

import app.binding.SettingsBinding;
import model.LanguageItem;

public class SettingsFragment extends BaseFragment {

    /**
     * Created in createContentView; every other method reads views through it, so it must not be
     * used before the content view exists.
     */
    private SettingsBinding binding;

    @Override
    public View createContentView() {
      binding = SettingsBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void setupViews() {
        // The resolution label is not set here; it is written in onCodecsLoaded once CodecFinder
        // reports the AVC encoders.
        queryAvcCodecs();
        binding.tvQualityValue.setText(getQualityLabel(RecorderUtils.getSavedQuality()));
        binding.tvFpsValue.setText(RecorderUtils.getSavedFrameRate().getLabel());
        // 0 is the portrait setting
        binding.tvOrientationValue.setText((AppSettings.getOrientation() == 0) ?
                getString(R.string.portrait) : getString(R.string.landscape));
        // On Android Q and above the shown location is built from the Movies directory name plus
        // "VideoRecorder", not from MediaFileUtils.
        if (RecorderUtils.isAndroidQOrAbove()) {
            File mediaStorageDirectory = new File(Environment.DIRECTORY_MOVIES);
            binding.tvLocationDes.setText(mediaStorageDirectory.getAbsolutePath() + File.separator + "VideoRecorder");
        }else {
            binding.tvLocationDes.setText(MediaFileUtils.getAppDirectory().getPath());
        }

        updateAudioLabel();
        // Once the rate flow has reported success the entry stays hidden on every later visit,
        // because the flag is persisted by onRemoveAdsPurchased.
        binding.tvRateApp.setVisibility(AppSettings.isRated() ? View.GONE : View.VISIBLE);
        setClickListeners();
    }

    private void queryAvcCodecs() {
        CodecFinder.findEncoders(MediaFormat.MIMETYPE_VIDEO_AVC, this::onCodecsLoaded);
    }

    /**
     * Falls back to the option's own label, so only ids 0 to 3 are localized; for example id 2
     * shows lb_medium, while id 7 would show quality.getLabel().
     */
    private String getQualityLabel(BitrateOption quality) {
        String result = quality.getLabel();
        switch (quality.getId()) {
            case 0:
                result = getString(R.string.auto);
                break;
            case 1:
                result = getString(R.string.lb_high);
                break;
            case 2:
                result = getString(R.string.lb_medium);
                break;
            case 3:
                result = getString(R.string.lb_low);
                break;
        }

        return result;
    }

    /**
     * The system-plus-microphone text is the default, so SYSTEM_AND_MIC (3) and any stored value
     * outside 0 to 2 both show it.
     */
    private void updateAudioLabel() {
        int audioValue = AppSettings.getAudio();
        String result = getString(R.string.lb_system_microphone);
        if (audioValue == AudioSource.NONE.getValue()) {
            result = getString(R.string.lb_none);
        } else if (audioValue == AudioSource.MIC_AUDIO.getValue()) {
            result = getString(R.string.lb_microphone_audio);
        } else if (audioValue == AudioSource.SYSTEM_AUDIO.getValue()) {
            result = getString(R.string.lb_system_audio);
        }

        binding.tvAudioSelected.setText(result);
    }

    private void setClickListeners() {
        binding.lyAudio.setOnClickListener(this::onAudioClick);
        binding.clResolution.setOnClickListener(this::onResolutionClick);
        binding.clQuality.setOnClickListener(this::onQualityClick);
        binding.clFps.setOnClickListener(this::onFpsClick);
        binding.clOrientation.setOnClickListener(this::onOrientationClick);
        binding.tvRateApp.setOnClickListener(this::onRemoveAdsClick);
        binding.tvShareApp.setOnClickListener(this::onShareClick);
        // This row opens the store listing of the publisher's apps, while tvRateApp above opens
        // the rating dialog.
        binding.tvMoreApp.setOnClickListener(this::onRateClick);
        binding.tvFeedback.setOnClickListener(this::onFeedbackClick);
        binding.tvPrivacy.setOnClickListener(this::onPolicyClick);
        binding.lyShowTouches.setOnClickListener(this::onShowTouchesClick);
        binding.tvLanguage.setOnClickListener(this::onLanguageClick);
    }

    /**
     * An empty array skips the check and keeps the saved resolution; the label is refreshed in
     * either case.
     */
    private void onCodecsLoaded(MediaCodecInfo[] result) {
        if (result.length > 0) {
            MediaCodecInfo bestCodec = RecorderUtils.selectBestAvcCodec(result);
            // The record size is derived from the saved resolution's height, and the encoder is
            // asked whether it can take that width and height.
            Pair<Integer, Integer> recordSize = RecorderUtils.getRecordSize(RecorderUtils.getSavedResolution().getHeight());
            boolean supported = bestCodec.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC).getVideoCapabilities().isSizeSupported(recordSize.first, recordSize.second);
            // If, for example, the saved option gives a size the encoder rejects, the setting is
            // overwritten with 720p, and the label on the next line shows 720p.
            if (!supported) {
                // fall back to 720p when the saved size is not supported by the encoder
                AppSettings.setResolution(ResolutionOption.R_720P.getId());
            }
        }

        binding.tvResolutionValue.setText(RecorderUtils.getSavedResolution().getLabel());
    }

    /**
     * While RecordService is running the audio source cannot be changed; the user only gets a
     * toast and no dialog opens.
     */
    private void onAudioClick(View view) {
        boolean serviceRunning = RecorderUtils.isServiceRunning(RecordService.class, getBaseActivity());
        if (serviceRunning) {
            Toast.makeText(getBaseActivity(), getString(R.string.lb_notify_change_audio), Toast.LENGTH_SHORT).show();
        }else {
            showAudioSourceDialog();
        }
    }

    private void onResolutionClick(View view) {
        showResolutionDialog();
    }

    private void onShowTouchesClick(View view) {
        startActivity(new Intent(getContext(), ShowTouchesActivity.class));
    }

    private void onLanguageClick(View view) {
        showLanguageDialog();
    }

    private void onQualityClick(View view) {
        showQualityDialog();
    }

    private void onFpsClick(View view) {
        showFpsDialog();
    }

    private void onOrientationClick(View view) {
        showOrientationDialog();
    }

    private void onRemoveAdsClick(View view) {
        showRemoveAdsDialog();
    }

    private void onShareClick(View view) {
        shareApp();
    }

    private void onRateClick(View view) {
        openMarket();
    }

    private void onFeedbackClick(View view) {
        sendFeedbackEmail();
    }

    private void onPolicyClick(View view) {
        startActivity(new Intent(getContext(), PolicyActivity.class));
    }

    /**
     * Arguments are an empty Bundle, so the fragment reads no arguments and its state comes only
     * from AppSettings.
     */
    public static SettingsFragment newInstance() {
        Bundle args = new Bundle();

        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void showFpsDialog() {
        FrameRateDialog fpsDialog = new FrameRateDialog(appContext);
        fpsDialog.setListener(this::onFpsSelected);
        fpsDialog.show();
    }

    /**
     * The id is stored before the label changes, so the next recording and the next setupViews
     * both see the new rate.
     */
    private void onFpsSelected(FrameRate frameRate) {
        AppSettings.setFps(frameRate.getId());
        binding.tvFpsValue.setText(frameRate.getLabel());
    }

    private void showOrientationDialog() {
        OrientationDialog orientationDialog = new OrientationDialog(appContext);
        orientationDialog.setListener(this::onOrientationSelected);
        orientationDialog.show();
    }

    /**
     * 0 means portrait and any other value shows landscape, matching the check in setupViews.
     */
    private void onOrientationSelected(Integer orientation) {
        AppSettings.setOrientation(orientation);

        binding.tvOrientationValue.setText(orientation == 0 ?
                appContext.getResources().getString(R.string.portrait) :
                appContext.getResources().getString(R.string.landscape));
    }

    private void showQualityDialog() {
        QualityDialog qualityDialog = new QualityDialog(appContext);
        qualityDialog.setListener(this::onQualitySelected);
        qualityDialog.show();
    }

    /**
     * Reuses getQualityLabel so the dialog result is shown with the same localized text as at
     * startup.
     */
    private void onQualitySelected(BitrateOption quality) {
        AppSettings.setQuality(quality.getId());

        binding.tvQualityValue.setText(getQualityLabel(quality));
    }

    private void sendFeedbackEmail() {
        // Device details follow three blank lines; manufacturer and model are joined without a
        // space, and the API level comes from SDK_INT.
        String extraInfo = "\n\n\n" + "From my phone " + Build.MANUFACTURER + Build.MODEL + " - " + "android " + Build.VERSION.SDK_INT;
        String uriText =
                "mailto:"
                        + getString(R.string.email_address)
                        + "?body="
                        + Uri.encode(getString(R.string.write_problems_suggestions) + extraInfo);

        String appName = getString(R.string.app_name);
        // The subject is added only when the app name string is non-empty, so the link may carry a
        // body alone.
        if (!TextUtils.isEmpty(appName)) {
            String subjectTemplate = "Feedback about application " + appName + " version 2.3.2(232)";
            uriText += "&subject=" + Uri.encode(subjectTemplate);
        }

        // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email.
        Intent runSelectEmailApp = new Intent(Intent.ACTION_SENDTO);
        runSelectEmailApp.setData(Uri.parse(uriText));
        startActivity(Intent.createChooser(runSelectEmailApp, getString(R.string.send_email)));
    }

    private void onResolutionSelected(ResolutionOption resolution) {
        AppSettings.setResolution(resolution.getId());
        binding.tvResolutionValue.setText(resolution.getLabel());
    }

    /**
     * Called from the language dialog's OK action; a null selection is ignored and no locale
     * change happens.
     */
    private Unit onLanguageSelected(LanguageItem language) {
        if (language != null) {
            applyLanguage(language);
        }
        return null;
    }

    /**
     * Invoked by RateDialog; it persists the rated flag and hides the row at once instead of
     * waiting for the next setupViews.
     */
    private Unit onRemoveAdsPurchased() {
        AppSettings.setRated(true);
        binding.tvRateApp.setVisibility(View.GONE);
        return Unit.INSTANCE;
    }

    /**
     * Stores the integer returned by the dialog, compared against AudioSource values, then
     * rebuilds the label from the stored value rather than from the argument.
     */
    private Unit onAudioSourceSelected(Integer value) {
        AppSettings.setAudio(value);
        updateAudioLabel();
        return Unit.INSTANCE;
    }

    private void shareApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.elrelin.screenrecorder");
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    private void showLanguageDialog() {
        // Returns early when the fragment has no context, for example after it has been detached,
        // because the dialog needs one.
        if (getContext() == null) {
            return;
        }

        LanguageDialog.Companion.create(getContext())
          .setCancelable(true)
          .setItems(LanguageUtils.INSTANCE.getLanguages())
          .setOnOkListener(this::onLanguageSelected)
          .show();
    }

    private void showRemoveAdsDialog() {
        if (getContext() == null) {
            return;
        }

        // The package name identifies the app to the rating dialog, and onRemoveAdsPurchased is
        // the completion callback.
        RateDialog.Companion.newInstance(getContext(), "com.elrelin.screenrecorder", this::onRemoveAdsPurchased).showDialog();
    }

    private void showAudioSourceDialog() {
        AudioSourceDialog.Companion.create(getBaseActivity())
          .setCancelable(true)
          .setOnApplyListener(this::onAudioSourceSelected)
          .show();
    }

    private void applyLanguage(LanguageItem language) {
        // The locale change is applied by LocaleHelper, which calls restartMainActivity when it is
        // done.
        LocaleHelper.INSTANCE.setAppLocale(language.getCode(), this::restartMainActivity);
    }

    private Unit restartMainActivity() {
        // Below Android 13 MainActivity is started in a fresh task that clears the old one, so the
        // screens are recreated; on 13 and above nothing is restarted here.
        if (!RecorderUtils.isAndroid13OrAbove()) {
            Intent i = new Intent(getContext(), MainActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        }
        return null;
    }

    /**
     * Tries the store app scheme first, then the web page, and shows a toast only when neither can
     * be opened.
     */
    void openMarket() {
        try {
            startActivity(
              new Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://search?q=pub:Example%20Apps%20Studio")));
        } catch (ActivityNotFoundException e) {
            try {
                startActivity(
                  new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(
                      "https://play.google.com/store/apps/developer?id=Example+Apps+Studio")));
            } catch (ActivityNotFoundException e1) {
                Toast.makeText(getContext(), "Cannot open link", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The dialog result goes to onResolutionSelected, which saves the id and updates the label; no
     * encoder check is repeated for a manual choice.
     */
    void showResolutionDialog() {
        ResolutionDialog resolutionDialog = new ResolutionDialog(appContext);
        resolutionDialog.setListener(this :: onResolutionSelected);
        resolutionDialog.show();
    }
}
