/*
 * Shows the image folders in a grid through FolderAdapter; AlbumActivity's back button starts it.
 * It listens on EventBus so that a SELECT_IMAGE_COMPLETE from either finish button closes it.
 * Cancel clears the shared selection before closing, while the back key closes it without
 * clearing.
 */
package com.ixronix.android.image.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.ixronix.android.image.adapter.FolderAdapter;
import com.ixronix.android.image.util.ImageCacheUtils;
import com.ixronix.android.image.util.SelectEvent;
import com.ixronix.android.ui.activity.LibActivity;
import com.ixronix.echo.R;

import de.greenrobot.event.EventBus;

public class ImageFile extends LibActivity {

    private FolderAdapter folderAdapter;
    private Button bt_cancel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.plugin_camera_image_file);
        bt_cancel = (Button) findViewById(R.id.cancel);
        bt_cancel.setOnClickListener(new CloseClickListener());
        GridView gridView = (GridView) findViewById(R.id.fileGridView);
        TextView title = (TextView) findViewById(R.id.headerTitle);
        title.setText(R.string.photo);
        folderAdapter = new FolderAdapter(this);
        gridView.setAdapter(folderAdapter);
    }

    public void onEventMainThread(SelectEvent event) {
        switch (event.getType()) {
            case SELECT_IMAGE_COMPLETE:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    private class CloseClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            ImageCacheUtils.clearSelection();
            ImageFile.this.finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for every key, so keys other than back are consumed here without default
        // handling.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return true;
    }
    
}
