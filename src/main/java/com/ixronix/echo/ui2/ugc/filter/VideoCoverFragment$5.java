/*
 * Runnable that flips the fragment's videoRotation180 flag and shows the new value, true or false,
 * in a short toast. The flag only affects rotation-change events the video player reports after
 * the flip.
 */
package com.ixronix.echo.ui2.ugc.filter;

import android.widget.Toast;

class VideoCoverFragment$5
  implements Runnable
{
  final VideoCoverFragment fragment;
  
  VideoCoverFragment$5(VideoCoverFragment paramVideoCoverFragment)
  {
    this.fragment = paramVideoCoverFragment;
  }
  
  @Override
  public void run()
  {
    this.fragment.videoRotation180 = !this.fragment.videoRotation180;
    Toast.makeText(this.fragment.getActivity(), "" + this.fragment.videoRotation180, 0).show();
  }
}
