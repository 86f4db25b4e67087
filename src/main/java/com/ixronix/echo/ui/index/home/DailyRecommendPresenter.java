/*
 * Loads editor recommendations through DailyRecommendManager and turns them into date-labelled
 * SoundsHolder.SoundsData sections for DailyRecommendFragment. mLabelData maps each label to the
 * list behind its section. The map lasts across loads until onRefresh clears it, so sounds from a
 * later page with a known label join the existing section.
 */
package com.ixronix.echo.ui.index.home;

import com.ixronix.android.utils.DateUtils;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.data.model2.voice.MRecommend;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class DailyRecommendPresenter extends ListPresenter<DailyRecommendFragment, List> {

    /**
     * The lists here are the same objects held by the SoundsData already returned, so adding to
     * them changes those sections.
     */
    Map<String, ArrayList<MVoiceDetails>> mLabelData = new HashMap<>();


    @Override
    public void onRefresh() {
        // Cleared before reloading so that page one builds fresh sections instead of adding to the
        // old ones.
        mLabelData.clear();
        super.onRefresh();
    }

    @Override
    public Observable<List> loadData() {
        return
                DailyRecommendManager.loadEditorRecommend(mRequestResponseManager)
                        .map(new Func1() {
                            @Override
                            public Object call(Object o) {
                                return toDailyGroups((List<MRecommend>) o);
                            }

                            public List toDailyGroups(List<MRecommend> recommends) {
                                ArrayList result = new ArrayList();
                                if (recommends != null)
                                    for (MRecommend recommend : recommends) {
                                        // Recommendations without a sound are skipped.
                                        if (recommend.getSound() != null) {
                                            final String label = DateUtils.formatMonthDayEnglish(recommend.getOnline_time());
                                            ArrayList<MVoiceDetails> labelSounds;
                                            // Only a label seen for the first time adds a section
                                            // to the result, with page size 50 and icon 0. For
                                            // example, page one with A and B under label L returns
                                            // one section [A, B]; page two with C under L returns
                                            // no section, and C is appended to that section's
                                            // list.
                                            if (!mLabelData.containsKey(label)) {
                                                labelSounds = new ArrayList<>();
                                                mLabelData.put(label, labelSounds);
                                                SoundsHolder.SoundsData soundsData = new SoundsHolder.SoundsData(labelSounds, label);
                                                soundsData.setPageSize(50);
                                                soundsData.setIconRes(0);
                                                result.add(soundsData);
                                            } else
                                                labelSounds = mLabelData.get(label);

                                            labelSounds.add(recommend.getSound());
                                        }
                                    }

                                return result;
                            }
                        });
    }
}
