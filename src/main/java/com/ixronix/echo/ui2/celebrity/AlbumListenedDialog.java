/*
 * Lets the user rate an album with a star bar, toggle or add tags, and save both, or remove their
 * listened mark. The static open methods seed the rating and the tag list from the album and show
 * the dialog; setupViews then binds views, builds one tag holder per tag and wires the buttons.
 * Saving zips a grade request and a tag request, each replaced by an observable emitting null when
 * it is not needed. On success it writes the new state back into the shared album object, posts an
 * ALBUM_LISTENED event and dismisses. Pending requests are unsubscribed when the dialog detaches
 * from the window.
 */
package com.ixronix.echo.ui2.celebrity;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.ixronix.android.app.IContext;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.ui.dialog.BottomSheetBaseDialog;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.ToastUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.famous.MMusicAlbum;
import com.ixronix.echo.data.model2.famous.MScore;
import com.ixronix.echo.data.retrofit.ApiAlbum;
import com.ixronix.echo.gdmodel.GdEchoTag;
import com.ixronix.echo.ui.widget.LimitEditText;
import com.ixronix.echo.ui2.celebrity.holder.AlbumTagHolder;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func2;

public class AlbumListenedDialog extends BottomSheetBaseDialog {

    private ImageView  closeView;
    private TextView   saveView;
    private RatingBar  ratingBar;
    private FlexboxLayout tagsLayout;
    private TextView        addTagView;
    private TextView deleteScoreView;
    /**
     * Kept in the same order as the tag views in tagsLayout, because addTag inserts into both at
     * the same index.
     */
    private List<AlbumTagHolder> tagHolders;

    private IContext context;
    private MMusicAlbum album;
    /**
     * Star value seeded from the album's score; it stays 0 when the album has no score.
     */
    private float myStar;
    /**
     * The same list instance as album.getTags(), so tags added here show up in the album too.
     */
    private List<GdEchoTag> tags;
    /**
     * Set by any tag toggle or added tag; only when it is true does submitScore send the tag
     * request.
     */
    private boolean        tagsChanged;
    private Subscription   scoreSubscription;
    private AlertDialog    tagDialog;
    private LimitEditText  tagInput;
    private Subscription   cancelSubscription;
    /**
     * True when the dialog is opened just to add tags: the add-tag prompt opens automatically, a
     * zero rating is allowed, and no share screen follows a save.
     */
    private boolean showTagDialogOnOpen;


    public static AlbumListenedDialog open(IContext context, MMusicAlbum album) {
        return open(context, album, false);
    }

    public static AlbumListenedDialog open(IContext context, MMusicAlbum album, boolean showTagDialogOnOpen) {
        AlbumListenedDialog dialog = new AlbumListenedDialog(context);
        dialog.album = album;
        // Without a score, myStar keeps its default 0 and the rating bar starts empty.
        if (album.getScore() != null) {
            dialog.myStar = album.getScore().getMy_star();
        }
        dialog.tags = album.getTags();
        dialog.showTagDialogOnOpen = showTagDialogOnOpen;
        dialog.show();
        return dialog;
    }


    protected AlbumListenedDialog(IContext context) {
        super(context.getActivity());
        this.context = context;
    }

    /**
     * Toggles the holder stored as the clicked view's tag and ignores views without one. Any
     * toggle marks the tags as changed, even one that returns a tag to its original state, so the
     * next save still sends the tag request.
     */
    private View.OnClickListener tagClickListener = new DelayClickListener() {
        @Override
        public void click(View v) {
            AlbumTagHolder holder = (AlbumTagHolder) v.getTag();
            if (holder == null) {
                return;
            }
            holder.toggleSelect();
            tagsChanged = true;
        }
    };

    private void bindViews() {
        closeView = (ImageView) findViewById(R.id.v_close);
        saveView = (TextView)findViewById(R.id.v_save);
        ratingBar = (RatingBar)findViewById(R.id.rb_rating);
        tagsLayout = (FlexboxLayout)findViewById(R.id.l_tags);
        addTagView = (TextView) findViewById(R.id.v_add_tag);
        deleteScoreView = (TextView) findViewById(R.id.v_delete_score);
    }

