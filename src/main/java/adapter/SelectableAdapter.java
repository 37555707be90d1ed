/*
 * Base RecyclerView adapter that keeps a list of items and one selected position, with the adapter
 * itself acting as the click listener for item views. The list starts empty. Subclasses create and
 * bind the views, and callers fill the list through addItem. getItem returns null for a position
 * at or past the end of the list, and getSelectedItem returns null when the selection is
 * NO_POSITION.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class SelectableAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
    implements View.OnClickListener {

  public Context context;
  public LayoutInflater inflater;

  /**
   * This field is never initialised, so it starts at 0 and the first item counts as selected;
   * NO_POSITION stands for no selection.
   */
  public int selectedPosition;

  public List<T> items;

  public OnItemClickListener itemClickListener;

  public SelectableAdapter(Context context) {
    this.context = context;
    inflater = LayoutInflater.from(context);
    items = new ArrayList<>();
    context.getResources().getDisplayMetrics();
  }

  @Override
  public int getItemCount() {
    // A null list counts as zero items.
    return items == null ? 0 : items.size();
  }

  public boolean addItem(T item) {
    return items.add(item);
  }

  public T getSelectedItem() {
    return selectedPosition == RecyclerView.NO_POSITION ? null : getItem(selectedPosition);
  }

  public T getItem(int position) {
    // A position at or past the end gives null instead of throwing.
    return position < getItemCount() ? items.get(position) : null;
  }

  @Override
  public long getItemId(int position) {
    setHasStableIds(true);
    // The id is the item's hashCode, so equal items share an id; for an Integer item 42 the id is
    // 42.
    return getItem(position).hashCode();
  }

  public interface OnItemClickListener {
    void onItemClick(RecyclerView.Adapter<?> adapter, int position);
  }
}
