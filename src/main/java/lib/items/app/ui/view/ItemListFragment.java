/*
 * Shows twenty rows numbered 1 to 20 in a RecyclerView built in code, with no layout file.
 * onCreate reads the column count from the fragment's arguments before onCreateView runs.
 * onCreateView then picks a plain list for one column or fewer and a grid otherwise. The inline
 * adapter makes centred TextView rows and numbers each one by its position plus one.
 */
package lib.items.app.ui.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list of numbered placeholder rows in the "column-count" argument's number of columns.
 */
public class ItemListFragment extends Fragment {
    /**
     * Fixed row count that the adapter always reports, so rows run from 1 to ITEM_COUNT.
     */
    public static final int ITEM_COUNT = 20;
    /**
     * Stays 1 when there are no arguments or no "column-count" key.
     */
    public int columnCount = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            columnCount = getArguments().getInt("column-count", 1);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        // Any count of 1 or less, including 0 and negatives, gets a vertical list, so
        // GridLayoutManager is only given a span count of 2 or more. For example, 3 gives a
        // three-column grid.
        recyclerView.setLayoutManager(columnCount <= 1
                ? new LinearLayoutManager(inflater.getContext())
                : new GridLayoutManager(inflater.getContext(), columnCount));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                // RecyclerView.LayoutParams is used because the row is a direct child of the
                // RecyclerView. Full width lets the centre gravity centre the text across its
                // column.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                row.setGravity(Gravity.CENTER);
                row.setPadding(0, 24, 0, 24);
                // ViewHolder is abstract, so an empty anonymous subclass wraps the row.
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(String.valueOf(position + 1));
            }

            @Override
            public int getItemCount() {
                return ITEM_COUNT;
            }
        });
        return recyclerView;
    }
}
