/*
 * Lists countries with their dialing codes in a sticky-header list. initView sets up the toolbar
 * and adapter, then loadData requests the country list through AccountApi for the app's language.
 * setDataList flattens the response into one list in which each item carries its header id and
 * title. The pending request is kept in mDistListRequest, so a reload cancels it and onDestroy
 * releases it. Both callbacks return early once the fragment is destroyed.
 */
package com.ixronix.echo.ui.account;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.ixronix.android.data.model.VolleyErrors;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.AccountApi;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.MAllDistrictItem;
import com.ixronix.echo.data.model2.account.MDistrictItem;
import com.ixronix.echo.data.model2.account.RespDistrict;
import com.ixronix.echo.data.model2.account.ResultDistrict;
import com.ixronix.echo.ui.EchoListFragment;
import com.ixronix.echo.ui.adapter.holder.DistrictAdapter;
import com.garvobex.utils.SettingsUtils;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class EchoDistrictListFragment extends EchoListFragment<DistrictAdapter> {

    private StickyListHeadersListView mLv;
    private AccountApi                mApi;
    private BaseRequest               mDistListRequest;

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        mContentView = (ViewGroup) inflate(R.layout.fragment_district_list, null);
    }

    @Override
    public void initView() {
        initToolBar();
        mLv = (StickyListHeadersListView) findViewById(R.id.stickyList);
        // The adapter's item visibility comes from the "type" argument and is set before the
        // adapter is attached to the list.
        mAdapter = new DistrictAdapter(this);
        ((DistrictAdapter) mAdapter).setItemVisibility(getVisibility());
        mLv.setAdapter(mAdapter);
        mLv.setDivider(getResources().getDrawable(R.drawable.divider_district));
        mLv.setDividerHeight(ViewUtils.dp2Px(1));
        loadData();
    }

    /**
     * 列表显示类型，取自参数 "type"，默认为 0
     */
    private int getVisibility(){
        // The "type" argument is parsed as a string and defaults to "0" when absent; with no
        // arguments at all, the type is 0.
        int type= 0;
        if(getArguments()!=null){
            type= StringUtils.parseInt(getArguments().getString("type","0"));
        }
        return type;
    }

    /**
     * This screen has no action for the right toolbar button.
     */
    @Override
    public void onRightClick(View v) {

    }

    private void initToolBar() {
        mTopBar.setTitle(R.string.select_country);
        mTopBar.applyDefaultStyle();
    }


    private void loadData() {
        // Without a network, the user gets a toast and neither the progress bar nor a request is
        // started.
        if(!SettingsUtils.isNetworkConnected(AppConfig.getApplication())){
            SettingsUtils.showToast(AppConfig.getApplication(), R.string.network_connection_msg);
            return;
        }
        // Cancels the earlier request, if there is one, before its reference is replaced by the
        // new one.
        if (mDistListRequest != null) {
            mDistListRequest.cancel();
        }
        addProgressBar();
        String lan= LanguageManager.getAppLan();
        // The app language from LanguageManager is passed as the request's last argument.
        mDistListRequest = getApi().getCountryCode(new ResponseListener() {

            @Override
            public void deliverResponse(BaseResponse response) {
                onDistrictLoaded((RespDistrict) response);
            }

            public void onDistrictLoaded(RespDistrict result) {
                // The progress bar is hidden before the destroyed check, so it is cleared even if
                // the fragment is already gone.
                hideProgress();
                if (isDestroy()) {
                    return;
                }
                // A missing body or missing result leaves the list as it was.
                if (result != null && result.getResult() != null) {
                    setDataList(result.getResult());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgress();
                if (isDestroy()) {
                    return;
                }
                // A server error's message is shown by the app's ResultHandler.
                if (VolleyErrors.baseError(error) == null) {
                    SettingsUtils.showToast(AppConfig.getApplication(), R.string.network_connection_msg);
                }
            }
        },lan);
    }

    /**
     * 热门地区的 headerId 为 0，其余每个分组依次从 1 开始
     */
    private void setDataList(ResultDistrict all){
        ArrayList<MDistrictItem> dataList=new ArrayList<>();
        int headerId = 0;
        if (!SettingsUtils.isCollectionEmpty( all.getHot() )) {
            for (MDistrictItem d : all.getHot()) {
                // Hot items keep the title sent by the server and fall back to the hot_most string
                // only when theirs is empty.
                if (StringUtils.isEmpty(d.title)) {
                    d.title = getString(R.string.hot_most);
                }
                d.headerId = headerId;
                dataList.add( d );
            }
        }
        if (!SettingsUtils.isCollectionEmpty( all.getAll() )) {
            // headerId goes up once per group even if that group has no items, so the ids shown
            // can skip a value. Each group's items always take the group's title, overwriting
            // their own.
            for (MAllDistrictItem allDistrict : all.getAll()) {
                headerId++;
                for (MDistrictItem d : allDistrict.getData()) {
                    d.title = allDistrict.getTitle();
                    d.headerId = headerId;
                    dataList.add( d );
                }
            }
        }

        ((DistrictAdapter)mAdapter).replaceItems(dataList);
    }

    /**
     * Created once with the fragment's Volley tag and reused for later requests.
     */
    private AccountApi getApi() {
        if (mApi == null) {
            mApi = new AccountApi(mVolleyTag);
        }
        return mApi;
    }

    @Override
    public void onDestroy() {
        // The adapter reference is cleared before super.onDestroy; the request is released
        // afterwards and its reference dropped.
        mAdapter = null;
        super.onDestroy();
        if (mDistListRequest != null) {
            mDistListRequest.release();
            mDistListRequest = null;
        }
    }
}
