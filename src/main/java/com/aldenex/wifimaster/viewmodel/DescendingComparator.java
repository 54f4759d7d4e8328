/*
 * Orders PathSizeItem entries from largest to smallest size by comparing the fields directly
 * rather than subtracting them; equal sizes give 0.
 */
package com.aldenex.wifimaster.viewmodel;

import com.aldenex.wifimaster.clean.PathSizeItem;

import java.util.Comparator;

class DescendingComparator implements Comparator<PathSizeItem> {

  final AppCacheViewModel host;

  DescendingComparator(AppCacheViewModel host) {
    this.host = host;
  }

  // Larger sizes first
  @Override public int compare(PathSizeItem arg0, PathSizeItem arg1) {
    return arg1.size > arg0.size ? 1 : (arg1.size < arg0.size ? -1 : 0);
  }
}
