/*
 * Shows a festival's stages as custom tabs, plus a host row with a picture and formatted text, and
 * reports which stage is chosen. bindData rebuilds the tabs from the festival's stage list using
 * pooled item holders, then picks a tab: the previously chosen stage by stage id first, then a
 * holder that still shows selected, then the first tab. After that it renders the host. The tab
 * listener turns each selection into a listener callback, but only a user-driven selection updates
 * selectedStage and issues the API request. The update methods patch the stage objects behind
 * existing tabs in place and rebind only the matching item.
 */
package com.ixronix.echo.ui2.live.trailer;

import android.support.design.widget.TabLayout;
import android.support.design.widget.TabLayout.OnTabSelectedListener;
import android.support.design.widget.TabLayout.Tab;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.android.ui.widget.EchoTabLayout;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.model2.echotv.EchoTvMvHomeResult.Festival;
import com.ixronix.echo.data.model2.echotv.FestivalStage;
import com.ixronix.echo.data.model2.echotv.FestivalStage.StageHost;
import com.ixronix.echo.data.model2.echotv.FestivalStage.StageOnLineCount;
import com.ixronix.echo.data.model2.live.MLiveChannel;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.functions.Action2;

public class EchoStageHolder extends BaseHolder<Festival> {


    @BindView(value = R.id.echo_tv_tablayout)
    EchoTabLayout mEchoTvTablayout;
    @BindView(value = R.id.stage_host_iv)
    CircleImageView mStageHostIv;
    @BindView(value = R.id.stage_host_content_tv)
    TextView mStageHostContentTv;
    /**
     * Pool of stage item holders reused across rebinds. A holder's checked flag marks it as
     * attached to a current tab, and the pool only grows.
     */
    private List<EchoTvStageItemHolder> holders;
    /**
     * Stage chosen by the user. It outlives setStages, so the same stage, matched by stage id, is
     * reselected after a rebind. Only clearSelection and clear reset it.
     */
    private FestivalStage selectedStage = null;
    /**
     * Passed to the listener on the next tab selection, then reset to true, so a false from
     * setFestival affects only the selection that the following bindData triggers.
     */
    private boolean animate = true;
    private StageSelectListener stageListener;
    /**
     * Tabs of the current binding, in order. It stays null until the first setStages, and the
     * update methods use that as their not-yet-bound check.
     */
    private List<Tab> tabs;
    /**
     * Set just before setStages selects a tab in code and cleared by the next onTabSelected. That
     * selection still notifies the listener but leaves selectedStage and the API request alone.
     */
    private boolean skipSelectCallback = false;
    /**
     * Templates in which applyFormat replaces %s: boldFormat wraps the host name, greenFormat
     * wraps each bracketed tag in the note.
     */
    String boldFormat = "<font color='#828282'><B>%s</B></font>";
    String greenFormat = "<font color='#21BE8E'>%s</font>";

