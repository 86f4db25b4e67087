/*
 * Configures a recycler label row from a model's type string. setData first passes the model to
 * the parent. It then switches on the type. The hot-rank type gets its title with a music icon and
 * no right-hand text. The hot-singer type gets its title, an icon and a colored "all singers" link
 * that opens the singer list. Other types leave the views as the parent set them. The model also
 * carries an optional object that this holder never reads.
 */
package com.ixronix.echo.ui2.ugc.cover.holder;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.ViewGroup;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.ui2.bell.NormalLabelRVHolder;
import com.ixronix.echo.ui2.ugc.cover.fragment.SingerListFragment;

public class CoverLabelHolder extends NormalLabelRVHolder<CoverLabelHolder.CoverRecommendLabelModel> {
    public static final String VIEW_TYPE_COVER_RECOMMEND_HOT="VIEW_TYPE_COVER_RECOMMEND_HOT";
    public static final String VIEW_TYPE_COVER_HOT_SINGER ="VIEW_TYPE_COVER_HOT_SINGER";


    /**
     * Builds a new holder from item_normal_label. The instance it is called on needs no view,
     * which the empty constructor allows.
     */
    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new CoverLabelHolder(parent, R.layout.item_normal_label);
    }
    public CoverLabelHolder( ) {
    }
    public CoverLabelHolder( ViewGroup viewGroup, int styleRes) {
        super(viewGroup, styleRes);
    }
    @Override
    public void setData(CoverRecommendLabelModel mod) {
        super.setData(mod);
        if(mod!=null){
            // A model with a null type throws NullPointerException here, as does any switch on a
            // null String.
            switch (mod.getType()){
                case VIEW_TYPE_COVER_RECOMMEND_HOT:
                    openRecommendHotRank();
                    break;
                case VIEW_TYPE_COVER_HOT_SINGER:
                    openHotSingers();
                    break;
                default:
                    break;
            }

        }
    }

    private void openHotSingers() {
        setLeftTitle(R.string.recommend_hot_singers, R.drawable.ic_hot_singer);
        setRightTxt(R.string.all_singers);
        mMoreTv.setTextColor(0xff21bf8e);
        // On a recycled row that later becomes hot-rank, this listener remains, but the text is
        // set to GONE and cannot be clicked.
        mMoreTv.setOnClickListener(v -> {
            SingerListFragment.open(mContext, null, getString(R.string.all_singers));
            ViewUtils.lockView(v, 200);
        });
    }

    private void openRecommendHotRank() {
        setLeftTitle(R.string.recommend_hot_rank, R.drawable.ic_music);
        //隐藏"更多"
        hideRightTxt();
    }

    private void hideRightTxt() {
        setRightTxt(0);
    }

    /**
     * A resId of 0 means no text and hides the view. Any other id sets the text and shows the
     * view.
     */
    private void setRightTxt(@StringRes int resId) {
        if (resId == 0) {
            mMoreTv.setVisibility(View.GONE);
        } else {
            mMoreTv.setVisibility(View.VISIBLE);
            mMoreTv.setText(resId);
        }
    }
    private void setLeftTitle(@StringRes int resId, @DrawableRes int drawableId) {
        mTitleTv.setText(resId);
        // The drawable goes on the left side. A drawableId of 0 means no icon.
        mTitleTv.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
    }


    /**
     * The type must be one of the VIEW_TYPE_COVER_ constants to change the row. obj is carried
     * along but not read by this holder.
     */
    public static class CoverRecommendLabelModel extends BaseModel{
        private String type;
        private Object obj;

        public CoverRecommendLabelModel(String type) {
            this.type = type;
        }

        public CoverRecommendLabelModel(String type, Object obj) {
            this.type = type;
            this.obj = obj;
        }


        public Object getObj() {
            return obj;
        }

        public void setObj(Object obj) {
            this.obj = obj;
        }



        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
