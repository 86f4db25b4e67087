/*
 * Base fragment for the tag-editing screens shown inside a host fragment that is looked up by the
 * AddTagDialog class name and must implement BackHandledInterface. onCreateView binds the title
 * bar, onActivityCreated resolves the host, and onStart registers this fragment with that host, so
 * the host must exist before the fragment starts. It carries the voices and type set by its
 * creator, which the presenter reads. It also offers helpers to swap sub-pages in
 * sub_fragment_layout, to dismiss the host dialog and to share one lazily created
 * ChannelTagManager.
 */
package com.ixronix.echo.ui.channel;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixronix.android.presenter.BasePresenter;
import com.ixronix.android.ui.fragment.BackHandledInterface;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.ui.EchoBasePresenterFragment;

import java.util.List;

public class EchoBaseTagFragment<P extends BasePresenter> extends EchoBasePresenterFragment<P> {

    public static final int MAX_TAGS = 5;

    @BindView(R.id.top_title)
    TextView            mTopTitle;
    @BindView(R.id.top_right_tv)
    TextView            mTopRightTv;
    @BindView(R.id.top_left_tv)
    TextView            mTopLeftTv;
    protected BackHandledInterface mBackHandledInterface;
    protected List<MVoiceDetails>  mVoices;
    protected              int              mType;
    protected ChannelTagManager mEchoTagDataAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // The three @BindView fields stay null until this bind runs, so nothing may touch them
        // before the view is created.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // findFragmentByTag returns null when no host is attached, and null fails the instanceof
        // test, so a missing host also throws.
        Fragment root = getActivity().getSupportFragmentManager().findFragmentByTag(AddTagDialog.class.getName());
        if (!(root instanceof BackHandledInterface)) {
            throw new ClassCastException("Hosting Fragment must implement BackHandledInterface");
        } else {
            this.mBackHandledInterface = (BackHandledInterface) root;
        }
    }

    @Override
    public void initView() {
        super.initView();
        mTopTitle.setTextSize(14);
        mTopRightTv.setText(R.string.ok);
        // ARGB literal with alpha FF, so the colour is fully opaque.
        mTopRightTv.setTextColor(0xFF6ED56C);
        mTopRightTv.setTextSize(12);
    }


    @Override
    public void onStart() {
        super.onStart();
        //Mark this fragment as the selected Fragment.
        this.mBackHandledInterface.setSelectedFragment(this);
    }


    /**
     * Each sub-page replaces the current one in sub_fragment_layout and is pushed on the back
     * stack under its class name, so Back returns to the previous page.
     */
    protected void replaceFragment(Fragment fragment) {
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.fragment_in, R.anim.fragment_out)
                .replace(R.id.sub_fragment_layout, fragment)
                .addToBackStack(fragment.getClass().getName())
                .commit();
    }

    /**
     * Does nothing unless the host is a DialogFragment; allowing state loss keeps the dismiss from
     * throwing after the activity has saved its state.
     */
    protected void dismiss() {
        if (mBackHandledInterface instanceof DialogFragment) {
            ((DialogFragment) mBackHandledInterface).dismissAllowingStateLoss();
        }
    }

    /**
     * Created on first use and then reused, so the presenter and every caller share one
     * ChannelTagManager for this fragment's lifetime.
     */
    protected ChannelTagManager getEchoTagDataAdapter() {
        if (mEchoTagDataAdapter == null) {
            mEchoTagDataAdapter = new ChannelTagManager(getDataProvider());
        }
        return mEchoTagDataAdapter;
    }

    /**
     * Set by the fragment's creator; the presenter reads the first entry for fetching tags and
     * every entry's id for adding tags.
     */
    public List<MVoiceDetails> getVoices() {
        return mVoices;
    }

    public void setVoices(List<MVoiceDetails> voices) {
        mVoices = voices;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

}
