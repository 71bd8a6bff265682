/*
 * Handles a tap on a single-select row. It reads the row's holder from the view tag and moves the
 * check mark to that row. It then reports the row's stored position to the static callback, if one
 * is set, and closes the activity. Tapping the row that is already selected skips the mark change
 * but still reports and finishes.
 */
package com.obdeLor.phone8;

import android.view.View;

class SingleSelectClickListener implements View.OnClickListener
{
  final SingleSelectActivity activity;
  
  SingleSelectClickListener(SingleSelectActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    SingleSelectViewHolder holder = (SingleSelectViewHolder)view.getTag();
    if (activity.selectedRow == holder)
    {
      if (SingleSelectActivity.callback != null)
      {
        SingleSelectActivity.callback.onSelected(((Integer)activity.selectedRow.value).intValue());
      }
      activity.finish();
    }
    else
    {
      // selectedRow stays null when no bound row matched selectedIndex.
      if (activity.selectedRow != null) {
        activity.selectedRow.selectedIcon.setVisibility(View.INVISIBLE);
      }
      activity.selectedRow = holder;
      activity.selectedRow.selectedIcon.setVisibility(View.VISIBLE);
      if (SingleSelectActivity.callback != null)
      {
        SingleSelectActivity.callback.onSelected(((Integer)activity.selectedRow.value).intValue());
      }
      activity.finish();
    }
  }
}
