/*
 * Fragment that shows one picture, loaded from the string argument "EXTRA_DATA", with close and
 * delete buttons that both end the screen; its fields are filled by the generated view binder.
 */
package com.ixronix.echo.ui2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseFragment;

public class EchoPictureFragment extends BaseFragment {
    @BindView(R.id.cover)
    ImageView mCover;
    @BindView(R.id.close)
    ImageView mClose;
    @BindView(R.id.delete)
    ImageView mDelete;

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult result) {
        super.onCreate(savedInstanceState, result);
        ImageLoadUtils.loadImage(getArguments().getString("EXTRA_DATA"), mCover);
    }

    @OnClick({  R.id.close,R.id.delete })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.delete:
                Intent intent = new Intent();
                intent.putExtra("delete", true);
                finish(intent);
                break;
        }
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_picture_view;
    }
}
