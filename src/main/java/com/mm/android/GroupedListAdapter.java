/*
 * Wraps a GridHeaderAdapter, forwarding every item, id, view and view-type call to it unchanged,
 * and adds a grouped view of its rows. Rows sharing the same getTimeMillis value form one
 * RowGroup, which records the first row's position and the row count. Group headers are drawn by
 * the source from that first position. The constructor registers an AdapterObserver so that each
 * source change rebuilds the groups before this adapter notifies its own observers.
 */
package com.mm.android;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupedListAdapter
  extends BaseAdapter
  implements GroupedSource
{
  GridHeaderAdapter source;
  RowGroup[] groups;
  
  public GroupedListAdapter(GridHeaderAdapter headerAdapter)
  {
    this.source=headerAdapter;
    headerAdapter.registerDataSetObserver(new AdapterObserver(this));
    this.groups=buildGroups(headerAdapter);
  }
  
  public int getCount()
  {
    return this.source.getCount();
  }
  
  public Object getItem(int position)
  {
    return this.source.getItem(position);
  }
  
  public long getItemId(int position)
  {
    return this.source.getItemId(position);
  }
  
  public int getItemViewType(int position)
  {
    return this.source.getItemViewType(position);
  }
  
  public View getView(int position, View convertView, ViewGroup parent)
  {
    return this.source.getView(position, convertView, parent);
  }
  
  public int getViewTypeCount()
  {
    return this.source.getViewTypeCount();
  }
  
  public boolean hasStableIds()
  {
    return this.source.hasStableIds();
  }
  
  @Override
  public int getChildCount(int groupPosition) {

      return groups[groupPosition].getCount();
  }

  @Override
  public int getGroupCount() {

      return this.groups.length;
  }

  @Override
  public View getGroupView(int groupPosition, View convertView,
          ViewGroup parent) {

      return this.source.getHeaderView(groups[groupPosition].getPosition(), convertView, parent);
  }
  
  /**
   * Groups all rows by key, not just adjacent ones, in order of first appearance: keys 5,5,7,5
   * give the group (position 0, count 3) and then (position 2, count 1). An empty source yields an
   * empty array.
   */
  protected RowGroup[] buildGroups(GridHeaderAdapter source)
  {
      Map<Long, RowGroup> groupsMap = new HashMap<Long, RowGroup>();
      List<RowGroup> groupsList = new ArrayList<RowGroup>();

      for (int i = 0; i < source.getCount(); i++) {

          long type = source.getTimeMillis(i);

          // get the 'current' instance
          RowGroup group = groupsMap.get(type);

          // create and add a new group to the list
          if (group == null) {
              group = new RowGroup(GroupedListAdapter.this, i);
              groupsList.add(group);
          }

          // increment the count
          group.increment();

          // add it to the map
          groupsMap.put(type, group);
      }

      // return the list as an array
      return groupsList.toArray(new RowGroup[groupsList.size()]);
  }
}
