/*
 * Shows a modal dialog with a TV news item's name and info, which newInstance passes in through
 * fragment arguments. onCreateView reads the item back and, outside landscape, sizes the first
 * child. It also wires the close button and blocks both outside taps and the back key, so the
 * close button is the only way to dismiss it.
 */
package com.ixronix.echo.ui2.live.tv;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.push.model.MTvNews;
import com.garvobex.framwork.BaseDialogFragment;
import com.garvobex.base.DeviceInfo;

public class EchoTvNewsDialog extends BaseDialogFragment{
    CardView cardView;
    TextView titleView;
    ImageView iconView;
    TextView contentView;

    private static final String NEWS_KEY = "KEY_TV_NEWS";

    MTvNews news;

    public static EchoTvNewsDialog newInstance(MTvNews news) {
        EchoTvNewsDialog dialog = new EchoTvNewsDialog();
        Bundle bundle = new Bundle();
        // The item is stored as a Serializable argument, so it survives the fragment being
        // recreated.
        bundle.putSerializable(NEWS_KEY, news);
        dialog.setArguments(bundle);
        return dialog;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        news = (MTvNews) getArguments().getSerializable(NEWS_KEY);

        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.tv_news_dialog, null);
        // Unless the activity requested landscape, the first child's height becomes 80% of the
        // screen width, for example 864 on a 1080-wide screen.
        if(getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            width = DeviceInfo.screenWidth;
            height = DeviceInfo.screenHeight;
            root.getChildAt(0).getLayoutParams().height = (int) (width * 0.8);
        }

        cardView = (CardView)root.findViewById(R.id.mCardView);
        titleView = (TextView)root.findViewById(R.id.mTitleTv);
        iconView = (ImageView)root.findViewById(R.id.mIconIv);
        contentView = (TextView)root.findViewById(R.id.mContentTv);
        root.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        getDialog().setCanceledOnTouchOutside(false);
        // swallow the back key so the dialog is closed only through the close button
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        bindNews();
        return root;
    }


    /**
     * When no item was passed, the text views keep their layout defaults.
     */
    private void bindNews(){
        if(news != null){
            titleView.setText(news.getName());
            contentView.setText(news.getInfo());
        }
    }
}
