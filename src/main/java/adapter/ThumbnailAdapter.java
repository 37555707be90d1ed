/*
 * Shows a row of images whose items are Integer resource ids, and marks the selected image with
 * the activated state. Each image carries its resource id as a tag. A click looks that id up in
 * the item list to find the position, moves the selection, rebinds the old and new rows and then
 * tells the listener. A click on the item that is already selected does nothing.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cawgume.twotebtf.R;

public class ThumbnailAdapter extends SelectableAdapter<Integer, RecyclerView.ViewHolder> {

  public ThumbnailAdapter(Context context) {
    super(context);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ImageViewHolder viewHolder = (ImageViewHolder) holder;
    final Integer res = getItem(position);
    final boolean selected = selectedPosition == position;
    // The activated state is what marks the selected thumbnail, so it is set again on every bind.
    viewHolder.image.setActivated(selected);
    viewHolder.image.setImageResource(res);
    // onClick reads this tag back to find the clicked item's position.
    viewHolder.image.setTag(res);
    viewHolder.image.setOnClickListener(this);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ImageViewHolder(inflater.inflate(R.layout.res_ulzsdi, parent, false));
  }

  @Override
  public void onClick(View v) {
    try {
		  // indexOf compares by value, so if the same resource appears twice the first one is
		  // selected; a missing id gives -1.
		  int tag = (int) v.getTag();
			int pos = items.indexOf(tag);
			int previous = selectedPosition;
			if(previous != pos) {
			  selectedPosition = pos;
			  // Both rows are rebound so the old row loses the activated state and the new row
			  // gains it.
			  this.notifyItemChanged(previous);
			  this.notifyItemChanged(selectedPosition);
			  if (itemClickListener != null) {
			    itemClickListener.onItemClick(this, pos);
			  }
      }
    } catch (Exception e) {
      // Any failure, such as a view without an int tag, is printed and the click is dropped.
      e.printStackTrace();
    }
  }

  public static final class ImageViewHolder extends RecyclerView.ViewHolder {
    public ImageView image;

    public ImageViewHolder(View itemView) {
      super(itemView);
      image = itemView.findViewById(R.id.res_dpilvurq);
    }
  }
}
