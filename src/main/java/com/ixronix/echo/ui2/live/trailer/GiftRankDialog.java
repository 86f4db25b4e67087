/*
 * open puts the live, the guest and the scroll flag into the arguments, so a recreated dialog can
 * read them back. onCreateDialog builds the titled list with an empty adapter, and onStart starts
 * the ranking request once. The response is turned into text rows in show, which also finds the
 * signed-in user's row. onDestroy cancels the requests made under this dialog's tag.
 */
package com.ixronix.echo.ui2.live.trailer;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.LiveApi;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.live.MActor;
import com.ixronix.echo.data.model2.live.MLive;
import com.ixronix.echo.data.model2.live.MRank;
import com.ixronix.echo.data.model2.live.RespRank;
import com.ixronix.echo.data.model2.live.ResultRank;
import com.ixronix.echo.utils.AccountManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The gift ranking of one guest in a live: who sent that guest the most coins' worth of gifts,
 * loaded from the server when the dialog opens. With needScroll the list moves to the signed-in
 * user's own row once it is there.
 */
public class GiftRankDialog extends DialogFragment {
    private static final String TAG = "GiftRankDialog";
    /**
     * Argument keys; the live and guest must be Serializable to be stored.
     */
    private static final String KEY_LIVE = "key_live";
    private static final String KEY_ACTOR = "key_actor";
    private static final String KEY_SCROLL = "key_need_scroll";

    private ArrayAdapter<String> adapter;
    private ListView listView;
    private LiveApi api;

    public static void open(FragmentManager fm, MLive live, MActor actor, boolean needScroll) {
        // A null manager, live or guest shows nothing.
        if (fm == null || live == null || actor == null) {
            return;
        }
        GiftRankDialog dialog = new GiftRankDialog();
        Bundle args = new Bundle();
        args.putSerializable(KEY_LIVE, live);
        args.putSerializable(KEY_ACTOR, actor);
        args.putBoolean(KEY_SCROLL, needScroll);
        dialog.setArguments(args);
        dialog.show(fm, TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MActor actor = (MActor) getArguments().getSerializable(KEY_ACTOR);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView = new ListView(getActivity());
        listView.setAdapter(adapter);
        // The title is the ranking title alone, or the ranking title, " · " and the guest's name
        // when the guest has a name.
        return new AlertDialog.Builder(getActivity())
                .setTitle(actor == null || TextUtils.isEmpty(actor.getName())
                        ? getString(R.string.echo_tv_gift_rank)
                        : getString(R.string.echo_tv_gift_rank) + " · " + actor.getName())
                .setView(listView)
                .setPositiveButton(R.string.ok, null)
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // api is set on the first load, so a later onStart, for example on returning from the
        // background, does not request again.
        if (api == null) {
            load();
        }
    }

    private void load() {
        MLive live = (MLive) getArguments().getSerializable(KEY_LIVE);
        MActor actor = (MActor) getArguments().getSerializable(KEY_ACTOR);
        // Requests are made under TAG, the same tag onDestroy cancels by.
        api = new LiveApi(TAG);
        api.getGiftRank(new ResponseListener<RespRank>() {
            @Override
            public void deliverResponse(RespRank response) {
                // A response without a result leaves the list empty.
                if (response != null && response.getResult() != null) {
                    show(((ResultRank) response.getResult()).getInfo());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, live.getId(), actor.getUser_id(), 1);
    }

    private void show(List<MRank> ranks) {
        // Guards against a response that arrives when there is no adapter.
        if (adapter == null || ranks == null) {
            return;
        }
        // The signed-in user's id, compared with each row's user id to find their row.
        String me = AccountManager.getUserId();
        int myRow = -1;
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < ranks.size(); i++) {
            MRank rank = ranks.get(i);
            MAccount user = rank.getUser();
            String name = user == null ? "" : user.getName();
            // Each row is the formatted rank text, two spaces, the name, two spaces, and the
            // coins; a row with no user shows an empty name.
            rows.add(getString(R.string.rank, String.valueOf(rank.getRank())) + "  " + name + "  " + rank.getCoins());
            // If the user appears in several rows, the last match is kept.
            if (user != null && me != null && me.equals(user.getId())) {
                myRow = i;
            }
        }
        // Replaces any earlier rows instead of appending to them.
        adapter.clear();
        adapter.addAll(rows);
        if (myRow >= 0 && getArguments().getBoolean(KEY_SCROLL)) {
            // Scrolls the list so the user's own row is shown, but only when the opener asked for
            // it.
            listView.setSelection(myRow);
        }
    }

    @Override
    public void onDestroy() {
        // If no load ever started, there is nothing to cancel.
        if (api != null) {
            com.ixronix.echo.utils.RequestManager.cancelAll(TAG);
        }
        super.onDestroy();
    }
}
