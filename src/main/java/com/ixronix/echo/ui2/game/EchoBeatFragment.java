package com.ixronix.echo.ui2.game;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.ixronix.android.rx.RxFunctions;
import com.ixronix.echo.data.api2.BeatApi;
import com.ixronix.echo.data.model2.game.MGameBeat;
import com.ixronix.echo.data.model2.game.MUserInfo;
import com.ixronix.echo.data.model2.game.RespGameBeatList;
import com.ixronix.echo.data.model2.game.RespInitBeat;
import com.garvobex.framwork.BaseFragment;

import java.util.ArrayList;

import rx.functions.Actions;

/**
 * The Echo Beat page: the player's card (name, avatar, experience and level progress) above the
 * list of rhythm games. Both come from the Echo Beat API when the page starts.
 */
public class EchoBeatFragment extends BaseFragment {
    /** How many games the list asks for; the list is one page. */
    private static final int PAGE_SIZE = 20;

    private ListView mListView;
    private BeatPlayerShowViewHolder mPlayerHolder;
    private BeatAdapter mAdapter;
    private BeatApi mBeatApi;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mListView = new ListView(getActivity());
        mListView.setDivider(null);
        mPlayerHolder = new BeatPlayerShowViewHolder(this);
        // The card is inflated without a parent; a list header needs list layout params, which
        // bindData then sizes.
        mPlayerHolder.getView().setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mListView.addHeaderView(mPlayerHolder.getView(), null, false);
        mAdapter = new BeatAdapter(this);
        mListView.setAdapter(mAdapter);
        return mListView;
    }

    @Override
    public void attachData() {
        super.attachData();
        mBeatApi = new BeatApi(getVolleyTag());
        loadPlayer();
        loadGames();
    }

    private void loadPlayer() {
        mBeatApi.getUserInfo(null).rxRequest()
                .compose(RxFunctions.<RespInitBeat>applyNetSchedulers())
                .subscribe(this::showPlayer, Actions.empty());
    }

    private void showPlayer(RespInitBeat resp) {
        if (!isAdded() || resp == null || resp.getResult() == null) {
            return;
        }
        MUserInfo info = resp.getResult().getUser_info();
        if (info != null) {
            // computeLevel sets the bar's max for the player's experience before bindData draws it.
            mPlayerHolder.computeLevel(info);
            mPlayerHolder.bindData(info);
        }
    }

    private void loadGames() {
        mBeatApi.getBeatList(null, PAGE_SIZE, 0).rxRequest()
                .compose(RxFunctions.<RespGameBeatList>applyNetSchedulers())
                .subscribe(this::showGames, Actions.empty());
    }

    private void showGames(RespGameBeatList resp) {
        if (!isAdded() || resp == null) {
            return;
        }
        ArrayList<MGameBeat> games = resp.getResult();
        mAdapter.replaceItems(games == null ? new ArrayList<MGameBeat>() : games);
    }
}
