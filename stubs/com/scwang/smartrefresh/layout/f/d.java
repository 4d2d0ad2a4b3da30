// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh): the refresh and load-more listener.
package com.scwang.smartrefresh.layout.f;

import com.scwang.smartrefresh.layout.a.h;

public interface d {
    /** Load more. */
    void a(h refreshLayout);

    /** Refresh. */
    void a_(h refreshLayout);
}
