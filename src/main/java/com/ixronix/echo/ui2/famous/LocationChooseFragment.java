/*
 * Lets the user pick one location from those under a parent id, with a search box and a letter
 * side bar. onResume loads the list through a TaskCallback whose executeRequest fills locationList
 * and filterDateList and whose onProgress builds the adapter over them. Typing filters by pinyin
 * substring and swaps the adapter's items. Tapping a row posts an IndexedLocation with the item
 * and stage on the default EventBus and closes the screen. Keyboard resizes go through mHandler to
 * hide or show the side bar, and stage must be set before initView reads it for the title and
 * hint.
 */
package com.ixronix.echo.ui2.famous;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.ixronix.android.utils.PinyinUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.gdmodel.GdLocationDBUnit;
import com.ixronix.echo.manager.LocationManager;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.garvobex.utils.task.TaskCallback;
import com.garvobex.widget.SideBar;
import com.garvobex.widget.SoftInputLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class LocationChooseFragment extends EchoBaseFragment {
    /**
     * Message code for keyboard-driven resizes; the BIGGER or SMALLER value travels in msg.obj.
     */
    private static final int MSG_RESIZE = 0x11;
    private static final int BIGGER = 1;
    private static final int SMALLER = 2;
    public static final int STAGE_1 = 1;
    public static final int STAGE_2 = 2;
    public static final int STAGE_3 = 3;
    private ListView sortListView;
    private EditText mEditText;
    private LocationAdapter mSortAdapter;
    private SideBar mSideBar;
    private List<GdLocationDBUnit> locationList;
    /**
     * Holds the rows the adapter currently shows: locationList itself when the search is empty,
     * otherwise a new filtered list. Item clicks index into it, so it must stay the same list that
     * was handed to the adapter.
     */
    private List<GdLocationDBUnit> filterDateList;
    private String parentValue;
    private int stage;
    private SoftInputLayout mSoftInputLayout;

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        mContentView = (ViewGroup)inflate(R.layout.country_choose_layout, null);
    }

    @Override
    public void initView() {
        super.initView();
        setTopBarState();

        mSoftInputLayout = ((SoftInputLayout)findViewById(R.id.soft_input_layout));
        mSoftInputLayout.setOnResizeListener(new SoftInputLayout.OnResizeListener() {
            @Override public void onResize(int w, int h, int oldw, int oldh) {
                // Equal heights count as SMALLER, so the side bar is hidden in that case.
                int change = h > oldh ? BIGGER : SMALLER;
                // Posting through mHandler runs the visibility change later from the message queue
                // instead of inside the resize callback.
                mHandler.sendMessage(mHandler.obtainMessage(MSG_RESIZE, change));
            }
        });

       sortListView = (ListView) findViewById(R.id.search_listview);
       mSideBar = (SideBar)findViewById(R.id.search_sidebar);
       mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
           @Override
           public void onTouchingLetterChanged(String str) {
               //该字母首次出现的位置
               if (mSortAdapter == null) {
                   return;
               }
               // The side-bar letter is compared by char code with the adapter's upper-cased first
               // pinyin character, so it only matches when the letter is already upper case.
               int position = mSortAdapter.getPositionForSection(str.charAt(0));
               if (position != -1) {
                   sortListView.setSelection(position);
               }
           }
       });

        // A null parent falls back to "0", the top-level id that chooseCountry uses.
        if (parentValue == null) {
            parentValue = "0";
        }

        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Indexes filterDateList, the list the adapter was last given, so the position
                // matches the row that was tapped.
                GdLocationDBUnit item = filterDateList.get(position);
                IndexedLocation indexedLocation = new IndexedLocation(item, stage);
                EventBus.getDefault().post(indexedLocation);
                finish();
            }
        });

        mEditText = (EditText)findViewById(R.id.search_et);
        // Stage 0, or any value above 2, gets the city hint, matching the title that
        // setTopBarState picks.
        if (stage == 1) {
            mEditText.setHint(R.string.search_country);
        } else if (stage == 2) {
            mEditText.setHint(R.string.search_prov);
        } else {
            mEditText.setHint(R.string.common_city_name);
        }
        mEditText.addTextChangedListener(new TextWatcher() {

            // filterData gives the same result for the same text, so calling it both here and in
            // afterTextChanged leaves the same list.
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                //当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filterData(s.toString());
            }

        });
    }

    public String getParentValue() {
        return parentValue;
    }

    public void setParentValue(String parentValue) {
        this.parentValue = parentValue;
    }

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    Handler mHandler = new Handler() {
        @Override public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RESIZE:
                    // Unboxes the BIGGER or SMALLER value sent by the resize listener.
                    int change = ((Integer)msg.obj);
                    if (change == SMALLER) {
                        mSideBar.setVisibility(View.GONE);
                    } else {
                        mSideBar.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 根据输入框输入的值过滤数据
     */
    private void filterData(String filterStr) {
        // Empty input restores locationList itself rather than a copy, so the adapter and
        // locationList then share one list.
        if (TextUtils.isEmpty(filterStr)){
            filterDateList = locationList;
        }else{
            filterDateList = new ArrayList<>();

            // While the load has not finished, locationList is null and any non-empty query yields
            // an empty list.
            if (locationList != null && !locationList.isEmpty()) {
                for(GdLocationDBUnit sortModel : locationList){
                    String pinyin = sortModel.getPinYin().toUpperCase();
                    // A row matches when the query, converted to pinyin and upper-cased, occurs
                    // anywhere in its pinyin. For example, a query converting to "JING" matches a
                    // row whose pinyin is beijing.
                    if(pinyin.indexOf(PinyinUtils.toPinyin(filterStr.toString()).toUpperCase()) != -1){
                        filterDateList.add(sortModel);
                    }
                }
            }
        }

        // The adapter is only created in onProgress, so before then a filter changes
        // filterDateList alone.
        if (mSortAdapter != null) {
            mSortAdapter.setItems(filterDateList);
        }
    }

    public void setTopBarState() {
        hideTopLine();
        if (stage == 1) {
            setTitle(R.string.country_list);
        } else if (stage == 2) {
            setTitle(R.string.province_list);
        } else {
            setTitle(R.string.address_city_list);
        }
        setTextSize(18);
        mIbRight.setVisibility(View.GONE);
        showTopLine();
    }

    @Override
    public void onResume() {
        super.onResume();

        TaskCallback TaskCallback = new TaskCallback() {

            @Override
            public Object executeRequest(int requestId, Object... params)
                    throws Exception {
                // Both lists start as the full set for parentValue, so the first adapter shows
                // everything.
                locationList = LocationManager.getInstance().getLocations(parentValue);
                filterDateList = locationList;
                return null;
            }

            @Override
            public void onProgress(int progress, Object... values) {
                // Each resume creates a new adapter over the full list, replacing the previous
                // adapter and its filtered items.
                mSortAdapter = new LocationAdapter(getActivity(), filterDateList);
                sortListView.setAdapter(mSortAdapter);
                mSortAdapter.notifyDataSetChanged();
                hideProgressBar();
            }

            @Override
            public void onError(int error, String msg) {
                hideProgressBar();
            }
        };

        // Any pending primary request is cancelled before this callback is registered, so only the
        // newest load is in flight.
        mConnectionUtils.getPrimaryHelper().cancel();
        mConnectionUtils.setPrimary(TaskCallback);
        mConnectionUtils.sendPrimary(0);
        // The progress bar shown here is hidden again in either onProgress or onError.
        addProgressBar();
        Log.d("echo_result", "LocationChooseFragment--show");
   }

}
