package com.soldavex.core.screens.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import lib.items.app.ui.view.ItemListFragment;

public class FragmentHostAct extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bhusppztact);
        c.n.a.o o = o();
        // The class name also serves as the tag, so the lookup and the add below share one key.
        String tag = ItemListFragment.class.getName();
        // Adds the list fragment only once, keyed by its class name
        if (o.I(tag) == null) {
            c.n.a.a ab = new c.n.a.a(o);
            Fragment fragment = new ItemListFragment();
            Bundle args = new Bundle();
            // The new fragment's bundle carries 12 under "column-count".
            args.putInt("column-count", 12);
            fragment.n0(args);
            ab.e(R.id.b_content, fragment, tag, 1);
            ab.c();
        }
    }
}
