/*
 * Hosts the sound, channel and people search screens as child fragments in three containers, with
 * tabs that show one container at a time. showSoundTab, showChannelTab and showPeopleTab set
 * searchType to 1, 0 and 2 and mark the matching tab selected. doSearch resets each child's page
 * and sends the same text and searchType to all three. The search box triggers doSearch from the
 * keyboard's search action or Enter, while a tab click searches with the title that getTitle
 * returns for that tab's index.
 */
package com.ixronix.echo.ui.search;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.ui.EchoBaseFragment;

public class EchoSearchFragment extends EchoBaseFragment implements ISearch {

    private View soundContainer;
    private View channelContainer;
    private View peopleContainer;
    private View soundTab;
    private View channelTab;
    private View peopleTab;

    /**
     * Outer listener set by whoever owns this screen; only getTitle reads it.
     */
    ISearch searchListener;

    public void setSearchListener(ISearch searchListener) {
        this.searchListener = searchListener;
    }

    EchoSearchSoundFragment soundFragment;
    EchoSearchChannelFragment channelFragment;
    EchoSearchPeopleFragmnt peopleFragment;

    @Override protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        mContentView = getActivity().getLayoutInflater().inflate(R.layout.echo_search, null);
    }

    @Override public void initView() {
        super.initView();
        // An empty listener makes the root clickable, so taps on its blank areas are consumed here
        // rather than reaching views underneath.
        mContentView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
            }
        });
        mEtText = (EditText) mContentView.findViewById(R.id.et);
        selectLayout = mContentView.findViewById(R.id.select_layout);
        soundContainer = mContentView.findViewById(R.id.content_search_sound);
        peopleContainer = mContentView.findViewById(R.id.content_search_people);
        channelContainer = mContentView.findViewById(R.id.content_search_channel);

        soundTab = mContentView.findViewById(R.id.sound_iv);
        channelTab = mContentView.findViewById(R.id.channel_iv);
        peopleTab = mContentView.findViewById(R.id.people_iv);

        soundFragment = new EchoSearchSoundFragment();
        channelFragment = new EchoSearchChannelFragment();
        peopleFragment = new EchoSearchPeopleFragmnt();
        soundFragment.setSearchListener(this);
        channelFragment.setSearchListener(this);
        peopleFragment.setSearchListener(this);

        // Each child is added in its own committed transaction; all three stay attached, and the
        // tabs only toggle their containers' visibility.
        getChildFragmentManager().beginTransaction().add(soundContainer.getId(), soundFragment).commit();
        getChildFragmentManager().beginTransaction().add(channelContainer.getId(), channelFragment).commit();
        getChildFragmentManager().beginTransaction().add(peopleContainer.getId(), peopleFragment).commit();
        channelContainer.setVisibility(View.GONE);
        peopleContainer.setVisibility(View.GONE);
        soundTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSoundTab();
                // The sound tab searches with title index 1, the channel tab with 0 and the people
                // tab with 2, the same numbers their show methods put in searchType.
                doSearch(getTitle(1));
            }
        });
        channelTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChannelTab();
                doSearch(getTitle(0));
            }
        });
        peopleTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPeopleTab();
                doSearch(getTitle(2));
            }
        });
        mIbLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // Starts on the sound tab, so searchType is 1 until another tab is chosen.
        showSoundTab();

        initSearchInput();
    }


    @Override public void initListener() {
        super.initListener();
    }

    private void initSearchInput() {
        mEtText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEtText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Matches the keyboard's search action or a hardware Enter key.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // An Enter press arrives as a down event and then an up event; only the down
                    // event, or an editor action with no event, searches, and true is returned for
                    // both so the up event is not passed on.
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        // Concatenation with an empty string turns the CharSequence into a String.
                        String text = "" + v.getText();
                        doSearch(text);
                        hideJannpan(mEtText);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    public void doSearch(String text) {
        hideJannpan(mEtText);
        // Each child's page is reset before its search call, so every search starts from its first
        // page.
        soundFragment.getDataPage().reset();
        soundFragment.searchSound(text, searchType);
        channelFragment.getDataPage().reset();
        // The channel screen ignores calls whose searchType isn't 0 or whose text matches its last
        // keyword.
        channelFragment.searchChannel(text, searchType);
        peopleFragment.getDataPage().reset();
        peopleFragment.searchPeople(text, searchType);
    }

    private View selectLayout;

    /**
     * Tab currently shown: 1 for sound, 0 for channel, 2 for people; set only by the show methods
     * and forwarded with every search.
     */
    private int searchType;

    void showSoundTab() {
        searchType = 1;
        soundContainer.setVisibility(View.VISIBLE);
        channelContainer.setVisibility(View.GONE);
        peopleContainer.setVisibility(View.GONE);
        soundTab.setSelected(true);
        channelTab.setSelected(false);
        peopleTab.setSelected(false);
    }

    void showChannelTab() {
        searchType = 0;
        soundContainer.setVisibility(View.GONE);
        channelContainer.setVisibility(View.VISIBLE);
        peopleContainer.setVisibility(View.GONE);
        soundTab.setSelected(false);
        peopleTab.setSelected(false);
        channelTab.setSelected(true);
    }

    void showPeopleTab() {
        searchType = 2;
        soundContainer.setVisibility(View.GONE);
        channelContainer.setVisibility(View.GONE);
        peopleContainer.setVisibility(View.VISIBLE);
        soundTab.setSelected(false);
        channelTab.setSelected(false);
        peopleTab.setSelected(true);
    }

    /**
     * Used by the tab clicks above and by the children, which were given this fragment as their
     * listener; returns an empty string while searchListener is null.
     */
    @Override public String getTitle(int position) {
        return searchListener == null ? "" : searchListener.getTitle(position);
    }
}
