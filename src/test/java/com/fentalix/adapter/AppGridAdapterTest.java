/*
 * Checks two list helpers under Robolectric: a three-item AppGridAdapter laid out in a GridView,
 * and ListViewUtil.fitHeightToContent sizing a ListView from its items. Each test builds its views
 * in code, then forces measure and layout or the height fit. It then asserts on the resulting
 * sizes and, for the grid, on the resource each cell's background was made from.
 */
package com.fentalix.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fentalix.util.ListViewUtil;
import com.quanotra.MZDLDYH9.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppGridAdapterTest {

    @Test
    public void gridShowsOneCornerCellOf80By60PerItem() {
        Application app = RuntimeEnvironment.getApplication();
        GridView grid = new GridView(app);
        grid.setNumColumns(3);
        grid.setColumnWidth(80);
        // The grid is 320 px across with three fixed 80 px columns and no stretching, so each cell
        // keeps the 80 px column width asserted below. The 60 px height comes from the cell views
        // themselves, since the grid sets no row height.
        grid.setStretchMode(GridView.NO_STRETCH);
        grid.setAdapter(new AppGridAdapter(app, Arrays.asList("a", "b", "c")));
        grid.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 320, 200);

        // All three items fit in the first row of the 200 px tall grid, so each gets a child view
        // after one layout pass.
        assertEquals(3, grid.getChildCount());
        for (int i = 0; i < 3; i++) {
            View cell = grid.getChildAt(i);
            assertEquals(80, cell.getWidth());
            assertEquals(60, cell.getHeight());
            assertEquals(R.drawable.app_list_corner_bg, shadowOf(cell.getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void fitHeightToContentAddsItemHeightsAndDividers() {
        Application app = RuntimeEnvironment.getApplication();
        ListView list = new ListView(app);
        // Adding the list to a parent gives it LinearLayout layout params, which the final
        // assertion reads the height from.
        new LinearLayout(app).addView(list);
        list.setAdapter(new BaseAdapter() {
            public int getCount() {
                return 3;
            }

            public Object getItem(int position) {
                return null;
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                View item = new View(app);
                item.setMinimumHeight(50);
                return item;
            }
        });
        list.setDividerHeight(2);
        ListViewUtil.fitHeightToContent(list);
        // Three 50 px items plus two 2 px dividers between them: 3 × 50 + 2 × 2 = 154.
        assertEquals(154, list.getLayoutParams().height);
    }
}
