/*
 * When an item is clicked, reads the selected item from the activity's own adapter as an int and
 * passes it to setGridLayout. It then runs the activity's click handling for one fixed view.
 */
package listener;

import androidx.recyclerview.widget.RecyclerView;

import adapter.SelectableAdapter;

import com.cawgume.twotebtf.R;
import com.telvivo.maker.activity.CollageActivity;

public class ItemClickHandler implements SelectableAdapter.OnItemClickListener {
	public final CollageActivity activity;

	public ItemClickHandler(CollageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(RecyclerView.Adapter<?> adapter, int position) {
		activity.setGridLayout((int) activity.adapter.getSelectedItem());
		activity.onClick(activity.findViewById(R.id.res_nwwvaojh));
	}
}
