/*
 * Animates RecyclerView changes for a live feed. An added item slides up from a quarter of the
 * root view's height below its slot and fades in. A removed item slides up by its own height and
 * fades out. A moved item glides back to its slot vertically. RecyclerView calls animateAdd,
 * animateRemove and animateMove to queue holders, then runPendingAnimations starts the removals,
 * then the moves, then the adds, each lasting 166 ms. Listeners report each holder's start and
 * finish to the base class and signal that all animations are done once isRunning finds every list
 * empty. No change animation is run.
 */
package com.ixronix.echo.ui2.live;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.ViewUtils;

import java.util.ArrayList;

class LiveItemAnimator extends SimpleItemAnimator {
    /**
     * Pending lists hold holders queued by the animate calls until runPendingAnimations starts
     * them. The *Animations lists are the ones isRunning checks for work in progress.
     */
    private ArrayList<RecyclerView.ViewHolder> pendingAdds = new ArrayList<>();

    private ArrayList<RecyclerView.ViewHolder> pendingRemovals = new ArrayList<>();
    private ArrayList<MoveInfo> pendingMoves = new ArrayList<>();

    private ArrayList<RecyclerView.ViewHolder> addAnimations = new ArrayList<>();
    private ArrayList<RecyclerView.ViewHolder> removeAnimations = new ArrayList<>();
    private ArrayList<MoveInfo> moveAnimations = new ArrayList<>();

    private Interpolator interpolator = new LinearInterpolator();
    /**
     * Length in milliseconds of every animation this class starts. No setter changes it.
     */
    private long duration = 166;

    @Override
    public void runPendingAnimations() {
        boolean removalsPending = !pendingRemovals.isEmpty();
        boolean movesPending = !pendingMoves.isEmpty();
        boolean addsPending = !pendingAdds.isEmpty();

        // With nothing queued there is nothing to start and no finish to report.
        if (!removalsPending && !movesPending && !addsPending) {
            return;
        }

        if (removalsPending) {
            for (RecyclerView.ViewHolder holder : pendingRemovals) {
                animateRemoveImpl(holder);
            }
            pendingRemovals.clear();
        }

        if (movesPending) {
            // The pending moves are copied and the pending list is cleared before any move starts,
            // so moves queued while these run wait for the next pass.
            final ArrayList<MoveInfo> moves = new ArrayList<>();
            moves.addAll(pendingMoves);
            pendingMoves.clear();

            for (MoveInfo moveInfo : moves) {
                animateMoveImpl(moveInfo);
            }
            moves.clear();
        }

        if (addsPending) {
            final ArrayList<RecyclerView.ViewHolder> addList = new ArrayList<>();
            addList.addAll(pendingAdds);
            pendingAdds.clear();

            for (RecyclerView.ViewHolder holder : addList) {
                animateAddImpl(holder);
            }
            addList.clear();
        }


    }

    private void animateAddImpl(final RecyclerView.ViewHolder holder) {
        ViewCompat.animate(holder.itemView)
                .translationY(0)
                .alpha(1)
                .setDuration(duration)
                .setInterpolator(interpolator)
                .setListener(new AddAnimatorListener(holder))
                .start();
    }

