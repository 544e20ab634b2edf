// Stand-in for ConvenientBanner's holder factory, written from this app's callers:
// createHolder() returns a new Holder for each page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator {
    Object createHolder();
}
