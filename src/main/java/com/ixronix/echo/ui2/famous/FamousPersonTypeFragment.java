/*
 * Lets the user pick a two-level famous type, first a type and then one of its sub types, and
 * opens the next screen with both. getFamousType fetches the type list; its response fills
 * famousTypeList and builds the first-level popup view. Picking a type there stores that type's
 * sub types and builds the second-level popup view. Each tap on a level row shows its prebuilt
 * view in a new PopupWindow below that row, and the dismiss listener restores the row colors. The
 * next button reads the selected positions back out of both lists to fill the intent extras.
 */
package com.ixronix.echo.ui2.famous;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.FamousApi;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.famous.FamousType;
import com.ixronix.echo.data.model2.famous.RespFamousType;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.garvobex.utils.SettingsUtils;
import com.garvobex.widget.TextViewPlus;

import java.util.ArrayList;

public class FamousPersonTypeFragment extends EchoBaseFragment {

    private RelativeLayout famous_type_first_level_rl;
    private TextView famous_type_first_level_tv;
    private ImageView famous_type_first_level_triangle;
    private RelativeLayout famous_type_secend_level_rl;
    private TextView famous_type_secend_level_tv;
    private ImageView famous_type_secend_level_triangle;
    /**
     * Indexes into famousTypeList and famousSubTypeList of the current picks, -1 until chosen. A
     * new type pick resets selectedSubPosition to -1, so an old sub index is never used with a new
     * sub list.
     */
    private int selectedPosition = -1;
    private int selectedSubPosition = -1;
    private ListView famous_type_list;
    /**
     * Recreated on every showPopupWindow call; the item click listeners dismiss whichever window
     * is current.
     */
    private PopupWindow mPopupWindow;
    private FamousTypeAdapter mFamousTypeAdapter;
    /**
     * Built by initPopupWindowView after the types load (view 1) and after each type pick (view
     * 2). A null popupWindowView1 means the type list has not arrived yet.
     */
    private View popupWindowView1;
    private View popupWindowView2;
    /**
     * textColor1 marks a row with nothing chosen, textColor2 a row whose popup is open, and
     * textColor3 a row with a choice made.
     */
    private int textColor1 = Color.parseColor("#91b380");
    private int textColor2 = Color.parseColor("#ffffff");
    private int textColor3 = Color.parseColor("#6ed075");
    private TextViewPlus famous_person_type_next;
    private TextViewPlus qa_tvp;

    private static final int    INVALID = -1;
    /**
     * Values of the picked type and sub type; the next button requires both to differ from
     * INVALID.
     */
    private int                 famousTypeValue = INVALID;
    private int                 famousSubTypeValue = INVALID;
    private FamousApi           mApiFamous;
    private BaseRequest<RespFamousType> mRequest;

    private ArrayList<FamousType> famousTypeList;

