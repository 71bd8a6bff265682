package com.obdeLor.phone8;

import android.view.ViewTreeObserver;

/**
 * On every global layout pass, reruns the resolver's layout adjustment with the host's root and
 * target views.
 */
class ResolverLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
  final ResolverActivity host;
  ResolverActivity resolver;
  
  ResolverLayoutListener(ResolverActivity paramResolverActivity1, ResolverActivity paramResolverActivity2)
  {
    host = paramResolverActivity1;
    resolver = paramResolverActivity2;
  }
  
  @Override
  public void onGlobalLayout()
  {
    ResolverActivity.adjustLayout(resolver, host.layoutRoot, host.layoutTarget);
  }
}
