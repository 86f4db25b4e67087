/*
 * A music search screen that is opened with a channel in its arguments. The user can type a
 * keyword and search, or pick a local file. A picked file is handed to the recorder together with
 * the channel, and then the screen closes. The results header and list stay hidden until
 * showContent is called; doCanBack reports whether they are visible, and doClickBlack hides them
 * again. The searching flag gates refresh and load-more, and onDestroy releases audio held by the
 * adapter's view holders.
 */
package com.ixronix.echo.ui.index;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model.channel.MChannel;
import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.ixronix.echo.music.PlayHelper;
import com.ixronix.echo.ui.EchoListFragment;
import com.ixronix.echo.ui.adapter.SearchMusicAdapter;
import com.ixronix.echo.ui.record.EchoRecordActivity;
import com.ixronix.echo.ui.record.EchoSelectSdcardMusicActivity;
import com.garvobex.utils.ToastUtils;
import com.garvobex.utils.net.BackPressException;
import com.garvobex.widget.XListView;

/**
 * 推荐音乐
 */
public class EchoSearchMusicFragment extends EchoListFragment implements View.OnClickListener{
	
	EditText searchEdit;
	Button searchButton;
	Button localMusicButton;

	TextView cancelView;
    SearchMusicAdapter adapter;
    final int pageSize = 20;

	@Override
	protected void createView(LayoutInflater inflater) {
		super.createView(inflater);
		// Assigned after super.createView, so this layout is the one initView searches.
		mContentView = inflate(R.layout.echo_fragment_search_music, null);
	}
	
	@Override
	public void initView() {
		super.initView();
		
		mRootView.setBackgroundResource(R.drawable.transparent);
		searchEdit = (EditText) mContentView.findViewById(R.id.search_et);
		searchButton = (Button) mContentView.findViewById(R.id.search_btn);
		localMusicButton = (Button) mContentView.findViewById(R.id.search_local_music_btn);
		cancelView = (TextView) mContentView.findViewById(R.id.cancel);
		mTopLayout.setVisibility(View.GONE);
		// The list starts hidden and its adapter is attached before any results exist. Paging is
		// reset so the first search starts from the first page.
		mListView.setVisibility(View.GONE);
		mTopTitle.setText(R.string.search_music_title);
		adapter = new SearchMusicAdapter(this);
		mListView.setAdapter(adapter);
		mListView.setDividerHeight(0);
        mDataPage.reset();
        // getArguments must not be null here. The channel itself may be null and is passed to the
        // adapter as it is.
        MChannel channel = (MChannel) getArguments().getSerializable("KEY_CHANNEL");
        adapter.setChannel(channel);
	}

	@Override
	public void initListener() {
		super.initListener();
		searchButton.setOnClickListener(this);
		localMusicButton.setOnClickListener(this);
        cancelView.setOnClickListener(this);

		XListView.XListViewListener listener = new XListView.XListViewListener() {

			@Override
			public void onRefresh() {
                // Both handlers act only while searching is false, and search() sets it to true.
                if(!searching){
                    mDataPage.reset();
                    search();
                }

			}

			@Override
			public void onLoadMore() {
                if(!searching){
                    mDataPage.page++;
                    search();
                }
			}
		};
		mListView.setXListViewListener(listener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
            case R.id.cancel:{
                finish();
                break;
            }
		case R.id.search_btn:
            search();
			break;

		case R.id.search_local_music_btn:
			// The picker's result comes back to onActivityResult under this same request code.
			startActivityForResult(new Intent(getActivity(), EchoSelectSdcardMusicActivity.class), 0x1111);
			break;

		default:
			break;
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Proceeds only for an OK result with this request code and non-null data. The chosen
		// voice and the original KEY_CHANNEL argument start the recorder, and then this screen
		// finishes.
		if(Activity.RESULT_OK == resultCode && 0x1111 == requestCode){
			if(null != data){ 
				MVoiceDetails voice = (MVoiceDetails) data.getSerializableExtra("KEY_VOICE_INFO_ECHO");
				EchoRecordActivity.startRecordWithVoice(getActivity(), voice, getArguments().getSerializable("KEY_CHANNEL"));
				finish();
			}
		}
	}

	private boolean searching;

    private void search() {
        // A blank or whitespace-only keyword only shows a toast. Otherwise the keyboard is hidden,
        // searching is set and the loading state is shown.
        if (TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
            ToastUtils.show(getApplicationContext(), R.string.search_key_error);
        } else {
            hideJannpan(searchEdit);
            searching = true;
            setVisible(1, "正在搜索");
        }
    }

    void showContent(){
        mTopLayout.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.VISIBLE);
    }

    void hideContent(){
        mTopLayout.setVisibility(View.GONE);
        mListView.setVisibility(View.GONE);
    }

    /**
     * Holds the same value as the literal request code used when launching and checking the
     * local-music picker.
     */
    private static final int REQUEST_CODE_LOCAL_MUSIC = 0x1111;

    @Override
    public boolean doCanBack() throws BackPressException {
        // isShown is true only when the top layout and all its ancestors are visible, so back is
        // claimed only while results are on screen.
        return mTopLayout.isShown();
    }

    @Override
    public void doClickBlack() {
        // Resetting paging here means the next search starts again from the first page.
        mDataPage.reset();
        hideContent();
    }

    @Override
	public void onDestroy() {
		super.onDestroy();

        //释放声音
        if(adapter.viewHolders!=null){
            for(SearchMusicAdapter.ViewHolder viewHolder:adapter.viewHolders){
                PlayHelper.release(viewHolder.playData);
            }
        }
        adapter.viewHolders.clear();
	}
}
