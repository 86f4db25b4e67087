/*
 * Lists accounts as rows with an avatar and a name, using the classic tag-based view holder to
 * reuse inflated rows. It also supplies a Gson TypeToken for a list of accounts.
 */
package com.ixronix.echo.ui.index;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.ui.adapter.EchoBaseAdapter;
import com.garvobex.framwork.BaseFragment;

public class UserAdapter  extends EchoBaseAdapter<MAccount> {

    public UserAdapter(BaseFragment panel) {
        super(panel);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        FanItemHolder holder=null;
        if (convertView==null){
            holder=new FanItemHolder();
            convertView=inflateView(R.layout.item_echo_fan,null);
            holder.headImage= (ImageView) convertView.findViewById(R.id.head_iv);
            holder.nameText= (TextView) convertView.findViewById(R.id.name_tv);
            holder.attentionButton= (TextView) convertView.findViewById(R.id.attention_btn);
            // The holder is stored as the tag so the recycled branch can skip findViewById on
            // later calls.
            convertView.setTag(holder);
        }else{
            holder= (FanItemHolder) convertView.getTag();
        }
        final MAccount model=getData().get(position);
        // A null model leaves the avatar and name from whatever row this view showed before.
        if (model!=null){
            loadImage(model.getAvatar_100(), holder.headImage, R.drawable.pic_default_200_200);
            holder.nameText.setText(model.getName());
        }
        // Hidden on every bind, so the button never appears in this list, even on recycled rows.
        holder.attentionButton.setVisibility(View.GONE);

        return convertView;
    }
    /**
     * Plain holder of looked-up child views, kept static so it holds no reference to the adapter.
     */
    static class FanItemHolder{
        ImageView headImage;
        TextView nameText;
        TextView attentionButton;
    }

    @Override
    public com.google.gson.reflect.TypeToken<java.util.ArrayList<MAccount>> getTypeToken() {
        return new com.google.gson.reflect.TypeToken<java.util.ArrayList<MAccount>>() {
        };
    }
}
