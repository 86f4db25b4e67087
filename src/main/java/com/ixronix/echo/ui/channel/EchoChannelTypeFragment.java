/*
 * Lists the channels of one category beneath a two-level filter header. getExtras reads the
 * category id, and initView then looks up that category and its children, builds the header and
 * starts the first load. The first row holds an All tag plus one tag per child; picking a child
 * builds the second row from that child's own children. Picking any tag sets the channel tag,
 * resets paging and reloads, and the picked tag is drawn white on a background while the others in
 * its row turn gray. A ChannelNumModel event fills in the channel count.
 */
package com.ixronix.echo.ui.channel;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.ui.widget.FlowLayout;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.channel.ChannelNumModel;
import com.ixronix.echo.gdmodel.GdChannelType;
import com.ixronix.echo.manager.ChannelCategoryManager;
import com.ixronix.widget.BaseTextView;
import com.garvobex.widget.TextViewPlus;

import java.util.ArrayList;
import java.util.List;

public class EchoChannelTypeFragment extends EchoChannelBaseFragment {

	public static final String CHANNEL_ID = "channel_id";
	/**
	 * The empty default means no category was given; a bundle without the key sets this to null
	 * instead.
	 */
	private String channelId = "";
	private ChannelCategoryManager mChannelCategoryManager;
	private GdChannelType currentChannel;

	@Override
	protected void createView(LayoutInflater inflater) {
		super.createView(inflater);
		// Whatever the parent assigned, mContentView ends up holding this layout.
		mContentView = (ViewGroup)inflate(R.layout.echo_base_channel_fragment, null);
	}

	@Override
	public void initView() {
		super.initView();
		setTopBarState();
		mChannelCategoryManager = ChannelCategoryManager.getInstance();

		// When there is no id, currentChannel stays null, and initHeaderView leaves the icon and
		// the name at their layout defaults.
		if (!"".equals(channelId)) {
			currentChannel = mChannelCategoryManager.getCategoryById(channelId);
		}
		GdChannelTypeList1 = new ArrayList<GdChannelType>();
		GdChannelTypeList2 = new ArrayList<GdChannelType>();
		// initFlowHeaderView1 reads this list's size without a null check, so the result must be
		// non-null.
		GdChannelTypeList1 = mChannelCategoryManager.getChildCategories(channelId);
		initHeaderView();

		// The header is attached to the list before the first load starts.
		mListView.addHeaderView(headerView);
		loadChannels();
	}
	
	private static final int TEXT_SIZE_DP = 12;
	/**
	 * The padding scales with AppConfig.getMode(); a mode of 2 gives 12 px horizontally and 6 px
	 * vertically.
	 */
	private static final int TEXT_PADDING_HORIZONTAL = AppConfig.getMode()*6;
	private static final int TEXT_PADDING_VERTICAL = AppConfig.getMode()*3;
	
	@Override
	public void getExtras(Bundle bundle) {
		if (bundle != null) {
			channelId = bundle.getString(CHANNEL_ID);
		}
		// This runs even when the bundle is null, and then passes the empty default id.
		setChannelTag(channelId);
	}

	@Override
	public void initListener() {
		super.initListener();

	}

	public void setTopBarState() {
		setTitle(R.string.channel_category);
	}

	private RelativeLayout headerView;
	private RelativeLayout flow_layout_header_2_title;
	private TextView channel_type_name_2;

	private FlowLayout flow_layout_header_1;
	/**
	 * This needs currentChannel and GdChannelTypeList1 to be set already, so initView calls it
	 * after both.
	 */
	public void initHeaderView() {
		headerView = (RelativeLayout)LayoutInflater.from(getActivity()).inflate(R.layout.channel_type_header_flow_1, null);
		flow_layout_header_1 = (FlowLayout)headerView.findViewById(R.id.flow_layout_header_1);
		
		channel_type_icon = (ImageView)headerView.findViewById(R.id.channel_type_icon);
		if (currentChannel != null && currentChannel.getIco_url() != null) {
			ImageLoadUtils.loadImage(currentChannel.getIco_url(), channel_type_icon,R.drawable.default_channel_type_icon);
		}
		
		channel_type_name_1 = (TextViewPlus)headerView.findViewById(R.id.channel_type_name_1);
		if (currentChannel != null && currentChannel.getName() != null) {
			channel_type_name_1.setText(currentChannel.getName());
		}
		
		channel_num_tv = (TextView)headerView.findViewById(R.id.channel_num_tv);
		
		flow_layout_header_2_title = (RelativeLayout)headerView.findViewById(R.id.flow_layout_header_2_title);
		
		channel_type_name_2 = (TextView)headerView.findViewById(R.id.channel_type_name_2);
		
		flow_layout_header_2 = (FlowLayout)headerView.findViewById(R.id.flow_layout_header_2);

		initFlowHeaderView1();

	}

