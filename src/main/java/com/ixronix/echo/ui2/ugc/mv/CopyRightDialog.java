/*
 * Shows a bottom-sheet dialog with a title and two text blocks that are passed in through the
 * fragment arguments. showCopyRight packs the three strings into a Bundle and shows the fragment.
 * onCreate reads them back into fields, and onViewCreated copies those fields into the inflated
 * text views, so the arguments must be set before the fragment is created. The bottom button only
 * closes the sheet.
 */
package com.ixronix.echo.ui2.ugc.mv;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronix.echo.R;

public class CopyRightDialog extends BottomSheetDialogFragment {
    private static final String TITLE_KEY = "KEY_TITLE";
    private static final String CONTENT0_KEY = "KEY_CONTENT0";
    private static final String CONTENT1_KEY = "KEY_CONTENT1";
    private TextView titleView;
    private TextView content0View;
    private TextView content1View;

    private String title;
    private String content0;
    private String content1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        title = bundle.getString(TITLE_KEY);
        content0 = bundle.getString(CONTENT0_KEY);
        content1 = bundle.getString(CONTENT1_KEY);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.dialog_copy_right, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The strings were already loaded in onCreate, which runs before this, so they can be
        // applied as soon as each view is found.
        titleView = (TextView) view.findViewById(R.id.title);
        titleView.setText(title);

        content0View = (TextView) view.findViewById(R.id.content_0);
        content0View.setText(content0);

        content1View = (TextView) view.findViewById(R.id.content_1);
        content1View.setText(content1);

        view.findViewById(R.id.bottom_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Builds and shows the dialog in one step, using the class name as the fragment tag. A null
     * string leaves the matching text view empty.
     */
    public static CopyRightDialog showCopyRight(FragmentManager fragmentManager,
                                                String title, String content0, String content1) {
        CopyRightDialog copyRightDialog = new CopyRightDialog();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE_KEY, title);
        bundle.putString(CONTENT0_KEY, content0);
        bundle.putString(CONTENT1_KEY, content1);
        copyRightDialog.setArguments(bundle);
        copyRightDialog.show(fragmentManager, CopyRightDialog.class.getName());
        // show only commits a fragment transaction, so the returned dialog may not have its views
        // yet when the caller gets it.
        return copyRightDialog;
    }
}
