// Stand-in for the "scrollable" layout library (package com.scrollable), which no public registry
// serves: a page inside a scrolling container continues a fling the container could not use up.
package com.scrollable;

public interface FlingOverListener {
    void onFlingOver(int y, long duration);
}
