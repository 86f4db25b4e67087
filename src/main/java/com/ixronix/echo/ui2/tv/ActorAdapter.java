/*
 * Shows live actors as round avatars in a RecyclerView list and keeps at most one of them marked
 * as selected. The mark lives in two places that must agree: the item's own isSelected flag, which
 * onBind reads to show or hide the selection overlay, and the adapter's selectedActor reference. A
 * tap on a row or a call to selectPosition goes through selectActor, which flips both flags and
 * redraws only the affected rows; the click path then tells the listener. setItems wipes every
 * flag so a fresh list starts with nothing selected.
 */
package com.ixronix.echo.ui2.tv;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.live.MActor;
import com.ixronix.echo.ui.widget.BaseRecyclerAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ActorAdapter extends BaseRecyclerAdapter {
	private OnActorSelectedListener listener;
	/**
	 * The actor whose flag is currently set, or null after setItems; selectActor compares against
	 * it to skip repeat selections and to find the row to clear.
	 */
	private MActor selectedActor;

	public ActorAdapter( Context context ) {
		super(context);
	}

	public int positionOf( MActor actor ) {
		// Uses List.indexOf, so matching goes by MActor.equals and an absent actor gives -1.
		return items.indexOf(actor);
	}

	@Override
	public void setItems( List items ) {
		super.setItems(items);
		// Items may carry flags from an earlier list or screen, so every item is cleared before
		// the list is shown; all entries must be MActor or the cast fails.
		for (MActor item : (List<MActor>) items) {
			item.setIsSelected(false);
		}
		// Resetting this keeps the equality check in selectActor from skipping the first selection
		// in the new list.
		selectedActor = null;
		notifyDataSetChanged();
	}

	public void setListener( OnActorSelectedListener listener ) {
		this.listener = listener;
	}

	public void selectPosition( int position ) {
		// The position must be inside the list, since List.get throws otherwise.
		MActor item = (MActor) items.get(position);
		selectActor(item);
	}

	public void selectActor( final MActor actor ) {
		MActor selectActor = actor;
		if(selectActor==null){
			// A null argument means the first item, so the list must not be empty here.
			selectActor = (MActor) items.get(0);
		}
		// Selecting the current actor again changes nothing and redraws nothing.
		if(selectActor.equals(selectedActor)){
			return;
		}
		// The new item is marked before the old one is cleared. Example: with item 2 selected,
		// selecting item 5 sets item 5's flag and redraws row 5, then clears item 2's flag and
		// redraws row 2, leaving selectedActor at item 5.
		selectActor.setIsSelected(true);
		int position = items.indexOf(selectActor);
		// An actor not found in the list still gets its flag set and becomes selectedActor; only
		// the redraw is skipped.
		if ( position >= 0 ) {
			notifyItemChanged(position);
		}
		if ( selectedActor != null ) {
			this.selectedActor.setIsSelected(false);
			position = items.indexOf(selectedActor);
			if ( position >= 0 ) {
				notifyItemChanged(position);
			}
		}
		selectedActor = selectActor;
	}

	public interface OnActorSelectedListener {

		void onActorSelected( ActorViewHolder viewHolder, MActor actor );

	}

	public static class ActorViewHolder extends BaseRecyclerAdapter.BaseViewHolder<MActor> {

		/**
		 * Id of the pseudo actor that stands for every guest; onBind shows a fixed icon instead of
		 * an avatar for it.
		 */
		public static final String ALL_GUESTS_ID = "-1";
		private CircleImageView		avatarView;
		private RelativeLayout		selectedContainer;

		public ActorViewHolder( ViewGroup parent ) {
			// The view is not attached here, because RecyclerView attaches item views itself.
			super(LayoutInflater.from(parent.getContext()).inflate(R.layout.live_actor_layout, parent, false));
			avatarView = (CircleImageView) itemView.findViewById(R.id.live_guest_avatar_iv);
			selectedContainer = (RelativeLayout) itemView.findViewById(R.id.rl_selected_container);
		}

		private void showAllGuests() {
			selectedContainer.setVisibility(View.INVISIBLE);
			avatarView.setImageResource(R.drawable.ic_all_guests_gray);
		}

		private void showAvatar( String avatarUrl ) {
			selectedContainer.setVisibility(View.INVISIBLE);
			if ( TextUtils.isEmpty(avatarUrl) ) {
				avatarView.setImageResource(R.drawable.img_loading_placeholder);
			} else {
				ImageLoadUtils.loadImage(avatarUrl, avatarView);
			}
		}

		private void hideSelected() {
			selectedContainer.setVisibility(View.INVISIBLE);
		}

		private void showSelected() {
			selectedContainer.setVisibility(View.VISIBLE);
		}

		@Override
		public void onBind( MActor actor ) {
			if ( ALL_GUESTS_ID.equals(actor.getId()) ) {
				showAllGuests();
			} else {
				showAvatar(actor.getAvatar());
			}

			if ( actor.isSelected() ) {
				showSelected();
			} else {
				hideSelected();
			}
		}
	}

	@Override
	public BaseRecyclerAdapter.BaseViewHolder newViewHolder( ViewGroup parent, int viewType ) {
		return createActorViewHolder(parent, viewType);
	}

	public ActorViewHolder createActorViewHolder( ViewGroup parent, int viewType ) {
		final ActorViewHolder holder = new ActorViewHolder(parent);
		// The listener is set once per holder, so the row is looked up at click time rather than
		// captured at creation.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				int position = holder.getAdapterPosition();
				// getAdapterPosition is negative while the holder has no valid position, for
				// example during a data change, and such clicks are dropped.
				if ( position < 0 ) {
					return;
				}
				final MActor actor = (MActor) items.get(position);
				selectActor(actor);
				if ( listener != null ) {
					// The listener fires even when the tapped actor was already selected, because
					// selectActor returns early without blocking this call; selectedActor is then
					// the tapped item.
					listener.onActorSelected(holder, selectedActor);
				}
			}
		});
		return holder;
	}
}
