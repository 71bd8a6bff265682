/*
 * Callback that receives the position of a chosen item; the settings selection listeners implement
 * it.
 */
package com.obdeLor.phone8;

public abstract interface OnItemSelectListener
{
  public abstract void onSelected(int position);
}
