/*
 * Caches a row's label so AlarmTypeAdapter can refill recycled rows without lookups.
 */
package com.mm.android.direct.gdmsspad.push;

import android.widget.TextView;

class AlarmTypeViewHolder
{
  final AlarmTypeAdapter adapter;
  TextView label;
  
  AlarmTypeViewHolder(AlarmTypeAdapter adapter)
  {
    this.adapter = adapter;
  }
}
