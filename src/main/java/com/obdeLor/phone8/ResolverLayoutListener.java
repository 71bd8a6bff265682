package com.obdeLor.phone8;

import android.view.ViewTreeObserver;

/**
 * On every global layout pass, shows the resolver's guide again with the host's root and target
 * views.
 */
class ResolverLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
  final ResolverActivity host;
  ResolverActivity resolver;
  
  ResolverLayoutListener(ResolverActivity host, ResolverActivity resolver)
  {
    this.host = host;
    this.resolver = resolver;
  }
  
  @Override
  public void onGlobalLayout()
  {
    ResolverActivity.showGuide(resolver, host.layoutRoot, host.layoutTarget);
  }
}
