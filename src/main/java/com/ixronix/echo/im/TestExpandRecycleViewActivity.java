/*
 * Shows a list whose rows arrive when the IM connection succeeds: one Data row built from the
 * message text, plus the newest play-history voice. Each Data splits its text into Item chunks of
 * size characters. Tapping a Data row makes ExpandableAdapter show or hide its chunks, and tapping
 * a chunk toasts its text. buildAdapterHolder maps MVoiceDetails, Data and Item to their layouts
 * before it refreshes, and onCreate starts the IM connection, whose callback later writes into
 * mAdapter.
 */
package com.ixronix.echo.im;

import android.os.Bundle;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.adapter.ExpandableAdapter;
import com.ixronix.android.ui.adapter.IHolderBuilder;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.android.utils.MessageUtil;
import com.ixronix.android.utils.shake.IRegisterDebugMethod;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseListActivity;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.db.PlayHistoryDBHelper;
import com.ixronix.echo.gdmodel.GdPlayHistory;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.im.ImConfig;
import com.ixronix.im.connection.EchoImManager;
import com.ixronix.im.connection.ImResultCallback;
import com.ixronix.im.data.EchoBaseImMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TestExpandRecycleViewActivity
        extends BaseListActivity<ListPresenter, List<TestExpandRecycleViewActivity.Data>>
        implements BaseRVAdapter.IHolderItemClick<SuperViewHolder>,
        IRegisterDebugMethod {
    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult<?> contextResult) {
        super.onCreate(savedInstanceState, contextResult);
        // The success callback set up here adds to mAdapter, so the adapter must exist before a
        // result comes back.
        initIMSystem();

    }

    private void initIMSystem() {
        String userId = AccountManager.getUserId();
        EchoImManager.getInstance().init(this, ImConfig.getServerUrl(), userId, 1,
                new ImResultCallback() {
                    @Override
                    public void onSuccess(EchoBaseImMessage data1) {
                        List<GdPlayHistory> list = PlayHistoryDBHelper.getInstance().getList();
                        MVoiceDetails voiceDetails = null;
                        if (list != null && !list.isEmpty()) {
                            voiceDetails = list.get(0).getVoice();
                        }
                        // String concatenation turns the message into text (the word null if data1
                        // is null), and the Data constructor then cuts that text into Item chunks.
                        mAdapter.add(new Data("" + data1));
                        mAdapter.add(voiceDetails);
                    }


                    // Errors are dropped, so a failed connection leaves the list unchanged.
                    @Override
                    public void onError2(Exception e) {

                    }
                });
                EchoImManager.getInstance().connect();
    }


    /**
     * Chunk length for Data, fixed once when the class loads: a width of 1080 gives (1080 - 100) /
     * 50 = 19 with integer division.
     */
    private static int size = (ViewUtils.getWidth() - 100) / 50;

    @Override
    protected BaseRVAdapter setupAdapter() {
        return new ExpandableAdapter(this);
    }


    /**
     * The cast holds because setupAdapter returns an ExpandableAdapter.
     */
    ExpandableAdapter getMyAdapter() {
        return (ExpandableAdapter) mAdapter;
    }

    @Override
    public void buildAdapterHolder() {
        // Each builder pairs a layout with the item class it renders; bindData is empty in all
        // three, so rows show their layouts without any item values.
        mAdapter.addHolderBuilder(new IHolderBuilder(R.layout.item_bells_label_layout, MVoiceDetails.class) {

                    @Override
                    public void bindData(final SuperViewHolder h, final Object item) {
                    }
                },
                new IHolderBuilder(R.layout.item_label, Data.class) {
                    @Override
                    public void bindData(final SuperViewHolder h, final Object item) {
                    }
                },
                new IHolderBuilder(R.layout.item_search_bell, Item.class) {
                    @Override
                    public void bindData(final SuperViewHolder h, final Object item) {
                    }
                }
        );
        mContentView.setBackgroundResource(R.drawable.echo_bg);
        // The refresh runs only after the builders are registered, so every loaded item type has a
        // holder.
        onRefresh();
    }


    @Override
    public void onItemClick(final SuperViewHolder superViewHolder) {
        final Object holderData = superViewHolder.getData();
        if (holderData instanceof Data) {
            // The row and its chunk list go to the adapter's toggle, which decides whether to show
            // or hide them.
            getMyAdapter().toggle(holderData, ((Data) holderData).items);
        } else if (holderData instanceof Item) {
            MessageUtil.toast(((Item) holderData).title, 0);
        }
    }

    @Override
    public void registerDebugMethod(final Map<String, Object> map) {

    }


    private void testGetItemOnDebug() {
        getMyAdapter().testGetItem();
    }


    public static class Data extends BaseModel {
        String title;
        boolean isExpand;
        ArrayList<Item> items;

        public Data(String name) {
            this.title = name;
            this.items = new ArrayList<>();
            // Example with size 19 and a 45-character name: ceil(45 / 19.0) = 3 chunks covering
            // characters 0-18, 19-37 and 38-44, the last cut short by Math.min; an empty name
            // yields no chunks.
            int section = (int) Math.ceil(name.length() / (double) size);
            for (int i = 0; i < section; i++) {
                Item item = new Item(name.substring(i * size, Math.min(name.length(), size + i * size)));
                this.items.add(item);
            }
        }
    }

    public static class Item extends BaseModel {
        String title;

        public Item(String name) {
            this.title = name;
        }
    }
}