    public void setInterpolator2(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    private void dispatchWhenIdle() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    protected long getAddDelay(RecyclerView.ViewHolder holder) {
        // The delay grows with position. At adapter position 4 with a 120 ms add duration, 4 * 120
        // / 4 = 120 ms. Math.abs turns the -1 of a holder with no position into a positive delay.
        return Math.abs(holder.getAdapterPosition() * getAddDuration() / 4);
    }

    private void animateMoveImpl(final MoveInfo moveInfo) {
        moveAnimations.remove(moveInfo);

        final View view = moveInfo.holder.itemView;
        // Only translationY is animated, from the offset set in animateMove back to 0.
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(), 0);
        anim.setDuration(duration);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                dispatchMoveStarting(moveInfo.holder);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                dispatchMoveFinished(moveInfo.holder);
                moveAnimations.remove(moveInfo.holder);
                if (!isRunning()) {
                    dispatchAnimationsFinished();
                }
            }
        });
        anim.start();
    }


    private void animateRemoveImpl(final RecyclerView.ViewHolder holder) {
        // Example: a 60 px tall row ends 60 px above its slot and fully transparent.
        ViewCompat.animate(holder.itemView)
                .translationY(-holder.itemView.getHeight())
                .alpha(0)
                .setInterpolator(interpolator)
                .setListener(new RemoveAnimatorListener(holder))
                .setDuration(duration)
                .start();

    }

    @Override
    public boolean animateAdd(final RecyclerView.ViewHolder holder) {
        // Returning true below tells RecyclerView that an animation is queued and that
        // runPendingAnimations must follow.
        holder.itemView.setAlpha(0);

        resetAnimation(holder);

        pendingAdds.add(holder);
        return true;
    }

    private void resetAnimation(RecyclerView.ViewHolder holder) {
        ViewUtils.clearViewCompat(holder.itemView);
        setInitialAddState(holder);
    }

    protected void setInitialAddState(RecyclerView.ViewHolder holder) {
        // Example: with a 1920 px root view, the item starts 480 px below its final place.
        ViewCompat.setTranslationY(holder.itemView, holder.itemView.getRootView().getHeight() * 0.25f);
        ViewCompat.setAlpha(holder.itemView, 0);
    }

    @Override
    public boolean animateRemove(final RecyclerView.ViewHolder holder) {
        pendingRemovals.add(holder);
        return true;
    }

    @Override
    public boolean animateMove(final RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        final View view = holder.itemView;
        // Adding the current translation measures the move from where the view is drawn, not from
        // its laid-out spot.
        fromX += ViewCompat.getTranslationX(holder.itemView);
        fromY += ViewCompat.getTranslationY(holder.itemView);

        endAnimation(holder);

        final int deltaX = toX - fromX;
        final int deltaY = toY - fromY;
        // A zero distance finishes at once, and returning false tells RecyclerView nothing was
        // queued.
        if (deltaX == 0 && deltaY == 0) {
            dispatchMoveFinished(holder);
            return false;
        }
        if (deltaX != 0) {
            // The view is offset by minus the delta so it still appears at its old spot after
            // layout. Example: fromY 300 to toY 200 gives deltaY -100 and translationY 100, which
            // animateMoveImpl brings back to 0.
            ViewCompat.setTranslationX(view, -deltaX);
        }
        if (deltaY != 0) {
            ViewCompat.setTranslationY(view, -deltaY);
        }

        pendingMoves.add(new MoveInfo(holder, fromX, fromY, toX, toY));
        return true;
    }


    @Override
    public boolean animateChange(
            RecyclerView.ViewHolder oldHolder,
            RecyclerView.ViewHolder newHolder,
            int fromLeft,
            int fromTop,
            int toLeft,
            int toTop) {
        // Returning false reports that no change animation is queued for runPendingAnimations.
        return false;
    }

    @Override
    public boolean isRunning() {
        // True while any queued or running list has entries. dispatchWhenIdle and the move end
        // listener rely on it before reporting that all animations have finished.
        return !pendingAdds.isEmpty() ||
                !pendingMoves.isEmpty() ||
                !pendingRemovals.isEmpty() ||
                !addAnimations.isEmpty() ||
                !removeAnimations.isEmpty() ||
                !moveAnimations.isEmpty();
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder holder) {

    }

    @Override
    public void endAnimations() {
        Logs.e(getClass().getSimpleName(), "end----------");
    }

    /**
     * Records a queued move. In this class only the holder is read, by animateMoveImpl.
     */
    class MoveInfo {
        private RecyclerView.ViewHolder holder;
        private int fromX;
        private int fromY;
        private int toX;
        private int toY;

        public MoveInfo(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
            this.holder = holder;
            this.fromX = fromX;
            this.fromY = fromY;
            this.toX = toX;
            this.toY = toY;
        }
    }

    /**
     * Empty base so each listener below overrides only the callbacks it needs.
     */
    private static class NoOpAnimatorListener implements ViewPropertyAnimatorListener {
        @Override
        public void onAnimationStart(View view) {
        }

        @Override
        public void onAnimationEnd(View view) {
        }

        @Override
        public void onAnimationCancel(View view) {
        }
    }

    protected class RemoveAnimatorListener extends NoOpAnimatorListener {
        RecyclerView.ViewHolder holder;

        public RemoveAnimatorListener(RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onAnimationStart(View view) {
            dispatchRemoveStarting(holder);
        }

        @Override
        public void onAnimationCancel(View view) {
            // On cancel the animated view properties are cleared. The remove-finished dispatch
            // happens only in onAnimationEnd.
            ViewUtils.clearViewCompat(view);
        }

        @Override
        public void onAnimationEnd(View view) {
            // The view is reset so a recycled holder starts clean. Then RecyclerView is told this
            // holder is done, and the overall end is reported if nothing else is queued or
            // running.
            ViewUtils.clearViewCompat(view);
            dispatchRemoveFinished(holder);
            removeAnimations.remove(holder);
            dispatchWhenIdle();
        }
    }

    protected class AddAnimatorListener extends NoOpAnimatorListener {
        RecyclerView.ViewHolder holder;

        public AddAnimatorListener(RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onAnimationStart(View view) {
            dispatchAddStarting(holder);
        }

        @Override
        public void onAnimationCancel(View view) {
            // On cancel only the view's properties are reset. The add-finished dispatch comes from
            // onAnimationEnd.
            ViewUtils.clearViewCompat(view);
        }

        @Override
        public void onAnimationEnd(View view) {
            ViewUtils.clearViewCompat(view);
            dispatchAddFinished(holder);
            addAnimations.remove(holder);
            dispatchWhenIdle();
        }
    }
}
