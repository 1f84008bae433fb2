// Stands in for ConvenientBanner's CBViewHolderCreator (com.bigkoo): makes a page holder.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H extends Holder> {

    H createHolder();
}
