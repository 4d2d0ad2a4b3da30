// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh): the refresh layout as its listeners see it.
package com.scwang.smartrefresh.layout.a;

public interface h {
    /** Ends a refresh. */
    h l();

    /** Ends a load-more. */
    h m();
}
