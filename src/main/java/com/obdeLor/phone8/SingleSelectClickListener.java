package com.obdeLor.phone8;

import android.view.View;

class SingleSelectClickListener implements View.OnClickListener
{
  final SingleSelectActivity activity;
  
  SingleSelectClickListener(SingleSelectActivity paramSingleSelectActivity)
  {
    activity = paramSingleSelectActivity;
  }
  
  @Override
  public void onClick(View paramView)
  {
    // Tapping the selected row reports it and closes; another row first moves the check mark, then
    // reports and closes.
    SingleSelectViewHolder localTag = (SingleSelectViewHolder)paramView.getTag();
    if (activity.selectData == localTag)
    {
      if (SingleSelectActivity.callback != null)
      {
        // value holds the row position as an Integer, set by SingleSelectAdapter.
        int i = ((Integer)activity.selectData.value).intValue();
        SingleSelectActivity.callback.onSelected(i);
      }
      activity.finish();
    }
    else
    {
      // selectData stays null when no bound row matched selectedIndex.
      if (activity.selectData != null) {
        activity.selectData.selectedIcon.setVisibility(4);
      }
      activity.selectData = localTag;
      activity.selectData.selectedIcon.setVisibility(0);
      if (SingleSelectActivity.callback != null)
      {
        int j = ((Integer)activity.selectData.value).intValue();
        SingleSelectActivity.callback.onSelected(j);
      }
      activity.finish();
    }
  }
}
