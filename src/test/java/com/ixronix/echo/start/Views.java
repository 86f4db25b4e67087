package com.ixronix.echo.start;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import java.util.function.Predicate;

/** Finds and clicks views of a window by the text they show or by their class; shared by the job tests. */
public final class Views {
    private Views() {
    }

    /** Clicks the nearest clickable holder of the visible text {@code text} in the front window. */
    public static void click(AppRunner runner, String text) {
        click(runner.front().getWindow().getDecorView(), text);
    }

    /** Clicks the nearest clickable holder of the visible text {@code text} under {@code root}. */
    public static void click(View root, String text) {
        View v = find(root, text);
        assertTrue("no view shows " + text + " in " + texts(root), v != null);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** The first visible view under {@code v} whose trimmed text is {@code text}, or null. */
    public static View find(View v, String text) {
        return search(v, true, f -> f instanceof TextView && text.equals(String.valueOf(((TextView) f).getText()).trim()));
    }

    /** The first text view under {@code v}, shown or not, whose text is exactly {@code text}, or null. */
    public static TextView findText(View v, String text) {
        return findText(v, text, false);
    }

    /** The first shown text view under {@code v} whose text is exactly {@code text}, or null. */
    public static TextView findShownText(View v, String text) {
        return findText(v, text, true);
    }

    private static TextView findText(View v, String text, boolean shown) {
        return (TextView) search(v, false, f -> f instanceof TextView && (!shown || f.isShown())
                && text.equals(((TextView) f).getText().toString()));
    }

    /** The first view of class {@code cls} under {@code v}, or null. */
    public static <T extends View> T first(View v, Class<T> cls) {
        return cls.cast(search(v, false, cls::isInstance));
    }

    /** Clicks {@code v} as a person would: asserts first that it is shown, with a width and a
     * height, so that a person could see and tap it. */
    public static void tap(View v) {
        assertTrue(v + " is missing", v != null);
        assertTrue(v + ": shown " + v.isShown() + ", " + v.getWidth() + "x" + v.getHeight() + " px",
                v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
        v.performClick();
    }

    /** Asserts that the list row holding the text {@code text} under {@code root} is shown with a
     * height, its top inside the bounds of its list (RecyclerView or AbsListView). */
    public static void assertRowLaidOut(View root, String text) {
        View row = findText(root, text);
        assertTrue("no view holds " + text + " in " + texts(root), row != null);
        while (row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView
                || row.getParent() instanceof AbsListView)) {
            row = (View) row.getParent();
        }
        assertTrue(text + " is in no list", row.getParent() instanceof View);
        View list = (View) row.getParent();
        int[] r = new int[2];
        int[] l = new int[2];
        row.getLocationInWindow(r);
        list.getLocationInWindow(l);
        assertTrue("the row of " + text + ": shown " + row.isShown() + ", " + row.getHeight() + " px high at " + r[1]
                        + " in a list at " + l[1] + " of " + list.getHeight() + " px",
                row.isShown() && row.getHeight() > 0 && r[1] >= l[1]
                        && r[1] < l[1] + list.getHeight());
    }

    /** The first view under {@code v}, depth first, that {@code match} takes, or null; a hidden
     * view and its children are passed over when {@code visibleOnly}. */
    private static View search(View v, boolean visibleOnly, Predicate<View> match) {
        if (visibleOnly && v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (match.test(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = search(g.getChildAt(i), visibleOnly, match);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The visible texts under {@code v}, top to bottom. */
    public static java.util.List<String> texts(View v) {
        java.util.List<String> out = new java.util.ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, java.util.List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0) {
            out.add(((TextView) v).getText().toString().trim());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