	private ImageView channel_type_icon;
	private TextViewPlus channel_type_name_1;
	private TextView channel_num_tv;
	private List<GdChannelType> GdChannelTypeList1;
	private List<GdChannelType> GdChannelTypeList2;

	public void initFlowHeaderView1() {
		ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
				ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
		// Each margin is one density unit; if density is 3, every side gets 3 px.
		params.leftMargin = AppConfig.density * 1;
		params.rightMargin = AppConfig.density * 1;
		params.topMargin = AppConfig.density * 1;
		params.bottomMargin = AppConfig.density * 1;
		all1 = new BaseTextView(getActivity());
		all1.setText(R.string.echo_member_all);
		all1.setTextSize(TEXT_SIZE_DP);
		// The All tag carries the top category id, so choosing it filters by the whole category
		// again.
		all1.setTag(channelId);
		all1.setPadding(TEXT_PADDING_HORIZONTAL,TEXT_PADDING_VERTICAL, TEXT_PADDING_HORIZONTAL,TEXT_PADDING_VERTICAL);

		all1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// setDisable resets every tag in the row, and then only the clicked tag is marked
				// as selected.
				setDisable(flow_layout_header_1);
				((TextView) view).setTextColor(Color.WHITE);
				view.setBackgroundResource(R.drawable.flow_tag_bg);
				setChannelTag(channelId);
				// Paging is reset so that loadChannels starts again from the first page of the new
				// filter.
				mDataPage.reset();
				loadChannels();
				// Choosing All leaves no child selected, so the second row is hidden.
				flow_layout_header_2_title.setVisibility(View.GONE);
				flow_layout_header_2.setVisibility(View.GONE);
			}
		});
		// All starts out selected, matching the unfiltered first load.
		all1.setTextColor(Color.WHITE);
		all1.setBackgroundResource(R.drawable.flow_tag_bg);
		flow_layout_header_1.addView(all1, params);

		
		for (int i = 0; i < GdChannelTypeList1.size(); i++) {
			TextView textView = new BaseTextView(getActivity());
			textView.setText(GdChannelTypeList1.get(i).getName());
			textView.setTextColor(getActivity().getResources().getColor(R.color.text_color_gray));
			textView.setTextSize(TEXT_SIZE_DP);
			textView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					setDisable(flow_layout_header_1);
					((TextView) view).setTextColor(Color.WHITE);
					view.setBackgroundResource(R.drawable.flow_tag_bg);
					// The tag holds the child id set when the tag was built below.
					GdChannelTypeId1 = (String) view.getTag();
					currentChannel = mChannelCategoryManager.getCategoryById(GdChannelTypeId1);
					// initFlowHeaderView2 reads GdChannelTypeId1 and currentChannel, so both are
					// assigned before it runs.
					initFlowHeaderView2();
					setChannelTag(GdChannelTypeId1);
					mDataPage.reset();
					loadChannels();
				}
			});
			textView.setPadding(TEXT_PADDING_HORIZONTAL,TEXT_PADDING_VERTICAL, TEXT_PADDING_HORIZONTAL,TEXT_PADDING_VERTICAL);
			textView.setTag(GdChannelTypeList1.get(i).getId());

			flow_layout_header_1.addView(textView, params);
			Logs.d(FlowLayout.class.getSimpleName(), "addView");
		}

	}
	
	private String GdChannelTypeId1;
	private String GdChannelTypeId2;
	private FlowLayout flow_layout_header_2;
	
	/**
	 * Clears the background and grays the text of every child, casting each one to TextView; every
	 * tag these rows create is a TextView.
	 */
	public void setDisable(FlowLayout flow_layout){
		for(int i = 0 ; i< flow_layout.getChildCount();i++ ){
			flow_layout.getChildAt(i).setBackgroundResource(0);
			((TextView)flow_layout.getChildAt(i)).setTextColor(getActivity().getResources().getColor(R.color.text_color_gray));
			
		}
	}
	


	private TextView all2;
	private TextView all1;
	/**
	 * Rebuilds the second row from the children of the first-row pick, with an All tag that
	 * filters by that pick itself.
	 */
	public void initFlowHeaderView2() {
		GdChannelTypeList2 = mChannelCategoryManager.getChildCategories(GdChannelTypeId1);
		// Hides the second row and returns when the picked category has no children.
		if (GdChannelTypeList2 == null || GdChannelTypeList2.size() <= 0) {
			flow_layout_header_2_title.setVisibility(View.GONE);
			flow_layout_header_2.setVisibility(View.GONE);
			return;
		}
		// Tags from an earlier pick are removed before the new children are added.
		flow_layout_header_2.removeAllViews();
		flow_layout_header_2_title.setVisibility(View.VISIBLE);
		// currentChannel was just set to the first-row pick, so its name titles this row.
		channel_type_name_2.setText(currentChannel.getName());
		flow_layout_header_2.setVisibility(View.VISIBLE);
		
		ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
			params.leftMargin = AppConfig.density * 1;
			params.rightMargin = AppConfig.density * 1;
			params.topMargin = AppConfig.density * 1;
			params.bottomMargin = AppConfig.density * 1; 
			all2= new BaseTextView(getActivity());
			all2.setText(R.string.echo_member_all);
			all2.setTextSize(TEXT_SIZE_DP);
			all2.setTag(GdChannelTypeId1);
			all2.setPadding(TEXT_PADDING_HORIZONTAL,TEXT_PADDING_VERTICAL, TEXT_PADDING_HORIZONTAL,TEXT_PADDING_VERTICAL);
			all2.setTextColor(Color.WHITE);
			// The second row uses its own selected background, flow_tag_bg_2.
			all2.setBackgroundResource(R.drawable.flow_tag_bg_2);
			all2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					setDisable(flow_layout_header_2);
					
					((TextView) view).setTextColor(Color.WHITE);
					view.setBackgroundResource(R.drawable.flow_tag_bg_2);
					// All in the second row filters by the first-row pick, not by the top
					// category.
					setChannelTag(GdChannelTypeId1);
					mDataPage.reset();
					loadChannels();
				}
			});
			flow_layout_header_2.addView(all2, params);
		for (int i = 0; i < GdChannelTypeList2.size(); i++) {
			TextView textView = new BaseTextView(getActivity());
			textView.setText(GdChannelTypeList2.get(i).getName());
			textView.setTextColor(getActivity().getResources().getColor(R.color.text_color_gray));
			textView.setTextSize(TEXT_SIZE_DP);
			textView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					setDisable(flow_layout_header_2);
					((TextView) view).setTextColor(Color.WHITE);
					view.setBackgroundResource(R.drawable.flow_tag_bg_2);
					// The tag holds the grandchild id set below.
					GdChannelTypeId2 = (String) view.getTag();
					setChannelTag(GdChannelTypeId2);
					mDataPage.reset();
					loadChannels();
				}

			});
			textView.setPadding(TEXT_PADDING_HORIZONTAL,TEXT_PADDING_VERTICAL, TEXT_PADDING_HORIZONTAL,TEXT_PADDING_VERTICAL);
			textView.setTag(GdChannelTypeList2.get(i).getId());

			flow_layout_header_2.addView(textView, params);
			Logs.d(FlowLayout.class.getSimpleName(), "addView");
		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	

	/**
	 * Writes the channel count into the header text; a null model or a null count leaves the text
	 * unchanged.
	 */
	public void onEventMainThread(ChannelNumModel channelNumModel){
		if (channelNumModel != null && channelNumModel.getNum() != null) {
			channel_num_tv.setText(getString(R.string.channel_total__, channelNumModel.getNum()));
		}
	}
	
	@Override
	public String getDataKey() {
		// The data key carries the category id, so each category gets its own key; an id of "12"
		// appends "12" to the base key.
		return super.getDataKey() + channelId;
	}
}
