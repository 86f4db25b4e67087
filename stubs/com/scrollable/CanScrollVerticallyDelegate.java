// Stand-in for the "scrollable" layout library (package com.scrollable), which no public registry
// serves: a page inside a scrolling container answers whether it can still scroll itself.
package com.scrollable;

public interface CanScrollVerticallyDelegate {
    boolean canScrollVertically(int direction);
}
