/*
 * Holds one group of rows: the position of its first row and how many rows it covers, counted up
 * from zero by increment as rows are scanned.
 */
package com.mm.android;

class RowGroup
{
  final GroupedListAdapter adapter;
  private int position;
  private int count;

  public RowGroup(GroupedListAdapter groupedListAdapter, int position)
    {
        this.adapter = groupedListAdapter;
      this.position = position;
      this.count = 0;
    }
  public int getCount() {
      return count;
  }

  public int getPosition() {
        return position;
    }


    public void increment() {
        count++;
    }
}