    /**
     * Sub type list of the picked type, replaced on each type pick.
     */
    private ArrayList<FamousType> famousSubTypeList;

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        mContentView = (ViewGroup) inflate(R.layout.famous_person_type_layout, null);
    }

    @Override
    public void initView() {
        super.initView();
        setTopBarState();
        famous_type_first_level_rl=(RelativeLayout)findViewById(R.id.famous_type_first_level_rl);
        famous_type_first_level_tv=(TextView)findViewById(R.id.famous_type_first_level_tv);
        famous_type_first_level_tv.setTextColor(textColor1);
        famous_type_first_level_triangle=(ImageView)findViewById(R.id.famous_type_first_level_triangle);
        famous_type_secend_level_rl=(RelativeLayout)findViewById(R.id.famous_type_secend_level_rl);
        // The sub type row stays hidden until a type is picked.
        famous_type_secend_level_rl.setVisibility(View.GONE);
        famous_type_secend_level_tv=(TextView)findViewById(R.id.famous_type_secend_level_tv);
        famous_type_secend_level_triangle=(ImageView)findViewById(R.id.famous_type_secend_level_triangle);
        famous_person_type_next=(TextViewPlus)findViewById(R.id.famous_person_type_next);
        qa_tvp=(TextViewPlus)findViewById(R.id.qa_tvp);

        famous_type_first_level_rl.setBackgroundResource(R.drawable.famous_type_item_bg_1);
        famous_type_first_level_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No popup view means the type request has not returned or gave no result, so the
                // tap retries the request instead of showing an empty popup.
                if (popupWindowView1 == null) {
                    getFamousType();
                    return;
                }
                famous_type_first_level_rl.setBackgroundResource(R.drawable.famous_type_item_bg_2);
                famous_type_first_level_tv.setTextColor(textColor2);
                // Passes the row width so the popup is as wide as the row.
                showPopupWindow(v.getWidth(),1);
            }
        });
        famous_type_secend_level_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                famous_type_secend_level_rl.setBackgroundResource(R.drawable.famous_type_item_bg_2);
                famous_type_secend_level_tv.setTextColor(textColor2);
                showPopupWindow(v.getWidth(),2);
            }
        });
        qa_tvp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        famous_person_type_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both values being set implies both selected positions are valid indexes, because
                // each pick sets its value and position together and a type pick clears the sub
                // pair.
                if (famousTypeValue!=INVALID&&famousSubTypeValue!=INVALID){
                    // Only type value 8 opens EchoEnterpriseInfoActivity; every other value opens
                    // EchoFamousInfoActivity with the same four extras.
                    if (famousTypeValue==8){
                        Intent intent = new Intent(getActivity(),EchoEnterpriseInfoActivity.class);
                        intent.putExtra("famous_type_label",famousTypeList.get(selectedPosition).getLabel());
                        intent.putExtra("famous_type_value",famousTypeList.get(selectedPosition).getValue());

                        intent.putExtra("famous_sub_type_label",famousSubTypeList.get(selectedSubPosition).getLabel());
                        intent.putExtra("famous_sub_type_value",famousSubTypeList.get(selectedSubPosition).getValue());
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent(getActivity(),EchoFamousInfoActivity.class);
                        intent.putExtra("famous_type_label",famousTypeList.get(selectedPosition).getLabel());
                        intent.putExtra("famous_type_value",famousTypeList.get(selectedPosition).getValue());

                        intent.putExtra("famous_sub_type_label",famousSubTypeList.get(selectedSubPosition).getLabel());
                        intent.putExtra("famous_sub_type_value",famousSubTypeList.get(selectedSubPosition).getValue());
                        startActivity(intent);
                    }
                }else {
                    SettingsUtils.showToast(getActivity(),R.string.select_famous_type);
                }


            }
        });

        // Starts loading types as soon as the views are set up, so the popup can be ready before
        // the first tap.
        getFamousType();

    }

    public void setTopBarState(){
        hideTopLine();
        setTitle(R.string.select_ur_famous_type);
        setTextSize(16);
        mIbRight.setVisibility(View.GONE);
    }

    /**
     * Builds popup content for level 1 from famousTypeList, or for any other level from
     * famousSubTypeList. Both branches reassign famous_type_list and mFamousTypeAdapter, so after
     * a type pick those fields refer to the level 2 list, while the level 1 view keeps its own
     * ListView and adapter.
     */
    public void initPopupWindowView(int level) {


        if(level==1){
            popupWindowView1 = LayoutInflater.from(getActivity()).inflate(R.layout.famous_type_popupwindow, null);
            famous_type_list=(ListView)popupWindowView1.findViewById(R.id.famous_type_list);
            mFamousTypeAdapter = new FamousTypeAdapter(level);
            famous_type_list.setAdapter(mFamousTypeAdapter);
            famous_type_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selectedPosition = position;
                    selectedSubPosition = -1;
                    famousTypeValue=famousTypeList.get(position).getValue();
                    // Must be assigned before initPopupWindowView(2), because FamousTypeAdapter
                    // captures the list reference in its constructor.
                    famousSubTypeList=famousTypeList.get(position).getFamous_sub_types();
                    initPopupWindowView(2);
                    famous_type_secend_level_rl.setVisibility(View.VISIBLE);
                    famous_type_secend_level_tv.setText(R.string.reds_select);
                    // Clears the old sub choice so the next button blocks until a sub type from
                    // the new list is picked.
                    famousSubTypeValue=INVALID;
                    famous_type_first_level_tv.setText(famousTypeList.get(position).getLabel());
                    // Dismissing runs the dismiss listener, which turns the first row textColor3
                    // now that famousTypeValue is set.
                    mPopupWindow.dismiss();
                }
            });

        }else{
            popupWindowView2 = LayoutInflater.from(getActivity()).inflate(R.layout.famous_type_popupwindow, null);
            famous_type_list=(ListView)popupWindowView2.findViewById(R.id.famous_type_list);
            mFamousTypeAdapter = new FamousTypeAdapter(level);
            famous_type_list.setAdapter(mFamousTypeAdapter);
            famous_type_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selectedSubPosition = position;
                    famousSubTypeValue=famousSubTypeList.get(position).getValue();
                    famous_type_secend_level_tv.setText(famousSubTypeList.get(position).getLabel());
                    mPopupWindow.dismiss();
                }
            });
        }
    }

    /**
     * type 1 shows popupWindowView1 under the first row, and any other value shows
     * popupWindowView2 under the second. Each call wraps the view built earlier in a new
     * PopupWindow; the caller has already set the pressed background and textColor2.
     */
    public void showPopupWindow(int width,final int type) {

        int h = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Width is the tapped row's width, and height wraps the list content.
        mPopupWindow = new PopupWindow((type==1 ? popupWindowView1 :popupWindowView2 ), width, h);
        // 使其聚集
        mPopupWindow.setFocusable(true);
        // 设置允许在外点击消失
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Resets both rows, since only one popup is open at a time. The text color then
                // depends on whether that level has a choice: a picked level turns textColor3, and
                // an unpicked one returns to textColor1.
                famous_type_first_level_rl.setBackgroundResource(R.drawable.famous_type_item_bg_1);
                famous_type_secend_level_rl.setBackgroundResource(R.drawable.famous_type_item_bg_1);
                if (type==1&&famousTypeValue!=INVALID){
                    famous_type_first_level_tv.setTextColor(textColor3);
                }else if (type==1&&famousTypeValue==INVALID){
                    famous_type_first_level_tv.setTextColor(textColor1);
                }else if (type==2&&famousSubTypeValue!=INVALID){
                    famous_type_secend_level_tv.setTextColor(textColor3);
                }else if (type==2&&famousSubTypeValue==INVALID){
                    famous_type_secend_level_tv.setTextColor(textColor1);
                }
            }
        });
        if(type==1){
            mPopupWindow.showAsDropDown(famous_type_first_level_rl);
        }else{
            mPopupWindow.showAsDropDown(famous_type_secend_level_rl);
        }
    }


    /**
     * Serves the labels of one level's list to a popup ListView. The list reference is taken once
     * in the constructor, so a reassigned famousTypeList or famousSubTypeList needs a new adapter,
     * which initPopupWindowView creates.
     */
    class FamousTypeAdapter extends BaseAdapter {
        private ArrayList<FamousType> items;
        public FamousTypeAdapter(int level){
            if(level==1){
                items=famousTypeList;
            }else{
                items=famousSubTypeList;
            }
        }
        @Override
        public int getCount() {
            // A null list shows as empty.
            return  items!=null ? items.size():0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ItemViewHolder holder = null;
            // A new row view gets a holder stored as its tag, and a reused one gets that holder
            // back, so findViewById runs once per row view.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.famous_type_item, null);
                holder = new ItemViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.type_nmae);

                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            holder.nameView.setText(items.get(position).getLabel());
            return convertView;
        }
    }
    static class ItemViewHolder {
        TextView nameView;
    }

    /**
     * Creates the api lazily with this fragment's volley tag and releases any earlier request
     * before starting another. A response with a non-null result replaces famousTypeList and
     * rebuilds the level 1 popup. A null response or result leaves both as they were, so a
     * first-row tap with no popup retries.
     */
    public void getFamousType(){

        if (mApiFamous==null){
            mApiFamous = new FamousApi(mVolleyTag);
        }
        if(mRequest!=null){
            mRequest.release();
        }
        mRequest = mApiFamous.getFamousTypes(new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }

            @Override
            public void deliverResponse(BaseResponse response) {
                handleResponse((RespFamousType)response);
            }

            public void handleResponse(RespFamousType resp){
                // Releases the request held in mRequest once its response is handled.
                if(mRequest!=null){
                    mRequest.release();
                }

                if(resp!=null&&resp.getResult()!=null){
                    famousTypeList=resp.getResult();
                    initPopupWindowView(1);
                }
            }
        },1);
    }
}
