/*
 * Runnable that calls processMedia with true on the fragment it was built with.
 */
package com.ixronix.echo.ui2.ugc.filter;

class VideoCoverFragment$3
  implements Runnable
{
  final VideoCoverFragment fragment;
  
  VideoCoverFragment$3(VideoCoverFragment paramVideoCoverFragment)
  {
    this.fragment = paramVideoCoverFragment;
  }
  
  @Override
  public void run()
  {
    this.fragment.processMedia(true);
  }
}
