/*
 * Caches one single-select row's views. value holds the row's position as an Integer, which
 * SingleSelectClickListener unboxes for the callback.
 */
package com.obdeLor.phone8;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

class SingleSelectViewHolder
{
  public View selectedIcon;
  public TextView title;
  public FrameLayout titleIconFrame;
  public View titleIcon;
  public Object value;
  final SingleSelectActivity activity;
  
  SingleSelectViewHolder(SingleSelectActivity activity)
  {
    this.activity = activity;
  }
}
