/*
 * Lists a sitcom's episodes as buttons, tracks which one is selected and reports picks to an
 * AlbumChooseSitcomHolder.OnSitcomClickListener. The constructor selects the first episode when
 * the list has entries. Taps, playNext and direct select calls all move selectedPosition through
 * select, which accepts only playable episodes and refreshes both the new and the old row. A null
 * list yields one row of the empty layout instead of episodes.
 */
package com.ixronix.echo.ui2.mv;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.live.MSitcom;

import java.util.ArrayList;

public class SitcomAdapter extends RecyclerView.Adapter {
    // 没有剧集时的视图类型
    private static final int VIEW_TYPE_EMPTY = -1;
    private ArrayList<MSitcom> sitcoms;
    /**
     * -1 means nothing is selected yet.
     */
    private int                  selectedPosition = -1;
    private AlbumChooseSitcomHolder.OnSitcomClickListener   listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSitcom((SitcomViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSitcomViewHolder(parent, viewType);
    }


    public ArrayList<MSitcom> getSitcoms() {
        return sitcoms;
    }

    public SitcomAdapter(ArrayList<MSitcom> sitcoms) {
        this.sitcoms = sitcoms;
        selectInitial();
    }

    private void selectInitial() {
        if (sitcoms != null && sitcoms.size() > 0) {
            select(0);
        }
    }

    public SitcomViewHolder createSitcomViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        if (viewType != VIEW_TYPE_EMPTY) {
            view = inflater.inflate(R.layout.album_choose_play_item, parent, false);
        } else {
            view = inflater.inflate(R.layout.album_no_sitcom, parent, false);
        }
        return new SitcomViewHolder(view);
    }

    public void setListener(AlbumChooseSitcomHolder.OnSitcomClickListener l) {
        listener = l;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void bindSitcom(SitcomViewHolder holder, int position) {
        // The empty row has no episode to bind.
        if (holder.getItemViewType() == VIEW_TYPE_EMPTY) {
            return;
        }

        // The position is captured at bind time for the click handler.
        final int adapterPosition = holder.getAdapterPosition();
        final MSitcom sitcom = sitcoms.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSitcomClick(v, adapterPosition, sitcom);
            }
        });

        bindItem(sitcom, holder);
        // The button is made unclickable so taps fall through to itemView and its handler.
        holder.playButton.setClickable(false);
    }

    public void playNext() {
        // Does nothing on the last episode, and passes a null view to the listener.
        if (selectedPosition + 1 < sitcoms.size()) {
            onSitcomClick(null, selectedPosition + 1, sitcoms.get(selectedPosition + 1));
        }
    }

    public void onSitcomClick(View v, int position, MSitcom mSitcom) {
        // A repeat tap on the current playable episode is ignored. For a non-playable episode the
        // listener still fires, even though select leaves the selection unchanged.
        if (position == selectedPosition && mSitcom.isPlay()) {
            return;
        }

        select(position);

        if (listener != null) {
            listener.onClick(v, mSitcom,position);
        }
    }

    public int indexOfId(String id) {
        for (int i=0; i<sitcoms.size(); i++) {
            // Linear search by id. The id must not be null, and an id that is not found returns 0,
            // the first episode, rather than -1.
            if (id.equals(sitcoms.get(i).getId())) {
                return i;
            }
        }

        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (sitcoms == null) {
            return VIEW_TYPE_EMPTY;
        }
        return super.getItemViewType(position);
    }

    public void select(int position) {

        // An index past the end is ignored; a negative index is not checked.
        if (sitcoms.size() <= position) return;
        MSitcom sitcom = sitcoms.get(position);
        // Selection marks the new episode with 11 and the previous one with 10, then refreshes
        // both rows. For example, selecting 3 while 1 is selected updates rows 3 and 1 and sets
        // selectedPosition to 3.
        if (sitcom.isPlay()) {
            sitcom.setIsSelected(11);
            notifyItemChanged(position);

            if (selectedPosition != position && selectedPosition > -1) {
                sitcoms.get(selectedPosition).setIsSelected(10);
                notifyItemChanged(selectedPosition);
            }

            selectedPosition = position;
        }
    }

    private void bindItem(MSitcom sitcom, SitcomViewHolder holder) {
        holder.playButton.setText(sitcom.getEpisode());
        // A locked episode gets a disabled button and a visible lock. An unlocked one takes its
        // selected state from isSelcted and hides the lock while keeping its space.
        if (sitcom.isLock()) {
            holder.playButton.setEnabled(false);
            holder.lockIcon.setVisibility(View.VISIBLE);
        } else {
            holder.playButton.setEnabled(true);
            holder.playButton.setSelected(sitcom.isSelcted());
            holder.lockIcon.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public int getItemCount() {
        if (sitcoms == null) {
            // One row, so the empty layout can show.
            return 1;
        }
        return sitcoms.size();
    }

    public static class SitcomViewHolder extends RecyclerView.ViewHolder {
        Button  playButton;
        ImageView lockIcon;

        public SitcomViewHolder(View view) {
            super(view);
            // The lookups are null-checked because the empty layout has neither view, so both
            // fields stay null for that row.
            View button = view.findViewById(R.id.bt_choose_play);
            if (button != null) {
                playButton = (Button) button;
            }
            View op = view.findViewById(R.id.iv_lock);
            if (op != null) {
                lockIcon = (ImageView) op;
            }
        }
    }

    public interface OnSitcomSelectedListener {
        void onSitcomSelected(View view, MSitcom sitcom,int position);
    }

    public MSitcom getSitcomAt(int index){
        int count=sitcoms.size();
        // The valid range is 0 to size - 1; for example, with 3 episodes, index 3 or -1 returns
        // null.
        int maxIndex=--count;
        if(index<0 || index>maxIndex){
            return null;
        }

        return sitcoms.get(index);
    }

}