    /**
     * Inflates the tab layout without a parent. Any exception thrown while registering with
     * EventBus is printed and ignored, so construction still completes; clear unregisters.
     */
    public EchoStageHolder(LibFragment context) {
        super(View.inflate(context.getActivity(), R.layout.echo_tv_tablayout, null));
        this.context = context;
        holders = new ArrayList<EchoTvStageItemHolder>();
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setItemView(View item) {
        ButterKnife.bind(this, item);
        super.setItemView(item);
        // Zero indicator height hides the TabLayout underline; the item holders' select and
        // deselect show which tab is chosen instead.
        mEchoTvTablayout.setSelectedTabIndicatorHeight(0);
        mEchoTvTablayout.setOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                EchoTvStageItemHolder item = (EchoTvStageItemHolder) tab.getTag();
                // A tab without an item holder or stage is ignored entirely: no listener call and
                // no click lock.
                if (item == null) {
                    return;
                }
                if(item.getItem2() == null)return;
                item.select();
                if (!skipSelectCallback) {
                    selectedStage = item.getItem2();
                    // The request key is the live id and channel id joined by an underscore, e.g.
                    // live id 12 and channel id 7 give "12_7".
                    String id = item.getItem2().getLive_channel().getLive().getId() + "_" + item.getItem2().getLive_channel().getLive().getChannel_id();
                    ApiRequests.byType(id);
                }
                skipSelectCallback = false;
                // Called for every handled selection, whether by the user or by code, so
                // stageListener must be set before stages are bound or this throws
                // NullPointerException.
                stageListener.onStageSelected(item.getItem2(), animate);
                animate = true;
                // 为了防止连续点击
                mEchoTvTablayout.setDisable(true);
                mEchoTvTablayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mEchoTvTablayout.setDisable(false);
                    }
                }, 200);
            }

            @Override
            public void onTabUnselected(Tab tab) {
                EchoTvStageItemHolder item = (EchoTvStageItemHolder) tab.getTag();
                if (item == null) {
                    return;
                }
                // Only the item's visual state changes; selectedStage keeps the old stage until
                // another tab is picked.
                item.deselect();
            }

            @Override
            public void onTabReselected(Tab tab) {

            }
        });
    }

    public void setFestival(Festival festival, boolean animate) {
        // Stores animate for the selection that bindData is about to trigger, then rebinds.
        this.animate = animate;
        bindData(festival);
    }

    @Override
    public void bindData(Festival festival) {
        super.bindData(festival);
        // A null festival hides the whole row and leaves the old tabs and host in place.
        if (festival != null) {
            setStages(festival.getFestival_stage());
            bindHost(festival.getFestival_host());
        } else {
            hide();
        }
    }

    private void setStages(List<FestivalStage> stages) {
        tabs = new ArrayList<Tab>();
        mEchoTvTablayout.removeAllTabs();
        // Old tabs are removed and every pooled holder is released before new ones are obtained,
        // so holders are reused rather than inflated again.
        releaseHolders();
        // 屏幕宽度能容纳四个标签时平均分配，否则可滚动
        if (ViewUtils.getWidth() >= (ViewUtils.dp2Px(100) * 4 + ViewUtils.dp2Px(10))) {
            // For example, at density 3, four 100dp tabs plus 10dp need 1230 px, so a 1080 px
            // screen gets scrollable tabs and a 1440 px screen gets fixed ones.
            mEchoTvTablayout.setTabMode(TabLayout.MODE_FIXED);
        } else {
            mEchoTvTablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        // An empty list never calls show, so the row keeps whatever visibility it had.
        if (stages.size() > 0) {
            show();
        }
        for (int i = 0; i < stages.size(); i++) {
            Tab tab = mEchoTvTablayout.newTab();
            EchoTvStageItemHolder item = obtainHolder();
            item.getView().setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            tab.setCustomView(item.getView());
            tab.setTag(item);
            // Tabs are added unselected; a single select happens at the end, after every holder is
            // bound.
            mEchoTvTablayout.addTab(tab, false);
            tabs.add(tab);
            item.bindData(stages.get(i));
        }
        Tab selectedTab = null;
        // First choice is the tab whose stage id equals the remembered stage's.
        if (selectedStage != null) {
            for (Tab tab : tabs) {
                if (((EchoTvStageItemHolder) tab.getTag()).getItem2().getStage_id().equals(selectedStage.getStage_id())) {
                    selectedTab = tab;
                    break;
                }
            }
        }

        // A reused holder can still look selected from its last binding, so every non-matching
        // holder is deselected.
        if (selectedStage != null && selectedTab != null) {
            for (Tab tab : tabs) {
                if (((EchoTvStageItemHolder) tab.getTag()).getItem2().getStage_id().equals(selectedStage.getStage_id())) {
                    continue;
                }
                ((EchoTvStageItemHolder) tab.getTag()).deselect();
            }
        }

        // Fallback when nothing is remembered or the remembered stage is gone: keep the first
        // holder that still reports selected and deselect the rest.
        if (selectedTab == null) {
            for (Tab tab : tabs) {
                if (((EchoTvStageItemHolder) tab.getTag()).isSelected() && selectedTab == null) {
                    selectedTab = tab;
                } else {
                    ((EchoTvStageItemHolder) tab.getTag()).deselect();
                }
            }
        }

        // 代码触发的选中不更新所选舞台
        skipSelectCallback = true;
        // With no candidate the first tab is chosen. With no tabs nothing is selected, and
        // skipSelectCallback stays true until the next selection.
        if (selectedTab == null) {
            if (!tabs.isEmpty()) {
                tabs.get(0).select();
            }
        } else {
            selectedTab.select();
        }

    }

    /**
     * Returns the object given to setStageListener, typed as its Action2 parent.
     */
    public Action2<FestivalStage, Boolean> getStageListener() {
        return stageListener;
    }

    public void setStageListener(StageSelectListener stageListener) {
        this.stageListener = stageListener;
    }

    /**
     * After this, the next setStages falls back to a still-selected holder or to the first tab.
     */
    public void clearSelection() {
        selectedStage = null;
    }

    /**
     * For each tab, the first count with an equal stage id is written into the stage's live object
     * as a string (350 becomes "350"), and only that item is rebound. Tabs without a count keep
     * their old value.
     */
    public void updateOnlineCounts(List<StageOnLineCount> onLineCounts) {
        if (onLineCounts == null) {
            return;
        }

        if (tabs == null) {
            return;
        }

        for (Tab tab : tabs) {
            EchoTvStageItemHolder item = (EchoTvStageItemHolder) tab.getTag();
            FestivalStage stage = item.getItem2();
            for (StageOnLineCount onLineCount : onLineCounts) {
                if (stage.getStage_id().equals(onLineCount.getStage_id())) {
                    stage.getLive_channel().getLive().setOnline_count("" + onLineCount.getOnline_count());
                    item.bindData(stage);
                    break;
                }
            }
        }

    }

    /**
     * Only the actor is copied from the given stage onto the first tab's stage with the same id;
     * the argument's other fields are ignored.
     */
    public void updateStage(FestivalStage stage) {
        if (stage == null) {
            return;
        }

        if (tabs == null) {
            return;
        }

        for (Tab tab : tabs) {
            EchoTvStageItemHolder item = (EchoTvStageItemHolder) tab.getTag();
            FestivalStage festivalStage = item.getItem2();
            if (festivalStage.getStage_id().equals(stage.getStage_id())) {
                festivalStage.setActor(stage.getActor());
                item.bindData(festivalStage);
                break;
            }
        }
    }

    /**
     * Does nothing until setStages has run and the host image view is bound. The host is stored on
     * the current festival so refreshTabs can render it again. The text is the bold-formatted
     * name, when present, followed by the note with its bracketed tags highlighted.
     */
    public void bindHost(StageHost host) {
        if (host == null) {
            return;
        }

        if (tabs == null) {
            return;
        }

        if (mStageHostIv == null) {
            return;
        }

        getItem2().setFestival_host(host);

        loadImage(host.getPic(), mStageHostIv, R.drawable.image_loading_default);
        // 加粗
        if (!TextUtils.isEmpty(host.getName())) {
            mStageHostContentTv.setText(Html.fromHtml(applyFormat(host.getName(), boldFormat) + highlightTags(host.getNote())));
        } else {
            mStageHostContentTv.setText(Html.fromHtml(highlightTags(host.getNote())));
        }
    }

    // 将 <xxx> 标记替换为绿色文字
    private String highlightTags(String content) {
        // Matches a '<', the shortest run without another '<', then '>'. The matcher scans the
        // original string, so inserted markup is never rescanned, and replace changes every copy
        // of a match at once. For "meet <DJ A> at <Main>" both names end up wrapped in
        // greenFormat; an empty "<>" disappears because applyFormat returns an empty string.
        Matcher matcher = Pattern.compile("(<[^<]*?>)").matcher(content);

        while (matcher.find()) {
            String found = matcher.group(1);
            String tag = found.substring(1, found.length() - 1);
            content = content.replace(found, applyFormat(tag, greenFormat));
        }
        return content;
    }


    private String applyFormat(String text, String format) {
        // Null or empty text yields an empty string rather than an empty template. The replacement
        // is literal, so a percent sign in the text is not read as a format directive.
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return format.replace("%s", text);
    }

    /**
     * Finds the first tab whose stage's channel id equals the channel's id, swaps in the whole
     * channel object and rebinds that item.
     */
    public void updateChannel(MLiveChannel channel) {
        if (tabs == null) {
            return;
        }

        for (Tab tab : tabs) {
            EchoTvStageItemHolder item = (EchoTvStageItemHolder) tab.getTag();
            FestivalStage festivalStage = item.getItem2();
            if (festivalStage.getChannel_id().equals(channel.getId())) {
                festivalStage.setLive_channel(channel);
                item.bindData(festivalStage);
                break;
            }
        }
    }

    /**
     * Asks every item holder to refresh itself, then redraws the host stored by bindHost.
     */
    public void refreshTabs() {
        if (tabs == null) {
            return;
        }
        for (Tab tab : tabs) {
            EchoTvStageItemHolder item = (EchoTvStageItemHolder) tab.getTag();
            item.refresh();
        }
        bindHost(getItem2().getFestival_host());
    }

    /**
     * Takes the first pooled holder not marked checked, or creates one and adds it to the pool,
     * then marks it checked. With 3 released holders and 5 stages, calls one to three reuse
     * holders, calls four and five create new ones, and the pool grows to 5.
     */
    private EchoTvStageItemHolder obtainHolder() {
        EchoTvStageItemHolder item = null;
        for (EchoTvStageItemHolder holder : holders) {
            if (!holder.isChecked()) {
                item = holder;
                break;
            }
        }
        if (item == null) {
            item = new EchoTvStageItemHolder(getContext2());
            holders.add(item);
        }
        item.setChecked(true);
        return item;
    }

    /**
     * Marks every pooled holder free without removing it; setStages calls this before obtaining
     * holders for the new stages.
     */
    private void releaseHolders() {
        for (EchoTvStageItemHolder holder : holders) {
            holder.setChecked(false);
        }
    }

    @Override
    public void clear() {
        // Drops the pool, empties any existing tab list without nulling it, forgets the chosen
        // stage and unregisters from EventBus to pair with the constructor's registration. Later
        // update calls then loop over nothing.
        super.clear();
        holders.clear();
        if (tabs != null) {
            tabs.clear();
        }
        selectedStage = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Lets the holder call a named onStageSelected while getStageListener hands out the same
     * object as a plain Action2. A lambda for call fits it.
     */
    public interface StageSelectListener extends Action2<FestivalStage, Boolean> {

        /** The selection goes to call, the one method implementers write. */
        default void onStageSelected(FestivalStage staveStageInfo, Boolean b) {
            call(staveStageInfo, b);
        }

    }

}