    /**
     * A single params object shared by every tag view, 28dp high; initData sets its margins only
     * when the album already has tags.
     */
    FlexboxLayout.LayoutParams tagLayoutParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT,ViewUtils.dp2Px(28));

    /**
     * Adds a tag chip at the given position, where -1 appends, in both the layout and tagHolders.
     * With newTag true the tag is checked first: an empty name, or a name already present in tags,
     * is dropped without creating a view. Otherwise the tag is inserted at the front of the
     * album's tag list and tagsChanged is set.
     */
    private void addTag(GdEchoTag tag, int position, boolean newTag) {
        if (newTag) {
            final String name = tag.getName();
            if (TextUtils.isEmpty(name)) {
                return;
            }
            if (CollectionUtils.isNotEmpty(tags)) {
                for (GdEchoTag localTag : tags) {
                    if (name.equals(localTag.getName())) {
                        // Tag existed
                        return;
                    }
                }
            }
            // When the album has no tag list, or an empty one, a new list is attached to both the
            // album and tags, so they keep pointing at the same list.
            List<GdEchoTag> localTags = album.getTags();
            if (CollectionUtils.isEmpty(localTags)) {
                localTags = new ArrayList<>();
                album.setTags(localTags);
                tags = localTags;
            }
            localTags.add(0,tag);
            tagsChanged = true;
        }

        AlbumTagHolder holder = new AlbumTagHolder(tagsLayout);
        holder.itemView.setOnClickListener(tagClickListener);
        tagsLayout.addView(holder.itemView, position, tagLayoutParams);
        holder.setData(tag);

        // Mirrors ViewGroup.addView, where -1 means append, so holder indexes stay aligned with
        // child view indexes.
        if (position == -1) {
            tagHolders.add(holder);
        } else {
            tagHolders.add(position, holder);
        }
    }

    /**
     * Runs after bindViews. Existing tags are appended in their stored order, the add-tag prompt
     * opens 400 ms later when requested, and the delete control shows only when the album's
     * listened flag is 1.
     */
    private void initData() {
        ratingBar.setRating(myStar);

        tagHolders = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(tags)) {
            tagLayoutParams.leftMargin = ViewUtils.dp2Px(5);
            tagLayoutParams.rightMargin = ViewUtils.dp2Px(5);
            tagLayoutParams.bottomMargin = ViewUtils.dp2Px(14);
            for (int i = 0, s = tags.size(); i < s; ++i) {
                addTag(tags.get(i), -1, false);
            }
        }

        if (showTagDialogOnOpen) {
            addTagView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showAddTagDialog();
                }
            },400);
        }

        if (album.getListened() == 1) {
            deleteScoreView.setVisibility(View.VISIBLE);
        } else {
            deleteScoreView.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_album_listened;
    }

    private ApiAlbum getAlbumApi() {
        return RetrofitApi.create2(ApiAlbum.class);
    }

    /**
     * Builds up to two requests and sends them together. The rating is truncated to an int, so 3.5
     * stars is sent as 3. In normal mode a zero rating shows a hint and stops; in tag-only mode
     * zero is allowed and simply skips the grade request.
     */
    private void submitScore() {
        final String id = album.getId();
        boolean shouldsubmit = false;
        final int curRating = (int) ratingBar.getRating();
        if (!showTagDialogOnOpen) {
            if (curRating == 0) {
                ToastUtils.show(activity, R.string.no_rating_hint);
                return;
            }
        }
        Observable<BaseResponse> obs1;
        // The grade is sent only for a positive rating that differs from the stored one, and only
        // when the album already has a score object. For example, a stored 4 with the bar at 4
        // sends no grade.
        if (curRating > 0 && album.getScore() != null && album.getScore().getMy_star() != curRating) {
            obs1 = getAlbumApi().grade(id, curRating);
            shouldsubmit = true;
        } else {
            obs1 = Observable.just(null);
        }

        Observable<? extends BaseResponse> obs2;
        // Sends the names of the tags marked as mine (isMyTag 1) joined with commas, for example
        // "rock,jazz"; if none are selected, the empty string is sent.
        if (tagsChanged) {
            List<GdEchoTag> selectedTags = new ArrayList<>();
            String tagStr = "";
            if (CollectionUtils.isNotEmpty(tagHolders)) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0, size = tagHolders.size(), index = 0; i < size; ++i) {
                    GdEchoTag echoTag = tagHolders.get(i).getData();
                    if (echoTag.getIsMyTag() == 1) {
                        selectedTags.add(echoTag);
                        if (index != 0) {
                            builder.append(",");
                        }
                        builder.append(echoTag.getName());
                        ++index;
                    }
                }
                if (builder.length() > 0) {
                    tagStr = builder.toString();
                }
            }
            obs2 = getAlbumApi().addTags(id, tagStr);
            shouldsubmit = true;
        } else {
            obs2 = Observable.just(null);
        }

        // When neither request is needed nothing happens, and the dialog stays open.
        if (!shouldsubmit) {
            return;
        }

        // Cancels a previous save that is still in flight, so only the latest one updates the
        // album.
        if (scoreSubscription != null) {
            scoreSubscription.unsubscribe();
        }
        // zip waits for both observables. The merged result is the grade response when there is
        // one, otherwise the tag response, and it is not inspected further.
        scoreSubscription = Observable.zip(obs1, obs2, new Func2<BaseResponse, BaseResponse, BaseResponse>() {
            @Override
            public BaseResponse call(BaseResponse baseResponse, BaseResponse baseResponse2) {
                if (baseResponse != null) {
                    return baseResponse;
                }
                return baseResponse2;
            }
        }).compose(RxFunctions.<BaseResponse>addProgressBar(context))
                .compose(RxFunctions.<BaseResponse>applyNetSchedulers())
                .subscribe(new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse baseResponse) {
                        if (activity == null) {
                            return;
                        }

                        tagsChanged = false;

                        // Writes back into the same album object the caller passed in, so the
                        // caller sees the new star and listened state; ALBUM_LISTENED listeners
                        // receive that object as the event tag.
                        MScore score = album.getScore();
                        if (score != null) {
                            score.setMy_star(curRating);
                        }
                        album.setScore(score);
                        album.setListened(1);

                        if (!showTagDialogOnOpen) {
                            MusicAlbumShareActivity.open(activity, album);
                        }

                        MEchoEventBusEntity entity = new MEchoEventBusEntity(MEchoEventBusEntity.EventBusType.ALBUM_LISTENED);
                        entity.setTag(album);
                        entity.post();
                        dismiss();
                    }
                }, new Action1<Throwable>() {
                    // On failure the dialog stays open with its changes kept, so the user can
                    // press save again.
                    @Override
                    public void call(Throwable throwable) {
                        // errors are ignored
                    }
                });

    }

    /**
     * The prompt is built once and reused, and its input is cleared before each showing. The
     * positive button turns non-empty text into a new tag marked as mine with count 1 and puts it
     * first; addTag can still drop it as a duplicate.
     */
    private void showAddTagDialog() {
        if (tagDialog == null) {
            tagInput = new LimitEditText(activity);
            tagInput.setMax(20);
            tagInput.setHint(R.string.tag);
            tagInput.setSingleLine();
            tagInput.setTextSize(13);
            tagDialog = new AlertDialog.Builder(activity)
                    .setMessage(R.string.add_tag)
                    .setView(tagInput)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.add, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String tagName = tagInput.getText().toString();
                            if (TextUtils.isEmpty(tagName)) {
                                return;
                            }
                            GdEchoTag tag = new GdEchoTag();
                            tag.setIsMyTag(1);
                            tag.setCount(1);
                            tag.setName(tagName);
                            addTag(tag, 0, true);
                        }
                    })
                    .create();
        }
        tagInput.setText("");
        tagDialog.show();
    }

    /**
     * Removes the user's grade on the server. On success it resets the star and the listened flag
     * to 0 and posts ALBUM_LISTENED, but only when the album has a score object; the dialog is
     * dismissed either way. A failure leaves everything unchanged.
     */
    private void cancelScore() {
        final String id = album.getId();
        if (cancelSubscription != null) {
            cancelSubscription.unsubscribe();
        }
        cancelSubscription = getAlbumApi().cancelGrade(id)
                .compose(RxFunctions.<BaseResponse>addProgressBar(context))
                .compose(RxFunctions.<BaseResponse>applyNetSchedulers())
                .subscribe(new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse baseResponse) {
                        if (activity == null) {
                            return;
                        }
                        if (album.getScore() != null) {
                            album.getScore().setMy_star(0);
                            album.setListened(0);

                            MEchoEventBusEntity entity = new MEchoEventBusEntity(MEchoEventBusEntity.EventBusType.ALBUM_LISTENED);
                            entity.setTag(album);
                            entity.post();
                        }
                        dismiss();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // errors are ignored
                    }
                });
    }

    /**
     * Asks for confirmation first; only the positive button calls cancelScore.
     */
    private void confirmCancelScore() {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.delete_listened_message)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelScore();
                    }
                }).create().show();
    }

    @Override
    protected void setupViews() {
        // bindViews must run first because initData reads the bound views.
        bindViews();
        initData();

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        saveView.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                submitScore();
            }
        });

        addTagView.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                showAddTagDialog();
            }
        });

        deleteScoreView.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                confirmCancelScore();
            }
        });
    }

    @Override
    protected int[] getClickableIds() {
        return null;
    }



    /**
     * Unsubscribing stops pending save or delete callbacks from touching the album or calling
     * dismiss after the dialog is gone. Dropping tagDialog makes the next showAddTagDialog build a
     * fresh prompt.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scoreSubscription != null) {
            scoreSubscription.unsubscribe();
        }
        if (cancelSubscription != null) {
            cancelSubscription.unsubscribe();
        }
        if (tagDialog != null) {
            tagDialog.dismiss();
            tagDialog = null;
        }
    }
}
