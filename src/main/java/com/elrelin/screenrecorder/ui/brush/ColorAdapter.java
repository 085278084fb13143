/*
 * Shows a list of brush colors in a RecyclerView, each row an image of the color's bitmap whose
 * background marks whether it is chosen. The owner feeds data through updateItems and sets a click
 * listener, which each row calls with its position and item. The chosen flag lives in each
 * ColorBrush, not in the adapter, and is only redrawn when rows are rebound.
 */
package com.elrelin.screenrecorder.ui.brush;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrelin.screenrecorder.R;
import com.elrelin.screenrecorder.base.ItemClickListener;
import com.elrelin.screenrecorder.model.ColorBrush;

import java.util.ArrayList;
import java.util.List;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {
    private ItemClickListener<ColorBrush> itemClickListener;

    private List<ColorBrush> brushes;
    private Context context;

    ColorAdapter(Context context) {
        this.context = context;
        this.brushes = new ArrayList<>();
    }

    public void setItemClickListener(ItemClickListener<ColorBrush> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return brushes.size();
    }

    /**
     * Copies the given items into the adapter's own list, replacing any held before, then redraws
     * every row; passing an empty list leaves no rows.
     */
    public void updateItems(List<ColorBrush> models) {
        if (brushes.size() > 0) brushes.clear();
        brushes.addAll(models);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_color_brush, parent, false);
        return new ColorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ColorViewHolder holder, int position) {
        ColorBrush item = brushes.get(position);
        holder.imgItemColor.setImageBitmap(item.getBitmap());
        if (item.isChoose()) {
            holder.imgItemColor.setBackground(context.getResources().getDrawable(R.drawable.bg_item_color_select));
        } else {
            holder.imgItemColor.setBackground(context.getResources().getDrawable(R.drawable.bg_item_color_no_select));
        }

        // The listener is called without a null check, so it must be set before any row can be
        // clicked; the position passed is the one captured at bind time.
        holder.itemView.setOnClickListener(view -> itemClickListener.onItemClick(view, position, item));
    }

    static class ColorViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imgItemColorBrush)
        ImageView imgItemColor;

        ColorViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
