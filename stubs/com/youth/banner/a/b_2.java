// Stand-in for the banner library: listener told which banner page was tapped.
package com.youth.banner.a;

public interface b_2 {
    void a(int position);
}
