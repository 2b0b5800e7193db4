// Stand-in for the pull-to-refresh layout library: the layout type that
// refresh and load-more listeners receive.
package com.scwang.smartrefresh.layout.a;

public interface k {
}
