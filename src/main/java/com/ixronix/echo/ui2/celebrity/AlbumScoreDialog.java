/*
 * Shows an album's score summary: the average as text and as stars, the number of raters, and one
 * animated bar per star level. open stores the score before showing the dialog, and initData reads
 * it to fill the views and add one row per level.
 */
package com.ixronix.echo.ui2.celebrity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.famous.MScore;
import com.ixronix.echo.data.model2.famous.MScorePercent;
import com.ixronix.echo.ui.dialog.base.BaseCodeRateDialog;

import java.util.List;

public class AlbumScoreDialog extends BaseCodeRateDialog {

    private TextView       averageView;
    private RatingBar      ratingBar;
    private TextView       countView;
    private LinearLayout   percentsLayout;
    private ImageView      closeView;
    private MScore         score;
    /**
     * Full bar width in pixels for a 100% level, computed once when the class loads.
     */
    static final int PERCENT_BAR_WIDTH = ViewUtils.dp2Px(120);

    public AlbumScoreDialog(FragmentActivity activity) {
        super(activity);
    }

    public static AlbumScoreDialog open(FragmentActivity activity, MScore score) {
        AlbumScoreDialog dialog = new AlbumScoreDialog(activity);
        dialog.setScore(score);
        dialog.show();
        return dialog;
    }

    public void setScore(MScore score) {
        this.score = score;
    }

    @Override
    protected void initViews() {
        averageView = (TextView) findViewById(R.id.tv_score);
        ratingBar = (RatingBar) findViewById(R.id.rb_score);
        countView = (TextView) findViewById(R.id.tv_count);
        percentsLayout = (LinearLayout) findViewById(R.id.l_rating_percents);
        closeView = (ImageView) findViewById(R.id.v_close);
    }

    /**
     * Inflates one row and appends it. The fraction is shown times 100, so 0.25 gives "25.0%". The
     * bar is sized to that fraction of PERCENT_BAR_WIDTH and then grows from its left edge, from
     * zero to full width, over 200 ms.
     */
    private void addPercentRow(MScorePercent percent) {
        View row = LayoutInflater.from(getContext()).inflate(R.layout.item_rating_percent, null);
        percentsLayout.addView(row);

        TextView starView = (TextView) row.findViewById(R.id.tv_star);
        TextView percentView = (TextView) row.findViewById(R.id.tv_percent);
        View progress = row.findViewById(R.id.v_progress);

        starView.setText(percent.getRank() + "星");
        percentView.setText(percent.getPercent() * 100 + "%");
        progress.getLayoutParams().width = toBarWidth(percent.getPercent());
        progress.setScaleX(0);
        progress.setPivotX(0);
        progress.animate().scaleX(1).setDuration(200).setInterpolator(new AccelerateInterpolator());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        closeView.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                dismiss();
            }
        });

        // The rating bar gets half the average, so 8.6 shows as 4.3 stars. score is used without a
        // null check, so it must be set before this runs.
        float average = score.getAverage_score();
        averageView.setText(average + "");
        ratingBar.setRating(average / 2f);
        countView.setText(getContext().getString(R.string.album_rating_count,score.getMembers()));

        List<MScorePercent> percents = score.getLevel_list();
        if (CollectionUtils.isNotEmpty(percents)) {
            for (int i = 0, size = percents.size();i < size; ++i) {
                addPercentRow(percents.get(i));
            }
        }
    }

    /**
     * The cast truncates toward zero; for example, 0.25 of a 360 px bar gives 90.
     */
    private int toBarWidth(float percent) {
        return (int)(percent * PERCENT_BAR_WIDTH);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_rating;
    }
}
