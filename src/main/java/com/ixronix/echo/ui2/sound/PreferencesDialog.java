/*
 * Bottom-sheet dialog that lays out groups of selectable tags from a list of MLabelList and
 * reports which tag ids were chosen. create stores the lists and shows the dialog. setupViews
 * wires the cancel and confirm buttons, then builds a title and a wrapping FlexboxLayout for each
 * non-empty group, keeping one PreferencesTagHolder per tag. Tapping a tag toggles its holder, and
 * confirm joins the ids of holders whose isSelect is 1 into a comma-separated string for the
 * SelectCallback before closing.
 */
package com.ixronix.echo.ui2.sound;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.ixronix.android.ui.dialog.BottomSheetBaseDialog;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.MLabel;
import com.ixronix.echo.data.model2.voice.MLabelList;
import com.ixronix.echo.ui2.sound.holder.PreferencesTagHolder;
import com.ixronix.widget.BaseTextView;

import java.util.ArrayList;
import java.util.List;

public class PreferencesDialog extends BottomSheetBaseDialog {

    private LinearLayout holderLayout;

    private TextView cancelView;

    private TextView confirmView;

    private List<MLabelList> labelLists;

    private List<PreferencesTagHolder> tagHolders;

    private SelectCallback callback;

    /**
     * The callback is not part of create; set it on the returned dialog before confirm is pressed.
     */
    public static PreferencesDialog create( Context context, List<MLabelList> list ) {
        PreferencesDialog dialog = new PreferencesDialog( context );
        dialog.labelLists = list;
        dialog.show();
        return dialog;
    }

    public void setCallback( SelectCallback callback ) {
        this.callback = callback;
    }

    public PreferencesDialog( Context context ) {
        super( context );
    }

    private void confirm() {
        // Without a callback, confirm returns early and leaves the dialog open.
        if ( callback == null ) {
            return;
        }

        // When no tags were built, the callback is skipped and the dialog only closes.
        if ( CollectionUtils.isNotEmpty( tagHolders ) ) {
            List<String> values = new ArrayList<>();
            for ( PreferencesTagHolder holder : tagHolders ) {
                if ( holder.isSelect == 1 ) {
                    values.add( holder.getData().getId() );
                }
            }

            // Example: selected ids "3" and "8" give "3,8"; a null join result becomes "", so the
            // callback never receives null.
            String ids = StringUtils.join( values, "," );
            ids = ids == null ? "" : ids;
            callback.onSelected( ids );
        }

        cancel();
    }

    /**
     * One listener serves every tag; it relies on each tag view carrying its PreferencesTagHolder
     * as the view tag.
     */
    private View.OnClickListener tagClickListener = new DelayClickListener() {
        @Override
        public void click( View v ) {
            PreferencesTagHolder holder = (PreferencesTagHolder) v.getTag();
            holder.toggleSelect();
        }
    };

    private void initViews() {
        holderLayout = (LinearLayout) findViewById( R.id.l_holder );
        cancelView = (TextView) findViewById( R.id.tv_cancel );
        confirmView = (TextView) findViewById( R.id.tv_confirm );

        cancelView.setOnClickListener( new DelayClickListener() {
            @Override
            public void click( View v ) {
                PreferencesDialog.this.cancel();
            }
        } );

        confirmView.setOnClickListener( new DelayClickListener() {
            @Override
            public void click( View v ) {
                confirm();
            }
        } );
    }

    private void addLabelGroup( MLabelList mLabelList ) {
        TextView label = new BaseTextView( activity );
        label.setTextColor( 0xff999999 );
        label.setTextSize( 13 );
        label.setText( mLabelList.name );

        FlexboxLayout flexboxLayout = new FlexboxLayout( activity );
        // Wrap mode 1 lets tags flow onto new lines. Every tag in the group shares one params
        // object: 32dp tall, with 10dp gaps to the right and below.
        flexboxLayout.setFlexWrap( 1 );
        FlexboxLayout.LayoutParams mLayoutParams = new FlexboxLayout.LayoutParams( FlexboxLayout.LayoutParams.WRAP_CONTENT, ViewUtils.dp2Px( 32 ) );
        mLayoutParams.rightMargin = ViewUtils.dp2Px( 10 );
        mLayoutParams.bottomMargin = ViewUtils.dp2Px( 10 );
        List<MLabel> labels = mLabelList.list;
        int len = labels.size();
        for ( int i = 0; i < len; i++ ) {
            PreferencesTagHolder holder = new PreferencesTagHolder( flexboxLayout );
            holder.itemView.setOnClickListener( tagClickListener );
            holder.setData( labels.get( i ) );
            flexboxLayout.addView( holder.itemView, mLayoutParams );
            tagHolders.add( holder );
        }

        // The group title is 28dp tall, and the flexbox goes directly under it with default
        // params.
        LinearLayout.LayoutParams groupLayoutParams = new LinearLayout.LayoutParams( FlexboxLayout.LayoutParams.WRAP_CONTENT, ViewUtils.dp2Px( 28 ) );
        holderLayout.addView( label, groupLayoutParams );
        holderLayout.addView( flexboxLayout );
    }

    private void populateLabels() {
        // Clears old views and starts a new holder list, so a rebuild does not duplicate groups or
        // leave stale holders for confirm; groups with no labels are skipped.
        holderLayout.removeAllViews();
        tagHolders = new ArrayList<>();
        int len = labelLists.size();
        for ( int i = 0; i < len; i++ ) {
            MLabelList mLabelList = labelLists.get( i );
            if ( CollectionUtils.isNotEmpty( mLabelList.list ) ) {
                addLabelGroup( mLabelList );
            }
        }
    }

    @Override
    protected void setupViews() {
        // initViews must run first, because populateLabels adds views to holderLayout.
        initViews();
        populateLabels();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_recommend_preferences;
    }

    public interface SelectCallback {

        void onSelected( String labelId );
    }
}
