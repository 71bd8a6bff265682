/*
 * Runs owner.dispatch() on the given looper's thread whenever a message with what 1 arrives; any
 * other message goes to the base Handler unchanged.
 */
package com.obdeLor.phone8;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class CallbackHandler extends Handler
{
  final CallbackOwner owner;
  
  CallbackHandler(CallbackOwner owner, Looper looper)
  {
    super(looper);
    this.owner = owner;
  }
  
  @Override
  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 1:
      owner.dispatch();
      break;
    default: 
      super.handleMessage(msg);
      break;
    }
  }
}
