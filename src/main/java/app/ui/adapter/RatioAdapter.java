/*
 * Lists layout shapes as non-interactive ImageGridView previews and keeps one of them selected,
 * starting at the first. A click finds the tapped item through the Insets stored as the row's tag.
 * When that differs from the current selection, the new position is stored and every row is
 * rebound, which clears the old highlight and shows the new one. The position is then passed to
 * the item click listener.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.studio.photo.camera.app.views.ImageGridView;
import com.bramerel.collage.maker.main.R;

import adapter.SelectableAdapter;
import app.storage.model.Insets;

import java.util.Iterator;
import java.util.List;

/**
 * Each item is an Insets whose fields drive a preview: width and height give the view size, type
 * gives the show type.
 */
public class RatioAdapter extends SelectableAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RatioHolder(inflater.inflate(R.layout.res_eixkcghjd, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final RatioHolder holder = (RatioHolder) viewHolder;
        Insets insets = (Insets) getItem(position);

        holder.gridView.setViewSize(insets.width, insets.height);
        // The preview ignores touches and shows text.
        holder.gridView.touchEnabled = false;
        holder.gridView.showText = true;
        holder.gridView.setShowType(insets.type);

        if(this.selectedPosition == position) {
            // Mark every cell of the selected preview
            ImageGridView selectedView = holder.gridView;
            try {
                // cells may still be null on a fresh view, and any exception while marking them is
                // only printed.
                List<ImageGridView.Cell> cells = selectedView.cells;
                if (cells != null) {
                    Iterator<ImageGridView.Cell> iterator = cells.iterator();
                    while (iterator.hasNext()) {
                        iterator.next().selected = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A redraw is requested so the newly selected cells appear.
            selectedView.postInvalidate();
        } else {
            // Rows are recycled, so every unselected row clears any highlight left over from an
            // earlier bind.
            holder.gridView.clearSelection();
        }

        // The tag links the clicked row back to its item for onClick.
        holder.itemView.setTag(insets);
        holder.itemView.setOnClickListener(this);
    }

    public RatioAdapter(Context context) {
        super(context);
        this.selectedPosition = 0;
    }

    @Override
    public void onClick(View v) {
        try {
            // indexOf compares with equals, so equal Insets resolve to the first match, and a tag
            // not in the list gives -1.
            int position = items.indexOf(v.getTag());
            if(position == this.selectedPosition){
                return;
            }

            this.selectedPosition = position;

            // Every row is rebound because both the old and the new selected row change.
            notifyDataSetChanged();

            if (this.itemClickListener != null) {
                this.itemClickListener.onItemClick(this, this.selectedPosition);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static public class RatioHolder extends RecyclerView.ViewHolder {
        public ImageGridView gridView;

        public RatioHolder(View itemView) {
            super(itemView);
            gridView = itemView.findViewById(R.id.res_sjercym);
        }
    }
}
