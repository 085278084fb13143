/*
 * Brush options panel with a row of colour swatches, a stroke-width seek bar and close, undo and
 * apply buttons. It passes every choice to the host activity through BrushListener, which it picks
 * up in onAttach. The starting width and the number of drawn paths come from the newInstance
 * arguments, and the path count sets the undo icon. Swatch bitmaps are drawn on a background
 * thread. Back on the UI thread, the adapter is filled, and the colour at the position saved in
 * AppSettings is reported to the host and highlighted.
 */
package com.elrelin.screenrecorder.ui.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.BrushFragmentBinding;

import com.elrelin.screenrecorder.R;
import com.elrelin.screenrecorder.base.BaseFragment;
import com.elrelin.screenrecorder.model.ColorBrush;
import com.elrelin.screenrecorder.util.AppSettings;
import com.elrelin.screenrecorder.util.RecorderUtils;

import java.util.ArrayList;
import java.util.List;

public class BrushFragment extends BaseFragment {
    private static final String LINE_SIZE_KEY = "line_size_key";
    private static final String PATH_LIST_SIZE_KEY = "path_list_size";

    private int minLineSize = 1;
    /**
     * Stroke widths reported to the host stay within 1 to 50.
     */
    private int maxLineSize = 50;

    private BrushListener listener;

    private BrushFragmentBinding binding;
    // The panel's views under the names that BrushFragment_ViewBinding fills.
    ImageView mImgClose, mImgUndo, mImgSave;
    SeekBar mSeekBarSize;
    RecyclerView mRecyclerView;

    private List<ColorBrush> colorList = new ArrayList<>();
    private ColorBrushAdapter adapter;

    /**
     * The path count only chooses the undo icon's first state; the host updates it later through
     * updateUndoIcon.
     */
    public static BrushFragment newInstance(int currentLineSize, int pathListSize) {
        Bundle args = new Bundle();
        BrushFragment fragment = new BrushFragment();
        args.putInt(LINE_SIZE_KEY, currentLineSize);
        args.putInt(PATH_LIST_SIZE_KEY, pathListSize);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createContentView() {
        binding = BrushFragmentBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void setupViews() {
        // load color
        adapter = new ColorBrushAdapter(getActivity());
        // Bitmap drawing runs off the main thread; the results reach the adapter through
        // runOnUiThread in loadColorsInBackground.
        new Thread(this::loadColorsInBackground).start();
        binding.recyclerViewBrush.setAdapter(adapter);
        binding.recyclerViewBrush.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        // load width of brush
        int currentLineSize = minLineSize;
        int pathListSize = 0;
        // Without arguments the width starts at minLineSize and the path count at 0, which shows
        // the gray undo icon.
        if (getArguments() != null) {
            currentLineSize = getArguments().getInt(LINE_SIZE_KEY);
            pathListSize = getArguments().getInt(PATH_LIST_SIZE_KEY);
        }

        // Progress runs from 0 to 49. onProgressChanged adds minLineSize, so progress 0 sends
        // width 1 and progress 49 sends width 50; the width on opening is set the same way back.
        binding.seekBarSizeBrush.setMax(maxLineSize - minLineSize);
        binding.seekBarSizeBrush.setProgress(currentLineSize - minLineSize);
        // The listener is attached after setProgress, so setting the opening width is not reported
        // back to the host.
        binding.seekBarSizeBrush.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is ignored, so any progress change, programmatic or by touch, reaches
                // the host.
                listener.onSizeChanged(minLineSize + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        binding.imgCloseBrush.setOnClickListener(this::onCloseClicked);
        binding.imgSaveBrush.setOnClickListener(this::onApplyClicked);
        binding.imgUndoBrush.setOnClickListener(this::onUndoClicked);

        updateUndoIcon(pathListSize);
        // Clicks reach onColorItemClicked with the tapped index and its ColorBrush.
        adapter.setOnItemClickListener(this::onColorItemClicked);

    }

    private void onUndoClicked(View view) {
        listener.onUndoClick();
    }

    private void onApplyClicked(View view) {
        listener.onApplyClick();
    }

    private void onCloseClicked(View view) {
        listener.onCloseClick();
    }

    /**
     * Sends the swatch's colour resource to the host, saves the index so the next opening starts
     * on it, and moves the highlight.
     */
    private void onColorItemClicked(View view, int position, ColorBrush item) {
        listener.onColorSelected(item.getColor());
        AppSettings.setPositionColor(position);
        selectColor(position);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // When the host does not implement BrushListener, listener stays null.
        if (context instanceof BrushListener) {
            listener = (BrushListener) context;
        }
    }

    private void loadColorsInBackground() {
        loadColors();
        // getActivity() is null when the fragment has been detached in the meantime; the colours
        // are then never applied.
        if (getActivity() != null) {
            getActivity().runOnUiThread(this::applySelectedColor);
        }
    }

    private void loadColors() {
        // Builds one entry per palette entry, in palette order, so a list position is also an
        // index into RecorderUtils.colorPalette.
        if (colorList.size() > 0) colorList.clear();
        for (int i = 0; i < RecorderUtils.colorPalette.length; i++) {
            colorList.add(new ColorBrush(createColorBitmap(RecorderUtils.colorPalette[i]), RecorderUtils.colorPalette[i]));
        }
    }

    /**
     * Draws a 48x48 swatch: a filled circle of radius 24 centred at (24, 24) that touches all four
     * edges, on transparent corners. colorRes is a colour resource id, resolved by
     * ContextCompat.getColor.
     */
    private Bitmap createColorBitmap(int colorRes) {
        final int WIDTH = 48;
        final int HEIGHT = 48;
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        canvas.drawARGB(0, 0, 0, 0);
        // The application context stays usable when the panel closes while this thread runs.
        paint.setColor(ContextCompat.getColor(appContext, colorRes));
        canvas.drawCircle(WIDTH / 2f, HEIGHT / 2f, WIDTH / 2f, paint);
        return bitmap;
    }

    /**
     * Runs on the UI thread. It fills the adapter first, then tells the host the saved colour, so
     * the brush colour matches the highlighted swatch from the start.
     */
    private void applySelectedColor() {
        adapter.setColors(colorList);
        if (listener != null) {
            int colorPos = AppSettings.getPositionColor();
            listener.onColorSelected(colorList.get(colorPos).getColor());
            selectColor(colorPos);

        }
    }

    /**
     * Gray when there is nothing to undo, white otherwise; the call does nothing while the
     * fragment has no context.
     */
    public void updateUndoIcon(int pathSize) {
        if (getContext() != null) {
            if (pathSize == 0) {
                binding.imgUndoBrush.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_back_gray));
            } else {
                binding.imgUndoBrush.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_back_white));
            }
        }
    }

    /**
     * Flags exactly the item at position and clears every other; an index outside the list clears
     * all. The adapter holds the same ColorBrush objects, so notifyDataSetChanged redraws them
     * with the new flags.
     */
    public void selectColor(int position) {
        for (int i = 0; i < colorList.size(); i++) {
            if (i == position) {
                colorList.get(i).setIsChoose(true);
            } else {
                colorList.get(i).setIsChoose(false);
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * The colour passed on is a colour resource id from the palette; sizes run from 1 to 50.
     */
    public interface BrushListener {
        void onColorSelected(int color);

        void onSizeChanged(int sizeSeekbar);

        void onUndoClick();

        void onApplyClick();

        void onCloseClick();
    }
}
