// Stand-in for the pull-to-refresh layout library: load-more listener.
package com.scwang.smartrefresh.layout.a;

public interface e {
    void a(k layout);
}
