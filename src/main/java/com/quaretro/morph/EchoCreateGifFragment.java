/*
 * Base screen that turns a picked photo into a small animated GIF with an optional caption.
 * initView loads the image named by the "path" argument, reloads it through a thumbnail file saved
 * at picWidth, and attaches a MorphTouchListener. That listener's finger-up callback enables the
 * next step and starts frame playback through playGif, which does nothing here. The caption colour
 * comes from the swatch row and its size from the seek bar, as textColor and getTextSize.
 * createGif passes both to Giffle.a for each frame in bitmaps, then hands the frames to a Giffle
 * instance with a timestamped .gif path. toRecord publishes the result through static fields of
 * the recording screens, and clear and onDestroy recycle the frame bitmaps.
 */
package com.quaretro.morph;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.FilePathManager;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.SoundApi;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.ixronix.echo.ui2.record.AddEchoFragmentBase;
import com.ixronix.echo.ui2.record.EchoRecordFragment;
import com.ixronix.echo.utils.EchoFileCacheUtils;
import com.garvobex.framwork.CameraUtils;
import com.garvobex.utils.task.TaskCallback;

import java.io.File;

import org.jiggawatt.giffle.Giffle;

/**
 * Holds the frames, the caption style and the morph listener as state shared between the UI
 * callbacks and the task built in createGif. Subclasses fill bitmaps and override playGif.
 */
