/*
 * Notice dialog with a highlighted message and a single acknowledge button, which calls the
 * optional OpenBonusListener and then closes. show9 is the entry point shown here: it builds the
 * dialog, attaches the listener, and shows it on the given fragment's FragmentManager under TAG.
 */
package com.ixronix.echo.ui2.famous;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.android.utils.AppConstants;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;
import com.garvobex.framwork.BaseDialogFragment;

public class OpenBonusDialog extends BaseDialogFragment {

    /**
     * The fragment tag used by show9 when adding the dialog, so the shown instance can be looked
     * up by this tag.
     */
    public final static String TAG = "OpenBonusDialog";
    public final static String HAS_READ_KEY = "has_read_key";

    public final static int DEFAULT_COUNT = 9;
    private TextView messageView;
    private Button iSeeButton;
    private OpenBonusListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = View.inflate(getActivity(), R.layout.open_bonus_layout, null);

        messageView = (TextView) root.findViewById(R.id.tv_3);
        iSeeButton = (Button) root.findViewById(R.id.i_see);
        messageView.setText(StringUtils.getHtmlString(getString(R.string.income_in), getString(R.string.mine_line_wallet), "”", AppConstants.HTML_PLACEHOLDER, "#21BE8E", AppConstants.HTML_PLACEHOLDER));
        iSeeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called before dismiss, so it runs while the dialog is still
                // showing.
                if (listener != null) {
                    listener.iSee();
                }
                dismiss();
            }
        });
        return root;
    }

    /**
     * The listener lives only in a field. If the system recreates the dialog, the new instance has
     * no listener, and the button then only dismisses.
     */
    public static void show9(LibFragment fragment, OpenBonusListener listener) {
        OpenBonusDialog dialog = new OpenBonusDialog();
        dialog.setListener(listener);
        // The fragment must be attached to a FragmentManager at this point for the dialog to be
        // added.
        dialog.show(fragment.getFragmentManager(), TAG);
    }

    public OpenBonusListener getListener() {
        return listener;
    }

    public void setListener(OpenBonusListener listener) {
        this.listener = listener;
    }

    public interface OpenBonusListener {
        public void iSee();
    }
}
