package com.raldanor.resloader;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The context the resource loader wraps around a host context; widgets that need the host's own
 * context (WebView, ExpandableListView) unwrap it with getBaseContext().
 */
public class ProxyContextImpl extends ContextWrapper {

  public ProxyContextImpl(Context base) {
    super(base);
  }
}
