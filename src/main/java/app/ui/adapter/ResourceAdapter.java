/*
 * Shows image URIs in cards loaded through Glide, raising the selected card by 5 dp and leaving
 * the others flat. A click finds the card's URI in the item list. If that is a new selection, the
 * position is stored, all rows are refreshed and the position is passed to the item click
 * listener.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.collage.maker.main.R;

import adapter.SelectableAdapter;
import app.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class ResourceAdapter extends SelectableAdapter {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ResourceHolder(inflater.inflate(R.layout.res_autum, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ResourceHolder holder = (ResourceHolder) viewHolder;
        Uri item = (Uri) getItem(position);
        RequestBuilder<Drawable> request = Glide.with(this.context).as(Drawable.class);
        request = request.load(item);
        // Glide loads asynchronously and replaces any earlier request on the same recycled
        // ImageView.
        request.into(holder.imageView);

        // Unselected cards get an elevation of 0 so recycled cards lose a previous highlight.
        holder.cardView.setCardElevation(
                this.selectedPosition == position ? Utils.dp2px(this.context, 5.0f) : 0.0f);

        // The URI tag is how onClick finds the card's position.
        holder.cardView.setTag(item);
        holder.cardView.setOnClickListener(this);
    }

    public ResourceAdapter(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        try {
            // indexOf compares URIs with equals, so a duplicate URI resolves to its first
            // position. An unknown tag gives -1, which then matches no row.
            int position = items.indexOf(v.getTag());
            if (position == this.selectedPosition) {
                return;
            }
            this.selectedPosition = position;
            // All rows are refreshed so the old card drops its elevation and the new one gains it.
            notifyDataSetChanged();
            if (this.itemClickListener != null) {
                this.itemClickListener.onItemClick(this, position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    static public class ResourceHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public ImageView imageView;

        public ResourceHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.item_root);
            imageView =  itemView.findViewById(R.id.res_tbipuuah);
        }
    }
}
