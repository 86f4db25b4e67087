/*
 * Bottom sheet showing a vertical list of DisplayParams rows, each with an icon and a title.
 * Callers configure it through the chained setItems and setItemClickListener calls. setupViews
 * then builds the adapter, binds every row with the stored listener and hands the items over.
 * Items are read only when setupViews runs, so they must be set before that point, while the
 * listener is read again at each bind.
 */
package com.ixronix.chat.im.util;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.adapter.IHolderBuilder;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.ui.dialog.BottomSheetBaseDialog;
import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoItemDecoration;

import java.util.List;

public class ChatMenuDialog extends BottomSheetBaseDialog {

    private final IContext context;
    BaseRVAdapter adapter;
    RecyclerView recyclerView;

    private List<DisplayParams> items;
    private BaseRVAdapter.IHolderItemClick itemClickListener2;

    public ChatMenuDialog(IContext context, int menuList) {
        super(context.getActivity(), menuList);
        this.context = context;
    }

    public ChatMenuDialog setItems(List<DisplayParams> items) {
        this.items = items;
        return this;
    }

    public ChatMenuDialog setItemClickListener(BaseRVAdapter.IHolderItemClick<SuperViewHolder<DisplayParams>> itemClickListener){
        this.itemClickListener2 = itemClickListener;
        return this;
    }

    @Override
    protected void applyLayoutParams(WindowManager.LayoutParams lp) {
        super.applyLayoutParams(lp);
    }

    @Override
    protected void setupViews() {
        initRecyclerView();

        adapter = new BaseRVAdapter(context);
        adapter.addHolderBuilder(new IHolderBuilder<DisplayParams>(R.layout.item_select, DisplayParams.class) {
            @Override
            public void bindData(SuperViewHolder holder, DisplayParams displayParams) {
                // A positive secondary value is used as the title resource instead of label; zero
                // or a negative value falls back to label.
                if(displayParams.secondary>0){
                    holder.setText(R.id.title,displayParams.secondary);
                }else{
                    holder.setText(R.id.title,displayParams.label);
                }
                ((TextView)holder.findViewById(R.id.title)).setGravity(displayParams.alignment);
                holder.setImageResource(R.id.iv,displayParams.primary);
                // Every row gets the same listener; a listener set after rows are bound reaches
                // them only when they are bound again.
                holder.setHolderItemClick(itemClickListener2);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(EchoItemDecoration.createDefault(adapter, 20));

        adapter.setData(items);
    }

    @Override
    protected int[] getClickableIds() {
        // No clickable ids are registered with the base dialog; row taps go through the adapter
        // listener instead.
        return new int[0];
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.irv);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.chat_menu_dialog;
    }
}
