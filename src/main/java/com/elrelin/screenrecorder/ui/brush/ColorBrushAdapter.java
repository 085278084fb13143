/*
 * Shows ColorBrush items from its own list, which setColors refills, and sends taps to the
 * ItemClickListener set by setOnItemClickListener.
 */
package com.elrelin.screenrecorder.ui.brush;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elrelin.screenrecorder.R;
import com.elrelin.screenrecorder.base.ItemClickListener;
import com.elrelin.screenrecorder.model.ColorBrush;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal list of colour swatches. A swatch whose isChoose is set gets the selected background.
 */
public class ColorBrushAdapter extends RecyclerView.Adapter<ColorBrushAdapter.ColorViewHolder> {
    private List<ColorBrush> colors;
    private Context context;
    private ItemClickListener<ColorBrush> clickListener;

    ColorBrushAdapter(Context context) {
        this.context = context;
        colors = new ArrayList<>();
    }

    @Override
    @NonNull
    public ColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_color_brush, parent, false);
        return new ColorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ColorViewHolder holder, int position) {
        // The background is set on every bind in both branches, so a recycled view never keeps the
        // previous item's highlight.
        ColorBrush item = colors.get(position);
        holder.colorImage.setImageBitmap(item.getBitmap());
        if (item.isChoose()) {
            holder.colorImage.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_item_color_select));
        } else {
            holder.colorImage.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_item_color_no_select));
        }

        // The position captured at bind time is what the click reports; a full rebind after
        // notifyDataSetChanged keeps it current.
        holder.itemView.setOnClickListener(view -> onItemClicked(position, item, view));
    }

    private void onItemClicked(int position, ColorBrush item, View view) {
        // Needs setOnItemClickListener to have been called before the first tap.
        clickListener.onItemClick(view, position, item);
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    /**
     * Copies the given items into the adapter's own list, so a later clear of the caller's list
     * does not empty the adapter, though both share the same ColorBrush objects.
     */
    public void setColors(List<ColorBrush> colors) {
        if (this.colors.size() > 0) this.colors.clear();
        this.colors.addAll(colors);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener<ColorBrush> listener) {
        this.clickListener = listener;
    }

    static class ColorViewHolder extends RecyclerView.ViewHolder {
        ImageView colorImage;
        ColorViewHolder(@NonNull View itemView) {
            super(itemView);
            colorImage = itemView.findViewById(R.id.imgItemColorBrush);
        }
    }
}
