/*
 * Plays one video full screen with ExoPlayer and draws its own overlay of controls. setupViews
 * reads the source from the launching intent, builds the player, wires the seek bar and buttons,
 * then subscribes to a 200 ms ticker that copies the play position into the time text and into the
 * seek bar as a percent of the duration. A player listener sets the duration, orientation, view
 * size and stored mute state once the media is ready, and marks the end of playback so the next
 * play starts over. Tapping the video shows the controls, which hide after 4000 ms unless the user
 * touched something in that window. The lifecycle callbacks save the position on pause and seek
 * back to it on restart.
 */
package com.elrelin.screenrecorder.ui.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.activity.OnBackPressedCallback;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import com.bumptech.glide.Glide;
import com.elrelin.screenrecorder.R;
import com.elrelin.screenrecorder.base.BaseActivity;
import com.elrelin.screenrecorder.ui.MainDetailActivity;
import com.elrelin.screenrecorder.util.AppSettings;
import com.elrelin.screenrecorder.util.DisplayUtils;
import com.elrelin.screenrecorder.util.TimeFormatter;

import app.binding.ActivityVideoPlayerBinding;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class VideoPlayerActivity extends BaseActivity {

    private static final String                     TAG                  = "VideoPlayerActivity";
    private static final String                     PATH_KEY             = "path_key";
    /**
     * Step in milliseconds for the forward and rewind buttons.
     */
    private static final int                        SEEK_STEP_MS         = 5000;

    private ExoPlayer player;
    /**
     * Frame size in pixels, taken from the video format on STATE_READY and used as divisors in
     * updateVideoSize.
     */
    private int videoWidth;
    private int videoHeight;

    /**
     * updatePath fills one of these two; initPlayer uses mediaPath when it is not empty and
     * otherwise mediaUri, which stays null if the intent carried neither.
     */
    private Uri    mediaUri  = null;
    private String mediaPath = "";

    private long lastPosition = 0;
    /**
     * Starts true because initPlayer calls play() at once; it records the user's play or pause
     * choice, which onResume reads.
     */
    private boolean playing = true;

    /**
     * Length in milliseconds; it stays 0 until the first STATE_READY.
     */
    private long duration = 0;
    private boolean controlsVisible = false;
    /**
     * Set by drags and button presses; onHideTimeout clears it and grants the controls one more
     * hide window.
     */
    private boolean userInteracting = false;
    /**
     * True while a finger holds the seek bar thumb, so the ticker does not move it.
     */
    private boolean seeking = false;
    /**
     * Set when playback reaches its end; the next play click seeks to 0 and clears it.
     */
    private boolean ended = false;
    /**
     * Built with the constructing thread's looper, so the hide runs on the main thread.
     */
    private final Handler hideHandler = new Handler();
    private final Runnable hideTimeout = this::onHideTimeout;
    private ActivityVideoPlayerBinding binding;

    /**
     * Nothing runs until startPositionUpdates subscribes, which happens after initPlayer, so
     * fetchPosition never reads a null player from here; the tick count itself is thrown away.
     */
    private final Observable<Long> positionTicker = Observable
            .interval(200L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .map((Long l) -> fetchPosition(l));


    public static void startWithUri(Activity activity, Uri uri) {
        Intent intent = new Intent(activity, VideoPlayerActivity.class);
        intent.setData(uri);
        activity.startActivity(intent);
    }

    /**
     * The path extra takes priority over intent data in updatePath.
     */
    public static void startWithPath(Activity activity, String path) {
        Intent intent = new Intent(activity, VideoPlayerActivity.class);
        intent.putExtra(PATH_KEY, path);
        activity.startActivity(intent);
    }

    @Override
    public View createContentView() {
        binding = ActivityVideoPlayerBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void setupViews() {
        // Must come before initPlayer, which reads mediaPath and mediaUri.
        updatePath(getIntent());
        ViewCompat.setOnApplyWindowInsetsListener(
                binding.rootLayout,
                this::onApplyWindowInsets
        );

        // The icon shows the stored mute setting before the player exists; the volume itself is
        // set on STATE_READY.
        updateMuteIcon();
        {
            // Hide controls
            hideControls();
            // Listen to any click events
            binding.imgBack.setOnClickListener(this::onBackClick);
            binding.imgMute.setOnClickListener(this::onVolumeClick);
        }

        // Both the system back gesture and imgBack end up here: the detail screen opens and this
        // screen finishes.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(
                true) {
            @Override
            public void handleOnBackPressed() {
                MainDetailActivity.openDetailFull(VideoPlayerActivity.this, MainDetailActivity.ScreenType.VIDEO, true, true);
                finish();
            }
        });

        // The player must exist before the ticker starts, because each tick reads its position.
        initPlayer();
        initSeekBar();

        startPositionUpdates();
    }

    private void onBackClick(View view) {
        getOnBackPressedDispatcher().onBackPressed();
    }

    private void onVolumeClick(View view) {
        toggleMute();
    }

    private void onVideoClick(View view) {
        if (!controlsVisible) {
            showControls();
            controlsVisible = true;
        } else {
            hideControls();
            controlsVisible = false;
        }
    }


    /**
     * Each position arrives on the main thread and goes to setCurrentDuration; the subscription is
     * handed to addDisposables.
     */
    private void startPositionUpdates() {
        addDisposables(
                positionTicker
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((Long pos) -> setCurrentDuration(pos))
        );
    }

    private void updateMuteIcon() {
        binding.imgMute.setImageResource(AppSettings.isMute()
                ? R.drawable.ic_volume_off_white_24dp
                : R.drawable.ic_volume_up_white_24dp
        );
    }

    /**
     * Does nothing before the player exists; otherwise it flips the stored setting and sets the
     * volume to 0 or 1 to match.
     */
    private void toggleMute() {
        if (player == null) return;
        boolean shouldMute = !AppSettings.isMute();
        AppSettings.setMute(shouldMute);
        binding.imgMute.setImageResource(shouldMute
                ? R.drawable.ic_volume_off_white_24dp
                : R.drawable.ic_volume_up_white_24dp
        );

        if (shouldMute) {
            player.setVolume(0f);
        } else {
            player.setVolume(1f);
        }
    }

    /**
     * When the intent has both, the path extra wins and the data URI is ignored.
     */
    private void updatePath(Intent intent) {
        if (intent.hasExtra(PATH_KEY)) {
            mediaPath = getIntent().getStringExtra(PATH_KEY);
        } else if (intent.getData() != null) {
            mediaUri = intent.getData();
        }
    }

    private void setControlVisibility(int visibility) {
        binding.rlTop.setVisibility(visibility);
        binding.lyControl.setVisibility(visibility);
    }

    /**
     * The seek bar is treated as a percent scale: setCurrentDuration writes millis * 100 /
     * duration into it.
     */
    private void initSeekBar() {
        binding.seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (seekBar == null) {
                    return;
                }
                userInteracting = false;
                seeking = false;
                long progress = seekBar.getProgress();
                // duration / 100 is integer division, so with a duration of 61,234 ms and progress
                // 50 the target is 50 * 612 = 30,600 ms.
                long seekTo = progress * (duration / 100);
                binding.tvDuration.setText(TimeFormatter.formatMillis(seekTo));
                player.seekTo(seekTo);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar,
                                          int progress,
                                          boolean fromUser) {
                // Only drags count as interaction; the ticker's setProgress calls pass fromUser
                // false.
                if (fromUser) userInteracting = true;
            }
        });

        binding.imgPlay.setOnClickListener(this::onPlayPauseClick);
        binding.btnNext.setOnClickListener(this::onForwardClick);
        binding.btnPrev.setOnClickListener(this::onRewindClick);
    }

    @SuppressLint("UnsafeOptInUsageError")
    private void initPlayer() {
        player = new ExoPlayer.Builder(this).build();
        binding.playerView.setPlayer(player);

        MediaItem item = TextUtils.isEmpty(mediaPath)
                ? MediaItem.fromUri(mediaUri)
                : MediaItem.fromUri(mediaPath);

        player.setMediaItem(item);
        player.prepare();
        player.play();
        // STATE_READY can be reported again after seeks or buffering, so the duration,
        // orientation, size and volume are set again each time.
        player.addListener(new Player.Listener() {
            @Override
            public void onPlayerStateChanged(boolean isPlaying, int state) {
                if (state == Player.STATE_READY) {
                    duration = player.getDuration();
                    binding.tvTotal.setText(TimeFormatter.formatMillis(duration));

                    Format format = player.getVideoFormat();
                    if (format != null) {
                        videoWidth = format.width;
                        videoHeight = format.height;
                        // Wider frames turn the screen to landscape; square and taller frames keep
                        // portrait.
                        if (videoWidth > videoHeight) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            updateVideoSize(true);
                        } else {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            updateVideoSize(false);
                        }

                        // The stored mute setting reaches the player here, and only when a video
                        // format is known.
                        if (AppSettings.isMute()) {
                            player.setVolume(0f);
                        } else {
                            player.setVolume(1f);
                        }
                    }

                } else if (state == Player.STATE_ENDED) {
                    // At the end the button shows the play icon, and ended makes the next play
                    // click start from 0.
                    Glide
                            .with(VideoPlayerActivity.this)
                            .load(R.drawable.ic_play_arrow_white_24dp)
                            .into(binding.imgPlay);

                    player.pause();
                    playing = false;
                    ended = true;
                }
            }
        });

        binding.playerView.setOnClickListener(this::onVideoClick);
    }


    private void updateVideoSize(boolean isLandscape) {
        final WindowManager windowManager = getWindowManager();

        // In landscape the real height is read as the width and the real width as the height.
        int screenWidth = isLandscape ? DisplayUtils.getRealHeight(windowManager) : DisplayUtils.getRealWidth(windowManager);
        int screenHeight = isLandscape ? DisplayUtils.getRealWidth(windowManager) : DisplayUtils.getRealHeight(windowManager);

        float widthScale = (float) screenWidth / videoWidth;
        float heightScale = (float) screenHeight / videoHeight;

        float scaleFactor = Math.min(widthScale, heightScale);

        ViewGroup.LayoutParams layoutParams = binding.playerView.getLayoutParams();
        // Either way the view ends up wider than tall in landscape: a display reporting 1080x2400
        // gives 2400x1080, and one reporting 2400x1080 gives 1080x2400, which this branch swaps
        // back to 2400x1080.
        if (isLandscape && screenWidth < screenHeight) {
            layoutParams.width = screenHeight;
            layoutParams.height = screenWidth;
        } else {
            layoutParams.width = screenWidth;
            layoutParams.height = screenHeight;
        }
        binding.playerView.setLayoutParams(layoutParams);
    }

    private long fetchPosition(Long l) throws Throwable {
        return player.getCurrentPosition(); // ms
    }

    /**
     * The delayed hide can fire while the activity is going away, so the views are left alone
     * then.
     */
    private void showControls() {
        if (isFinishing() || isDestroyed()) return;

        setControlVisibility(View.VISIBLE);
        scheduleHide();
    }

    private void setCurrentDuration(long millis) {
        binding.tvDuration.setText(TimeFormatter.formatMillis(millis));
        // The duration stays 0 until the player first reports STATE_READY, and this check prevents
        // a division by zero before then. While the user drags the thumb, it stays where they put it.
        if (duration != 0 && !seeking) {
            // The product is taken as a long before the cast, so 15,000 ms of 60,000 gives
            // 1,500,000 / 60,000 = 25.
            int posSeekbar = (int) (millis * 100 / duration);
            binding.seekbar.setProgress(posSeekbar);
        }
    }

    private void scheduleHide() {
        // A newer show replaces the pending hide, so only the latest 4000 ms window counts.
        hideHandler.removeCallbacks(hideTimeout);
        hideHandler.postDelayed(hideTimeout, 4000);
    }

    private void hideControls() {
        if (isFinishing() || isDestroyed()) return;
        setControlVisibility(View.GONE);
    }

    /**
     * The controls stay up for as long as the user does something at least once in each 4000 ms
     * window.
     */
    private void onHideTimeout() {
        if (userInteracting) {
            userInteracting = false;
            scheduleHide();
        } else {
            hideControls();
            controlsVisible = false;
        }
    }

    /**
     * The play arrow shows while paused and ic_play_video while playing; after the end, playing
     * again seeks to 0 first.
     */
    private void onPlayPauseClick(View view) {
        userInteracting = true;

        if (playing) {
            player.pause();

            Glide
                    .with(this)
                    .load(R.drawable.ic_play_arrow_white_24dp)
                    .into(binding.imgPlay);

            playing = false;
        } else {
            Glide
                    .with(this)
                    .load(R.drawable.ic_play_video)
                    .into(binding.imgPlay);

            playing = true;
            if (ended) {
                player.seekTo(0L);
                ended = false;
            }
            player.play();
        }
    }

    /**
     * Clamped to the duration; for example 58,000 + 5,000 with a 60,000 ms video gives 60,000. The
     * text and seek bar update at once instead of waiting for the next tick.
     */
    private void onForwardClick(View view) {
        userInteracting = true;
        long pos = player.getCurrentPosition();
        long newPosition = pos + SEEK_STEP_MS;
        if (newPosition > duration) {
            newPosition = duration;
        }

        setCurrentDuration(newPosition);
        player.seekTo(newPosition);
    }

    /**
     * Clamped at 0; for example 3,000 - 5,000 gives 0.
     */
    private void onRewindClick(View view) {
        userInteracting = true;
        long newPosition = player.getCurrentPosition() - SEEK_STEP_MS;
        if (newPosition < 0) {
            newPosition = 0L;
        }

        setCurrentDuration(newPosition);
        player.seekTo(newPosition);
    }

    /**
     * Pushes the top bar below the status bar and any display cutout, and returns the insets
     * unchanged so other views still get them. The cast requires rlTop to sit in a FrameLayout.
     */
    private WindowInsetsCompat onApplyWindowInsets(View views, WindowInsetsCompat insets) {
        int top = insets.getInsets(WindowInsetsCompat.Type.statusBars() | WindowInsetsCompat.Type.displayCutout()).top;

        FrameLayout.LayoutParams topBarParams = (FrameLayout.LayoutParams) binding.rlTop.getLayoutParams();
        topBarParams.setMargins(0, top, 0, 0);
        binding.rlTop.setLayoutParams(topBarParams);
        return insets;
    }

    @Override
    protected void onDestroy() {
        // A release that throws IllegalStateException is only printed, so super.onDestroy still
        // runs.
        if (player != null) {
            try {
                player.release();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (player != null) {
            // The position is saved on every pause and playback stops there. It is restored only in
            // onRestart, which runs after onStop, so a pause without a stop does not seek.
            lastPosition = player.getCurrentPosition();
            player.pause();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The text and seek bar show the restored position at once instead of waiting for the
        // ticker.
        if (player != null) {
            player.seekTo(lastPosition);
            setCurrentDuration(lastPosition);
        }

        new StringBuilder().append("onRestart: ").append(lastPosition);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback that the user had not paused goes on.
        if (player != null && playing) {
            player.play();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        new StringBuilder().append("onStop: ").append(lastPosition);
    }
}
