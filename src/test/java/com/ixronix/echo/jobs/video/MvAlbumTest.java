package com.ixronix.echo.jobs.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ixronix.echo.R;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.ui2.mv.EchoAlbumActivity;
import com.ixronix.echo.ui2.mv.EchoAlbumCommentActivity;
import com.ixronix.echo.ui2.mv.EchoMvListActivity;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** MV list and MV album, signed in as the list's open() asks. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1800dp")
public class MvAlbumTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    private final AppRunner runner = new AppRunner();

    @After
    public void signOut() {
        SignIn.signOut();
    }

    /** Signs in and opens the MV list with the served album and MVs; returns the list page. */
    private Activity openMvList() throws Exception {
        standIns.answer("/echofamous/music-video/list", "video/mv-list.json");
        runner.startApp();
        SignIn.signIn(runner, standIns);
        EchoMvListActivity.open(runner.front());
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof EchoMvListActivity);
        return a;
    }

    /** Opens the MV list and clicks its album card; returns the album page of the served album. */
    private Activity openAlbum() throws Exception {
        standIns.answer("/sitcom/album", "video/album.json");
        standIns.answer("/sitcom/info", "video/sitcom-info.json");
        standIns.answer("/bullet/get", "video/sitcom-bullets.json");
        View card = find(openMvList().getWindow().getDecorView(), R.id.sitcom_l);
        assertTrue("no album card", card != null);
        card.performClick();
        Activity a = runner.follow(10);
        assertTrue("front: " + a, a instanceof EchoAlbumActivity);
        return a;
    }

    /** The discovery MV entry opens the MV list: it shows the served album and MVs. */
    @Test
    public void mvListShowsServedAlbumAndMvs() throws Exception {
        openMvList();
        List<String> texts = runner.texts();
        assertTrue(texts.toString(), texts.contains("Campus Days"));
        assertTrue(texts.toString(), texts.contains("Summer Rain MV"));
    }

    /** The list's album card opens the album: its episode info and latest comments are served ones. */
    @Test
    public void albumCardOpensServedAlbum() throws Exception {
        Activity album = openAlbum();
        List<String> texts = runner.texts();
        // the actors' list is horizontal: an actor's item wraps its width
        View actor = com.ixronix.echo.start.Views.findShownText(album.getWindow().getDecorView(), "Lin Yu");
        assertTrue(texts.toString(), actor != null);
        while (!(actor.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            actor = (View) actor.getParent();
        }
        int listWidth = ((View) actor.getParent()).getWidth();
        assertTrue("actor item " + actor.getWidth() + " of " + listWidth + " px", actor.getWidth() > 0 && actor.getWidth() < listWidth / 2);
        assertTrue(texts.toString(), texts.contains("Campus Days"));
        // the comment row appends the comment's start time to its content
        assertEquals(texts.toString(), 1, shown(texts, "Funny first episode"));
        assertEquals(texts.toString(), 1, shown(texts, "Cannot wait for the next one"));
    }

    /** The album's comment foot ("All comments") opens the episode's comments page. */
    @Test
    public void albumFootOpensComments() throws Exception {
        // the comments page pages on until a page comes back empty
        standIns.api.put("/bullet/get?page=2", "{\"status\":200,\"result\":{\"total_count\":\"2\",\"data\":[]}}");
        Activity album = openAlbum();
        View foot = listRow(album.getWindow().getDecorView(), R.id.footer_layout);
        assertTrue(runner.texts().toString(), foot != null);
        foot.performClick();
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof EchoAlbumCommentActivity);
        List<String> texts = runner.texts();
        assertEquals(texts.toString(), 1, shown(texts, "Funny first episode"));
        assertEquals(texts.toString(), 1, shown(texts, "Cannot wait for the next one"));
    }

    /** The album's like button likes the shown episode. */
    @Test
    public void albumLikeLikesEpisode() throws Exception {
        standIns.api.put("/sitcom/like", "{\"status\":200,\"result\":1}");
        Activity album = openAlbum();
        View like = find(album.getWindow().getDecorView(), R.id.tv_album_like);
        assertTrue(runner.texts().toString(), like != null);
        like.performClick();
        runner.follow(5);
        List<java.util.Map<String, String>> posted = standIns.api.posted("/sitcom/like");
        assertEquals(posted.toString(), 1, posted.size());
        assertEquals(posted.toString(), "301", posted.get(0).get("sitcom_id"));
    }

    /** How many of the shown texts are the comment row of {@code content}. */
    static long shown(List<String> texts, String content) {
        return texts.stream().filter(t -> t.startsWith(content)).count();
    }

    /** A shown row of a list with the given id. */
    static View listRow(View v, int id) {
        if (v.getId() == id && v.isShown() && v.getParent() instanceof android.widget.ListView) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = listRow(((ViewGroup) v).getChildAt(i), id);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    static View find(View v, int id) {
        if (v.getId() == id && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), id);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
