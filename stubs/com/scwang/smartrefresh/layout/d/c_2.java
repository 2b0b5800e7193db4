// Stand-in for the pull-to-refresh layout library: refresh listener.
package com.scwang.smartrefresh.layout.d;

import com.scwang.smartrefresh.layout.a.k;

public interface c_2 {
    void a_(k layout);
}
