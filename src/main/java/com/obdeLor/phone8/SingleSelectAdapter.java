/*
 * Builds SingleSelectActivity's rows from its static items array, with the row style chosen by the
 * static selectType. Each row keeps a SingleSelectViewHolder as its tag and stores its position in
 * value. A row shows the check mark only when its position equals selectedIndex, and that row's
 * holder is saved as activity.selectedRow. Every row gets the activity's shared clickListener,
 * which reads the tag to learn which row was tapped.
 */
package com.obdeLor.phone8;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.launcher4er.Os11launcher.iphone8plus.R;

class SingleSelectAdapter extends BaseAdapter
{
  final SingleSelectActivity activity;
  
  SingleSelectAdapter(SingleSelectActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public int getCount()
  {
    // A null items array yields an empty list instead of failing.
    if (SingleSelectActivity.items != null) {
      return SingleSelectActivity.items.length;
    } else {
      return 0;
    }
  }
  
  @Override
  public Object getItem(int position)
  {
    return null;
  }
  
  @Override
  public long getItemId(int position)
  {
    return 0;
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    if (convertView == null)
    {
      convertView = activity.inflater.inflate(R.layout.single_select_list_item, null);
      SingleSelectViewHolder newHolder = new SingleSelectViewHolder(activity);
      newHolder.title = (TextView)convertView.findViewById(R.id.title);
      newHolder.titleIcon = convertView.findViewById(R.id.title_icon);
      newHolder.titleIconFrame = (FrameLayout)convertView.findViewById(R.id.title_icon_frame);
      newHolder.selectedIcon = convertView.findViewById(R.id.selected_icon);
      convertView.setTag(newHolder);
    }
    SingleSelectViewHolder holder = (SingleSelectViewHolder)convertView.getTag();
    if (holder != null)
    {
      // 1: color swatches, 2: icon with text, otherwise plain text
      if (SingleSelectActivity.selectType == 1)
      {
        holder.titleIconFrame.setVisibility(View.VISIBLE);
        // In swatch mode each item must be a color string that Color.parseColor accepts, such as
        // "#FF0000"; anything else makes it throw. No title text is set.
        holder.titleIcon.setBackgroundColor(Color.parseColor(SingleSelectActivity.items[position]));
      }
      else if (SingleSelectActivity.selectType == 2)
      {
        holder.titleIconFrame.setVisibility(View.VISIBLE);
        holder.titleIconFrame.setBackgroundColor(Color.TRANSPARENT);
        // effectIcons needs an entry for every position in items.
        holder.titleIcon.setBackgroundResource(activity.effectIcons[position]);
        holder.title.setText(SingleSelectActivity.items[position]);
      }
      else
      {
        holder.title.setText(SingleSelectActivity.items[position]);
      }
      // Within getView, selectedRow is only ever set, so after binding it points at the row shown
      // for selectedIndex.
      if (position == SingleSelectActivity.selectedIndex)
      {
        holder.selectedIcon.setVisibility(View.VISIBLE);
        activity.selectedRow = holder;
      }
      else
      {
        holder.selectedIcon.setVisibility(View.INVISIBLE);
      }
      // SingleSelectClickListener reads this back to report the chosen index.
      holder.value = Integer.valueOf(position);
    }
    convertView.setOnClickListener(activity.clickListener);
    return convertView;
  }
}
