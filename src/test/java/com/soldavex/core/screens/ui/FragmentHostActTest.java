/*
 * Creates FragmentHostAct and recreates it. It then checks that exactly one ItemListFragment is
 * hosted, tagged with its class name, and that its root RecyclerView sits inside b_content. The
 * list must use a 12-span grid and show "1" as its first item.
 */
package com.soldavex.core.screens.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import lib.items.app.ui.view.ItemListFragment;

@RunWith(RobolectricTestRunner.class)
public class FragmentHostActTest {

    @Test
    public void showsOneListInTwelveColumnsAcrossRecreation() {
        ActivityController<FragmentHostAct> controller = Robolectric.buildActivity(FragmentHostAct.class).setup();
        // recreate destroys and rebuilds the activity; the fragment count of 1 then shows the
        // fragment was not added a second time on restore.
        controller.recreate();
        FragmentHostAct activity = controller.get();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(ItemListFragment.class.getName());
        RecyclerView list = (RecyclerView) fragment.getView();
        assertEquals(list.getParent(), activity.findViewById(R.id.b_content));
        assertEquals(12, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        // Runs pending main-looper work so the list's first child is bound before its text is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", ((TextView) list.getChildAt(0)).getText().toString());
    }
}
