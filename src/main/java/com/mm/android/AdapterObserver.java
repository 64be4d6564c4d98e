/*
 * Keeps a GroupedListAdapter's row groups in step with its source: on each change or invalidation
 * it rebuilds the groups first and only then passes the same notification on, so views read the
 * fresh groups.
 */
package com.mm.android;

import android.database.DataSetObserver;

final class AdapterObserver
  extends DataSetObserver
{
  final GroupedListAdapter adapter;
  
  AdapterObserver(GroupedListAdapter groupedListAdapter) {
      adapter = groupedListAdapter;
  }
  
  public void onChanged()
  {
    this.adapter.groups = adapter.buildGroups(this.adapter.source);
    this.adapter.notifyDataSetChanged();
  }
  
  public void onInvalidated()
  {
    this.adapter.groups = adapter.buildGroups(this.adapter.source);
    this.adapter.notifyDataSetInvalidated();
  }
}
