/*
 * Holds the title, subtitle and icon views of one resolver row, found by the framework's text1 and
 * text2 ids and by an icon id looked up at runtime.
 */
package com.obdeLor.phone8;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ResolverViewHolder
{
  public TextView subtitle;
  public TextView title;
  public ImageView icon;
  public ResolverViewHolder(View view)
  {
    // id of the framework's own icon view
    int iconId = ResolverActivity.resources.getIdentifier("icon", "id", "android");
    this.title = ((TextView)view.findViewById(android.R.id.text1));
    this.subtitle = ((TextView)view.findViewById(android.R.id.text2));
    // findViewById returns null when the row has no view with this id.
    this.icon = ((ImageView)view.findViewById(iconId));
  }
}
