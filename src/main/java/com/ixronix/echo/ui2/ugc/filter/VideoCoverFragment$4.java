/*
 * Runnable that calls processMedia with false on the fragment it was built with.
 */
package com.ixronix.echo.ui2.ugc.filter;

class VideoCoverFragment$4
  implements Runnable
{
  final VideoCoverFragment fragment;
  
  VideoCoverFragment$4(VideoCoverFragment paramVideoCoverFragment)
  {
    this.fragment = paramVideoCoverFragment;
  }
  
  @Override
  public void run()
  {
    this.fragment.processMedia(false);
  }
}
