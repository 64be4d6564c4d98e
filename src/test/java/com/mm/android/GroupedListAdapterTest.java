/*
 * Builds a GroupedListAdapter over a small ArrayAdapter whose rows are grouped by the value
 * getTimeMillis returns. It checks the group count, group sizes, one group's header text and the
 * total count, then checks again after the source changes.
 */
package com.mm.android;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GroupedListAdapterTest {

    /** Rows named by their day; the header shows the day. */
    static class Days extends ArrayAdapter<Long> implements GridHeaderAdapter {
        Days(Long... days) {
            super(RuntimeEnvironment.getApplication(), 0);
            addAll(days);
        }

        @Override
        public long getTimeMillis(int position) {
            // The row's own value is its grouping key.
            return getItem(position);
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            TextView view = new TextView(getContext());
            view.setText(String.valueOf(getItem(position)));
            return view;
        }
    }

    @Test
    public void rowsOfOneDayFormOneGroupInOrderOfFirstAppearanceAndRegroupOnChange() {
        // The repeated value is at positions 0, 1 and 3, so its group of three includes a row that
        // is not next to the others.
        Days source = new Days(20240315L, 20240315L, 20240314L, 20240315L);
        GroupedListAdapter adapter = new GroupedListAdapter(source);

        assertEquals(2, adapter.getGroupCount());
        assertEquals(3, adapter.getChildCount(0));
        assertEquals(1, adapter.getChildCount(1));
        assertEquals("20240314", ((TextView) adapter.getGroupView(1, null, null)).getText().toString());
        assertEquals(4, adapter.getCount());

        // Added after the adapter was built; a third group of one is expected without rebuilding
        // the adapter.
        source.add(20240313L);
        assertEquals(3, adapter.getGroupCount());
        assertEquals(1, adapter.getChildCount(2));
    }
}
