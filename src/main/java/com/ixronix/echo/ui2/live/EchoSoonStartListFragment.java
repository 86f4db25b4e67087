/*
 * Lists lives of one type, chosen by the int passed to newInstance. initView puts a
 * LiveListAdapter on the inherited list view, hides the top bar and starts loadLives. loadLives
 * asks the server for the current page with that type, turns each returned live into an MLiveData
 * row and hands the rows to the inherited setData with the page state.
 */
package com.ixronix.echo.ui2.live;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.android.volley.VolleyError;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ApiLive;
import com.ixronix.echo.data.modle2.EchoBaeApiCallback;
import com.ixronix.echo.data.model2.live.MMv;
import com.ixronix.echo.data.modle2.live.MLiveData;
import com.ixronix.echo.data.modle2.live.MLives;
import com.ixronix.echo.data.modle2.live.RespLives;
import com.ixronix.echo.ui.EchoListFragment;
import com.ixronix.echo.ui.adapter.LiveListAdapter;
import com.garvobex.framwork.BaseFragment;
import com.ixronix.android.data.model.BaseResponse;

import java.util.ArrayList;

public class EchoSoonStartListFragment extends EchoListFragment<LiveListAdapter> {
    private ApiLive api;
    /**
     * Bundle key for the list type. newInstance writes it and getKeyType reads it back.
     */
    private static final String KEY_TYPE = "com.ixronix.eco.keytype";

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
    }

    @Override
    public void initView() {
        super.initView();
        mAdapter = new LiveListAdapter(this);
        mListView.setAdapter(mAdapter);

        mListView.setDivider(null);
        mListView.setDividerHeight(0);
        mListView.setVerticalScrollBarEnabled(false);
        mListView.setBackgroundResource(R.color.white);
        mContentView.setBackgroundResource(R.color.white);

        mTopLayout.setVisibility(View.GONE);

        // The API object is tagged with mVolleyTag and must exist before loadLives, which uses it
        // at once.
        api = new ApiLive(mVolleyTag);
        loadLives();

    }

    private void loadLives() {

        // Requests the current page number, a fixed -1 and the type from the arguments. The reply
        // must be a RespLives whose result is an MLives, since handleLives casts both.
        api.getLives(new EchoBaeApiCallback() {
            @Override
            public void deliverResponse(BaseResponse baseRespone2) {
                handleLives((RespLives) baseRespone2);
            }

            public void handleLives(RespLives respone2) {
                RespLives respLives = (RespLives) respone2;
                MLives mLives = (MLives) respLives.getResult();
                ArrayList<MMv> lives = mLives.getLives();

                ArrayList<MLiveData> datas = new ArrayList<MLiveData>();
                for (MMv l : lives) {
                    // Every live is wrapped the same way, with the fixed values 2 and -1.
                    datas.add(MLiveData.newInstance(l, 2, -1));
                }
                setData(mDataPage, mAdapter, mListView, datas);
            }

            // On error nothing is changed, so the list keeps whatever rows it already shows.
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }, mDataPage.page, -1, getKeyType());
    }

    public int getKeyType(){
        // getInt gives 0 when the key is absent. Arguments exist only when the fragment was built
        // through newInstance or given a bundle some other way.
        return  getArguments().getInt(KEY_TYPE);
    }

    public static BaseFragment newInstance(int s) {
        EchoSoonStartListFragment f=new EchoSoonStartListFragment();
        Bundle bundle=new Bundle();
        bundle.putInt(KEY_TYPE,s);
        f.setArguments(bundle);
        return f;
    }
}
