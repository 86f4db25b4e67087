/*
 * Shows a full-screen dialog that hosts tag-editing child fragments for a list of voice items,
 * starting with an EchoTagFragment set up with the chosen type and voices. The static show methods
 * set the host, voices and type before showing the dialog, so those fields are ready when
 * onActivityCreated builds the first child. The back key and taps outside the content both lead to
 * dismissAllowingStateLoss. That method animates the view out and notifies the host through
 * whichever listener interfaces it implements. It then resets the lazily created
 * ChannelTagManager, and the real dismissal runs 300 ms later.
 */
package com.ixronix.echo.ui.channel;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.fragment.BackHandledInterface;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.gdmodel.GdEchoTag;
import com.ixronix.echo.ui2.play.PlayMusicAdapter;
import com.garvobex.framwork.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class AddTagDialog extends BaseDialogFragment implements BackHandledInterface{
    /**
     * Type values passed unchanged to EchoTagFragment.setType in onActivityCreated.
     */
    public static final int TYPE_ADD = 0;
    public static final int TYPE_EDIT = 1;

    private     RelativeLayout         rootLayout;
    /**
     * Holds the last EchoBaseTagFragment passed to setSelectedFragment; while it is null, back
     * handling goes straight to the child back stack.
     */
    private     EchoBaseTagFragment    currentFragment;
     /**
      * Becomes true or false 200 ms after onResume or onPause through posted runnables, so it lags
      * the real lifecycle state.
      */
     boolean visible;
     /**
      * Ensures the fade and slide entry animation runs only on the first onResume.
      */
     private boolean entryAnimated;
    private int     type;
    private List<MVoiceDetails> voices;
    private IContext host;
    /**
     * Created on demand by getPresenter; dismissal reads its edit mode and added tags, then resets
     * it.
     */
    protected ChannelTagManager presenter;

    public List<MVoiceDetails> getVoices() {
        return voices;
    }

    public void setVoices(List<MVoiceDetails> voices) {
        this.voices = voices;
    }

    /**
     * Sets every field before show() so onActivityCreated sees them, then sends a request keyed by
     * a fixed type string and the host's simple class name.
     */
    public static void showList(IContext host,List<MVoiceDetails> voices,int type) {
        AddTagDialog self = new AddTagDialog();
        self.setHost(host);
        self.setVoices(voices);
        self.setType(type);
        self.show(host.getActivity().getSupportFragmentManager(), AddTagDialog.class.getName());

        ApiRequests.byTypeAndId("6005", host.getClass().getSimpleName());
    }

    /**
     * Wraps one item in a one-element list so both entry points share showList.
     */
    public static void showSingle(IContext host,MVoiceDetails vDetails,int type){
        List<MVoiceDetails> vl=new ArrayList<>();
        vl.add(vDetails);
        showList(host,vl,type);

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootLayout = (RelativeLayout) inflater.inflate(R.layout.dialog_music_add_tag, null);
        // A tap on the backdrop dismisses the dialog with its hide animation.
        rootLayout.setOnClickListener(v -> dismissAllowingStateLoss());
        // The empty listener makes the content area clickable, so taps inside it are consumed and
        // never trigger the backdrop's dismiss listener.
        rootLayout.findViewById(R.id.sub_fragment_layout).setOnClickListener((v) -> {
        });
        return rootLayout;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first child is built here with the type and voices stored by showList.
        EchoTagFragment f=new EchoTagFragment();
        f.setType(type);
        f.setVoices(voices);
        addSubFragment(f);
        // Only ACTION_UP of the back key is handled, and handleBack always returns true, so the
        // dialog's default cancel never runs; ACTION_DOWN and other keys return false.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    return handleBack();
                } else {
                    return false;
                }
            }
        });

    }

    private void addSubFragment(Fragment fragment) {
        // Every child is put on the back stack under its class name, so after the first child the
        // stack count is 1, which handleBack uses to decide between dismissing and popping.
        getChildFragmentManager().beginTransaction().setCustomAnimations(R.anim.fragment_in, R.anim.fragment_out).replace(R.id.sub_fragment_layout, fragment).addToBackStack(fragment.getClass().getName()).commit();
    }


    /**
     * The current child gets the first chance to consume back; if it declines, a single stack
     * entry means only the root child is left and the dialog closes, otherwise the top child is
     * popped.
     */
    public boolean handleBack(){

        if (currentFragment==null || !currentFragment.onBackPressed()) {
            if (getChildFragmentManager().getBackStackEntryCount() == 1) {
                dismissAllowingStateLoss();
            } else {
                getChildFragmentManager().popBackStack();
            }
        }


        return true;
    }

    /* 延迟记录界面是否可见 */
    @Override
    public void onPause() {
        super.onPause();
        getView().postDelayed(()->visible=false,200);
    }
    @Override
    public void onResume() {
        super.onResume();
        getView().postDelayed(()->visible=true,200);
        // entryAnimated is set before the null view check, so if the view is missing the entry
        // animation is not retried on a later resume.
        if (!entryAnimated){
            entryAnimated = true;
            View view = getView();
            if (view==null){
                return;
            }
            // Fades the whole dialog to full opacity over 300 ms while the content slides in from
            // the bottom.
            view.animate().alpha(1).setDuration(300).start();
            View subFragmentLayout =getView().findViewById(R.id.sub_fragment_layout);
            if (subFragmentLayout!=null){
                subFragmentLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.abc_slide_in_bottom));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void dismissAllowingStateLoss() {

        // The soft keyboard is hidden while an EchoAddTagFragment is on screen, before the view
        // fades.
        if (currentFragment instanceof EchoAddTagFragment) {
            ((EchoAddTagFragment) currentFragment).hideSoftKeyboard();
        }
        // Only schedules the real dismissal; the host callbacks below run right away, before the
        // view is gone.
        hideWithAnimation();

        if (host instanceof PlayMusicAdapter.EditListener) {
            ((PlayMusicAdapter.EditListener) host).onEdit(0,0);
        }

        // getAddedTags is read before resetTags below clears the presenter, and only in edit mode.
        if (host instanceof OnTagDismissListener && getPresenter().isEditMode()) {
            ((OnTagDismissListener) host).onDismiss(voices,getPresenter().getAddedTags());
        }

        getPresenter().resetTags();

    }


    /**
     * Fades the view and plays the content's hide animation, both over 300 ms, then calls the
     * superclass dismissal 300 ms later so this class's override and its host callbacks do not run
     * again; with no view it returns without dismissing.
     */
    public void hideWithAnimation() {
        View view = getView();
        if (view==null){
            return;
        }
        view.animate().alpha(0).setDuration(300).start();
        final View subFragmentLayout =getView().findViewById(R.id.sub_fragment_layout);
        if (subFragmentLayout!=null){
            Animation animation=AnimationUtils.loadAnimation(getActivity(), R.anim.c_pre_v_hide);
            animation.setDuration(300);
            subFragmentLayout.startAnimation(animation);
        }
        APPConfig.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Exceptions from the delayed dismissal are caught and printed instead of
                    // propagating.
                    AddTagDialog.super.dismissAllowingStateLoss();
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
            }
        }, 300);

    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setHost(IContext host) {
        this.host = host;
    }

    protected ChannelTagManager getPresenter() {
        if (presenter == null) {
            presenter = new ChannelTagManager(getBaseActivity());
        }
        return presenter;
    }

    @Override
    public void setSelectedFragment(Fragment selectedFragment) {
        if (selectedFragment instanceof EchoBaseTagFragment) {
            this.currentFragment = (EchoBaseTagFragment) selectedFragment;
        }
    }


    /**
     * Receives the voices and the tags added during an edit-mode session when the dialog closes.
     */
    public interface OnTagDismissListener {
        void onDismiss(List<MVoiceDetails> details, List<GdEchoTag> tags);
    }



}
