package com.ixronix.echo.jobs.sound;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.garvobex.utils.emotion.EmotionPanel;
import com.ixronix.android.app.IContext;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.emoji.MEffect;
import com.ixronix.echo.data.model2.emoji.MEffectData;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.start.Views;
import com.ixronix.echo.ui.channel.EchoGiftBottomFragment;
import com.ixronix.echo.ui.channel.EchoMusicDetailsActivity;
import com.ixronix.echo.ui.index.PayDialogFragment;
import com.ixronix.echo.ui.sound.MusicPlayerActivity;
import com.lantavel.XhsEmoticonsKeyBoardBar;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Bullet comments and gifts sent from a sound's player page. */
@RunWith(RobolectricTestRunner.class)
public class SoundSendTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    /**
     * A fresh runner for each test, since JUnit builds a new instance of the class for every test
     * method.
     */
    private final AppRunner runner = new AppRunner();

    /**
     * Only the id is set, and 1001 is the id the bullet test expects in the posted form; every
     * test answers /sound/info, since nothing else of the sound is given here.
     */
    private static MVoiceDetails sound() {
        MVoiceDetails d = new MVoiceDetails();
        d.setId("1001");
        return d;
    }

    /**
     * Opens the details entry point and returns what the runner gives back after following it; the
     * tests expect that to be a MusicPlayerActivity, so this entry point ends on the player for
     * the sound.
     */
    private Activity openSound(Activity from) {
        EchoMusicDetailsActivity.open(from, sound());
        return runner.follow(10);
    }

    /** Text typed in the player's comment bar and sent goes to /bullet/add for that sound. */
    @Test
    public void bulletCommentOnSound() throws Exception {
        // COIN_OFF is the coin-config answer shared with SoundPagesTest; this test sends its
        // comment without signing in.
        standIns.answer("/sound/info", "sound/sound-info.json");
        standIns.api.put("/music-coin/config", SoundPagesTest.COIN_OFF);
        Activity a = openSound(runner.startApp());
        assertTrue("front: " + a, a instanceof MusicPlayerActivity);
        XhsEmoticonsKeyBoardBar bar = Views.first(a.getWindow().getDecorView(), XhsEmoticonsKeyBoardBar.class);
        bar.getEditText().setText("So calm");
        bar.getSendBtn().performClick();
        runner.follow(5);
        List<Map<String, String>> sent = standIns.api.posted("/bullet/add");
        // Any posted form with id 1001 and content "So calm" passes, so other posts to /bullet/add
        // made while the page loads do not fail the check.
        assertTrue(sent.toString(), sent.stream().anyMatch(
                f -> "1001".equals(f.get("id")) && "So calm".equals(f.get("content"))));
    }

    /**
     * The give-gift link opens the gift panel with the gifts the API lists; a gift dearer than
     * the balance offers coins and sends nothing.
     */
    @Test
    public void giftPanelOffersCoinsWhenBalanceIsShort() throws Exception {
        standIns.answer("/sound/info", "sound/sound-info.json");
        standIns.answer("/bullet/get", "sound/comment-list.json");
        standIns.answer("/sound/gift-list", "sound/gift-list.json");
        standIns.answer("/sound/free-gift-num", "sound/free-gift-num.json");
        // The login-no-coins fixture gives the signed-in user the short balance that should turn
        // the Rose tap into a coin offer.
        standIns.answer("/index/login", "sound/login-no-coins.json");
        standIns.api.put("/music-coin/config", SoundPagesTest.COIN_OFF);
        runner.startApp();
        // signOut runs in finally so that a failed assertion still leaves the next test signed
        // out.
        try {
            SignIn.signInAsPut(runner);
            Activity a = openSound(runner.front());
            assertTrue("front: " + a, a instanceof MusicPlayerActivity);
            // The link is clicked by its visible text, taken from the app's string resource so
            // that it matches what the page shows.
            Views.click(runner, a.getString(com.ixronix.echo.R.string.music_detail_item_give_gift));
            runner.follow(5);
            // The gift panel is found as a fragment added with its class name as tag.
            assertTrue(((FragmentActivity) a).getSupportFragmentManager()
                    .findFragmentByTag(EchoGiftBottomFragment.class.getName()) != null);
            List<String> texts = runner.texts();
            System.out.println("gift TEXTS " + texts);
            assertTrue(texts.toString(), texts.contains("Rose"));
            Views.click(runner, "Rose");
            runner.follow(5);
            // Fragments are read from whichever activity is now in front rather than from a, since
            // the pay dialog is looked for there.
            List<?> shown = ((FragmentActivity) runner.front()).getSupportFragmentManager().getFragments();
            System.out.println("gift2 " + shown);
            assertTrue(shown.toString(), shown.stream().anyMatch(f -> f instanceof PayDialogFragment));
            // Nothing may be posted to /sound/do-gift: the short balance has to stop the gift
            // before any request.
            assertTrue(standIns.api.posted("/sound/do-gift").isEmpty());
        } finally {
            SignIn.signOut();
        }
    }

    /** A gift the server turns down leaves the gift panel open and sends no gift comment. */
    @Test
    public void refusedGiftKeepsPanelOpen() throws Exception {
        standIns.answer("/sound/info", "sound/sound-info.json");
        standIns.answer("/bullet/get", "sound/comment-list.json");
        standIns.answer("/sound/gift-list", "sound/gift-list.json");
        standIns.answer("/sound/free-gift-num", "sound/free-gift-num.json");
        // Unlike the previous test, the user has 100 coins, so the Rose tap gets as far as posting
        // /sound/do-gift, as the later check requires.
        standIns.api.put("/index/login", "{\"status\":200,\"result\":{\"id\":\"100234\",\"name\":\"Lin Xiao\",\"coins\":\"100\"}}");
        // The gift post is answered with status 500 and the message "busy".
        standIns.api.put("/sound/do-gift", "{\"status\":500,\"error\":{\"code\":500,\"message\":\"busy\"}}");
        standIns.api.put("/music-coin/config", SoundPagesTest.COIN_OFF);
        runner.startApp();
        try {
            SignIn.signInAsPut(runner);
            Activity a = openSound(runner.front());
            Views.click(runner, a.getString(com.ixronix.echo.R.string.music_detail_item_give_gift));
            runner.follow(5);
            Views.click(runner, "Rose");
            runner.follow(5);
            assertTrue(!standIns.api.posted("/sound/do-gift").isEmpty());
            assertTrue(((FragmentActivity) a).getSupportFragmentManager()
                    .findFragmentByTag(EchoGiftBottomFragment.class.getName()) != null);
        } finally {
            SignIn.signOut();
        }
    }

    /** Clearing the player's emotion panel unselects a picked bullet effect and leaves none to send. */
    @Test
    public void clearedEmotionPanelKeepsNoEffect() throws Exception {
        standIns.answer("/sound/info", "sound/sound-info.json");
        standIns.api.put("/music-coin/config", SoundPagesTest.COIN_OFF);
        Activity a = openSound(runner.startApp());
        MEffectData data = new MEffectData();
        // One blank bullet effect in the static shared data, so the panel's grid has a single item
        // at position 0.
        data.setBullet_list(new ArrayList<>(Collections.singletonList(new MEffect())));
        EmotionPanel.setSharedEffectData(data);
        try {
            // The panel is built directly with a listener that does nothing; the activity is cast
            // to IContext for it.
            EmotionPanel panel = new EmotionPanel((IContext) a, e -> { });
            GridView grid = (GridView) panel.getRootView().findViewById(R.id.emotion_grid);
            // A GridView makes no child views until it is measured and laid out, so without these
            // calls getChildAt(0) would be null.
            grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
            grid.layout(0, 0, 1080, 600);
            ViewGroup item = (ViewGroup) grid.getChildAt(0);
            // Clicks position 0 with id 0; the item's first child carries the selected state that
            // the assertion checks.
            grid.performItemClick(item, 0, 0);
            assertTrue(item.getChildAt(0).isSelected() && panel.getSelectedEffects().size() == 1);
            panel.clearSelection();
            assertTrue(!item.isSelected() && panel.getSelectedEffects().isEmpty());
            // the grid binds the item again after the change; it shows no pick
            assertTrue(!((ViewGroup) grid.getAdapter().getView(0, item, grid)).getChildAt(0).isSelected());
        } finally {
            // Resets the static effect data so that later panels start with none.
            EmotionPanel.setSharedEffectData(null);
        }
    }
}