@SuppressLint("NewApi")
public class EchoCreateGifFragment extends EchoBaseFragment implements
        View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * The trimmed text of this field is both the caption passed to Giffle.a and the name stored in
     * EchoRecordFragment.mTomoName.
     */
    protected EditText           mContent;
    protected ImageView          mDelete;
    protected Button             mPlay;
    protected TextView           mNext;
    protected View               mBack;

    protected TextView           mSizeTv;
    protected SeekBar            mSeekBar;

    /**
     * Stays null when the picture could not be decoded or its thumbnail file could not be saved,
     * because setImageViewBmp only creates it for a non-null bitmap.
     */
    protected MorphTouchListener touch;
    protected ImageView          imgView;
    protected ProgressDialog     dialog;

    /**
     * GIF frames in playback order. Subclasses fill it, createGif replaces it with the captioned
     * copies, and clear recycles every entry and sets it to null.
     */
    protected Bitmap[]           bitmaps;
    protected String             filePath;
    /**
     * The last file produced by CameraUtils: the thumbnail in getSquareBitmap, or the saved source
     * in toRecordWithoutGif.
     */
    protected File               file;
    /**
     * Indexed by the tag of each child of the color row, so child i picks colors[i]. The row must
     * have at most eight children.
     */
    int[]                        colors     = { R.color.select1,
            R.color.select2, R.color.select3, R.color.select4,
            R.color.select5, R.color.select6, R.color.select7, R.color.select8, };
    /**
     * While true, playGif returns at once. It starts true so nothing animates until the first
     * finished morph.
     */
    protected boolean            mStop      = true;
    private int                  textColor  = Color.WHITE;
    /**
     * An offset added to MIN_TEXTSIZE, not a size itself. Starting at MIN_TEXTSIZE gives an
     * effective size of 20 until the seek bar moves.
     */
    private int                  textSize   = MIN_TEXTSIZE;
    /**
     * Set only after a completed morph gesture. The next button checks it before moving on.
     */
    protected boolean            canCreateGif;

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        mContentView = (ViewGroup) inflate(R.layout.activity_gallery, null);
        // The GIF side and the thumbnail width are half the screen width, replacing the default of
        // 400. On a 1080 px wide screen this gives 540.
        picWidth = (int) (ViewUtils.getWidth() / 2);
    }

    protected static final int MIN_TEXTSIZE = 10;
    protected static final int MAX_TEXTSIZE = 20;
    public static final String TUMO_FRAGMENT = "TUMO_FRAGMENT";

    /**
     * Measures with UNSPECIFIED specs so the view takes its natural size, then lays it out at that
     * size. The returned bitmap is the view's own drawing cache, not a separate copy.
     */
    public static Bitmap convertViewToBitmap(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();

        return bitmap;
    }

    /**
     * Scales by the width ratio on both axes into a square as wide as the screen. For example, a
     * 540×720 source on a 1080 px screen gets factor 2 and becomes 1080×1440, so the bottom 360 px
     * fall outside the canvas. A null source finishes the host instead.
     */
    private Bitmap imageSize(Bitmap src) {
        if (null == src) {
            finish();
            return null;
        }
        Bitmap newbm = Bitmap.createBitmap(ViewUtils.getWidth(), ViewUtils.getWidth(),
                Bitmap.Config.ARGB_8888);

        Canvas cv = new Canvas(newbm);
        cv.scale(ViewUtils.getWidth() / (src.getWidth() * 1.0f), ViewUtils.getWidth()
                / (src.getWidth() * 1.0f));
        cv.drawBitmap(src, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));
        return newbm;
    }

    private void setColor() {
        ViewGroup vg = (ViewGroup) findViewById(R.id.color);
        // The row's height is the screen width minus eleven times AppConfig.screenHeight, divided
        // by eight.
        findViewById(R.id.color).getLayoutParams().height = (ViewUtils.getWidth() - 11
                * AppConfig.screenHeight) / 8;
        int count = vg.getChildCount();
        for (int i = 0; i < count; i++) {
            View temp = vg.getChildAt(i);
            // The tag is the child's position, which the click handler below uses to index colors.
            temp.setTag(i);
            temp.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int index = (Integer) v.getTag();
                    textColor = getResources().getColor(colors[index]);
                    mContent.setHighlightColor(textColor);
                    mContent.setTextColor(getResources().getColor(colors[index]));
                }
            });
        }
    }

    /**
     * Puts the screen in its starting state: a square image as wide as the screen and the caption
     * controls hidden. setProgress(50) reaches onProgressChanged through the listener registered
     * in initView, but only if the progress actually changes.
     */
    private void setSize() {
        mContent.setTextSize(getTextSize());
        mContent.setTextColor(textColor);
        mSeekBar.setProgress(50);
        imgView.getLayoutParams().width = ViewUtils.getWidth();
        imgView.getLayoutParams().height = ViewUtils.getWidth();
        findViewById(R.id.delete).setVisibility(View.GONE);
        findViewById(R.id.info).setVisibility(View.VISIBLE);
        findViewById(R.id.des).setVisibility(View.GONE);
        mPlay.setVisibility(View.GONE);
        mDelete.setVisibility(View.GONE);
        mSizeTv.setText("" + getTextSize());
    }

    /**
     * Recycles each frame that is not already recycled, then drops the array, so a second call
     * does nothing. In subclasses the frames may be the morph listener's own bitmaps, which this
     * recycles as well.
     */
    protected void clear() {
        mStop = true;
        mPlay.setText(getString(R.string.alarm_notification_play));
        mPlay.setVisibility(View.GONE);
        mDelete.setVisibility(View.GONE);

        if (bitmaps != null) {
            for (Bitmap bitmap : bitmaps) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            bitmaps = null;
        }
    }

    /**
     * With a seek bar max of 100, progress 50 gives a textSize of 10, so the result is 20. The
     * full range is 10 to 30.
     */
    protected float getTextSize() {
        return MIN_TEXTSIZE + this.textSize;
    }

    /**
     * Shows progress and queues a TaskCallback on mConnectionUtils. Nothing is queued when
     * mConnectionUtils is null. onProgress hides the dialog and hands over the result through
     * toRecord, and onError shows the message as a toast if the fragment is still attached.
     */
    public void createGif() {
        showProgress(R.string.making_expression);
        TaskCallback call = new TaskCallback() {

            @Override
            public void onError(int taskId, String message) {
                hideProgress();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onProgress(int taskId, Object... params) {
                hideProgress();
                toRecord();
            }

            @Override
            public Object executeRequest(int taskId, Object... params) throws Exception {
                // A caption is applied only when the trimmed text is not blank. Otherwise the
                // frames go out unchanged.
                if (!TextUtils.isEmpty(mContent.getText().toString().trim())) {
                    Bitmap[] bits = new Bitmap[bitmaps.length];
                    for (int i = 0; i < bitmaps.length; i++) {
                        bits[i] = Giffle.a(getActivity(), bitmaps[i], mContent.getText()
                                .toString().trim(), textColor, getTextSize());
                    }
                    // The captioned copies replace the array. The original frames stay owned by
                    // whoever supplied them.
                    bitmaps = bits;

                }
                Giffle gifEncoder = new Giffle();
                // Stored in the static field so that toRecord later reads this same path.
                EchoFileCacheUtils.FILE_GIF_PATH = creatGifPath();
                // Both sides are min(picWidth, screen width). With picWidth set to half the width
                // in createView, a 1080 px screen gives 540×540.
                gifEncoder.a(getActivity(), EchoFileCacheUtils.FILE_GIF_PATH, Math.min(picWidth,
                        ViewUtils.getWidth()), Math.min(picWidth, ViewUtils.getWidth()), bitmaps,
                        60);
                Log.i("gif", "success......");
                showGif();
                return null;
            }
        };
        if (mConnectionUtils != null) {
            mConnectionUtils.setPrimary(call);
            mConnectionUtils.sendPrimary(0);
        }

    }

    protected String creatGifPath() {
        // The name is the current time in milliseconds plus "_biaoqing.gif", placed under
        // FilePathManager's directory.
        return FilePathManager.getFilepath() + "/" + System.currentTimeMillis() + "_biaoqing.gif";
    }

    private void showGif() {

    }

    /**
     * Must run after createGif has set FILE_GIF_PATH. It copies that path and the trimmed caption
     * into the recording screens' static fields, then finishes the host.
     */
    protected void toRecord() {
        EchoRecordFragment.mSelectPic = EchoFileCacheUtils.FILE_GIF_PATH;
        AddEchoFragmentBase.setSelectPic(EchoFileCacheUtils.FILE_GIF_PATH);
        SoundApi.sPageSize = 1;
        EchoRecordFragment.mTomoName = mContent.getText().toString().trim();
        finish();
        System.gc();
    }

    /**
     * Saves the unmorphed source before clear runs, since clear may recycle that same bitmap when
     * it sits in bitmaps. If saving fails, no picture is set, but the screen still finishes.
     */
    protected void toRecordWithoutGif() {
        file = CameraUtils.saveBitmap(touch.getSourceBitmap());
        if (file != null && file.exists()) {
            AddEchoFragmentBase.setSelectPic(file.getAbsolutePath());
        }
        clear();
        finish();
        System.gc();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Integer arithmetic: progress 37 of 100 gives 740 / 100 = 7, so the size becomes 17.
        textSize = (int) ((MAX_TEXTSIZE * progress) / seekBar.getMax());
        mContent.setTextSize(getTextSize());
        mSizeTv.setText("" + getTextSize());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * clear runs before release. release skips bitmaps that are already recycled, so frames shared
     * with the listener are not recycled twice.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        clear();
        if (touch != null) {
            touch.release();
        }
    }

    /**
     * setImageViewBmp must come first because it creates imgView and touch. All views used by
     * setSize and setColor are looked up before those two run.
     */
    @Override
    public void initView() {
        setImageViewBmp();

        // Clears any caption name left in the static field by an earlier visit.
        EchoRecordFragment.mTomoName = "";
        ((SeekBar) findViewById(R.id.seekBar)).setOnSeekBarChangeListener(this);
        mContent = (EditText) findViewById(R.id.edittext);
        mPlay = (Button) findViewById(R.id.play);
        mRotate = findViewById(R.id.but_pho_hea_switch);
        mDelete = (ImageView) findViewById(R.id.delete);
        mBack = findViewById(R.id.back);
        mNext = (TextView) findViewById(R.id.next);
        mSeekBar = (SeekBar) findViewById(R.id.seekBar);
        mSizeTv = (TextView) findViewById(R.id.num);
        setSize();
        setColor();
        mDelete.setBackgroundResource(R.drawable.bt_redo_190_34);
    }

    protected View mRotate;
    protected int picWidth = 400;

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled here. Subclasses call this first and handle their own
        // ids.
        if (v.getId() == R.id.back) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void attachData() {

    }

    private void setImageViewBmp() {
        imgView = (ImageView) findViewById(R.id.iv);
        // The "path" argument is required. If decoding or the thumbnail step yields null, no touch
        // listener is attached and touch stays null.
        String path = getArguments().getString("path");
        Bitmap bm = BitmapFactory.decodeFile(path);
        bm = getSquareBitmap(bm);
        imgView.setImageBitmap(bm);
        if (null != bm) {
            touch = new MorphTouchListener(imgView, bm);
            touch.setListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View arg0, MotionEvent event) {
                    // MorphTouchListener calls this at the end of its ACTION_UP, after the morphed
                    // bitmap has been filled and shown.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        mNext.setEnabled(true);
                        canCreateGif = true;
                        mNext.setTextColor(Color.LTGRAY);
                        mStop = false;
                        playGif(0);
                        // A disabled view does not pass touches to its OnTouchListener, so no
                        // further morphing happens until the delete button re-enables it.
                        imgView.setEnabled(false);

                        mDelete.setBackgroundResource(R.drawable.bt_redo2_190_34);
                    }
                    // MorphTouchListener ignores this return value and returns true on its own.
                    return false;
                }
            });
            imgView.setOnTouchListener(touch);
        }
    }

    /**
     * Also stores the thumbnail file in the file field. It returns null when no file was produced.
     */
    public Bitmap getSquareBitmap(Bitmap bm) {
        file = CameraUtils.saveThumbnail(getActivity(), bm, picWidth);
        if (file == null)
            return null;
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    protected void playGif(int index) {

    }

    protected void showProgress() {

    }
}
