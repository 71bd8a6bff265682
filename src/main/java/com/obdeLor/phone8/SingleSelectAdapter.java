package com.obdeLor.phone8;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.launcher4er.Os11launcher.iphone8plus.R;

/**
 * Shows SingleSelectActivity.items as rows, with a check mark on selectedIndex and a click
 * listener on every row.
 */
class SingleSelectAdapter extends BaseAdapter
{
  final SingleSelectActivity activity;
  
  SingleSelectAdapter(SingleSelectActivity paramSingleSelectActivity)
  {
    activity = paramSingleSelectActivity;
  }
  
  @Override
  public int getCount()
  {
    int i;
    // A null items array yields an empty list.
    if (SingleSelectActivity.items != null) {
      i = SingleSelectActivity.items.length;
    } else {
      i = 0;
    }
    return i;
  }
  
  @Override
  public Object getItem(int paramInt)
  {
    return null;
  }
  
  @Override
  public long getItemId(int paramInt)
  {
    return 0;
  }
  
  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    if (paramView == null)
    {
      // Child views are found once per new row and cached in a holder in its tag.
      paramView = activity.inflater.inflate(R.layout.single_select_list_item, null);
      TextView localTextView = (TextView)paramView.findViewById(R.id.title);
      View localIconView = paramView.findViewById(R.id.title_icon);
      FrameLayout localFrameLayout = (FrameLayout)paramView.findViewById(R.id.title_icon_frame);
      View localView = paramView.findViewById(R.id.selected_icon);
      SingleSelectViewHolder localSingleSelectViewHolder = new SingleSelectViewHolder(activity);
      localSingleSelectViewHolder.title = localTextView;
      localSingleSelectViewHolder.titleIcon = localIconView;
      localSingleSelectViewHolder.titleIconFrame = localFrameLayout;
      localSingleSelectViewHolder.selectedIcon = localView;
      paramView.setTag(localSingleSelectViewHolder);
    }
    SingleSelectViewHolder localTag = (SingleSelectViewHolder)paramView.getTag();
    if (localTag != null)
    {
      // 1: color swatches, 2: icon with text, otherwise plain text
      if (SingleSelectActivity.selectType == 1)
      {
        localTag.titleIconFrame.setVisibility(0);
        // In swatch mode each item must be a colour string Color.parseColor accepts, such as
        // "#FF0000"; anything else throws IllegalArgumentException.
        localTag.titleIcon.setBackgroundColor(Color.parseColor(SingleSelectActivity.items[paramInt]));
      }
      else if (SingleSelectActivity.selectType == 2)
      {
        localTag.titleIconFrame.setVisibility(0);
        localTag.titleIconFrame.setBackgroundColor(0);
        // effectIcons needs at least as many entries as items.
        localTag.titleIcon.setBackgroundResource(activity.effectIcons[paramInt]);
        localTag.title.setText(SingleSelectActivity.items[paramInt]);
      }
      else
      {
        localTag.title.setText(SingleSelectActivity.items[paramInt]);
      }
      if (paramInt == SingleSelectActivity.selectedIndex)
      {
        localTag.selectedIcon.setVisibility(0);
        // Remembers the selected row's holder so a click on another row can hide its mark.
        activity.selectData = localTag;
      }
      else
      {
        localTag.selectedIcon.setVisibility(4);
      }
      // Set on every bind, since a recycled row shows a different position.
      localTag.value = Integer.valueOf(paramInt);
    }
    paramView.setOnClickListener(activity.clickListener);
    return paramView;
  }
}
