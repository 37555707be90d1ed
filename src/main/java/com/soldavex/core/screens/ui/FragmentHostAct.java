/*
 * Shows the item list fragment inside the b_content container of this activity's layout, passing
 * it a column count of 12 through its arguments bundle.
 */
package com.soldavex.core.screens.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import lib.items.app.ui.view.ItemListFragment;

public class FragmentHostAct extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bhusppztact);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The class name doubles as the fragment tag, so when the activity is recreated, the
        // fragment restored by the FragmentManager is found and no second copy is added.
        String tag = ItemListFragment.class.getName();
        // Adds the list fragment only once, keyed by its class name
        if (fragmentManager.findFragmentByTag(tag) == null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment fragment = new ItemListFragment();
            Bundle args = new Bundle();
            args.putInt("column-count", 12);
            fragment.setArguments(args);
            transaction.add(R.id.b_content, fragment, tag);
            transaction.commit();
        }
    }
}
