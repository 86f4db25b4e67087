/*
 * Shows friend recommendations in a contact row with avatar, name and a line naming the
 * recommendation type. Rows come from the base adapter's getData through getCommend. Each inflated
 * view stores its FriendCommendHolder as its tag so that reused views skip the findViewById
 * lookups.
 */
package com.ixronix.echo.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model.account.MFriendCommend;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.utils.Frequency;
import com.garvobex.utils.FrequencyUtils;
import com.garvobex.utils.SpanUtils;

import java.util.List;

public class EchoFirendCommendAdapter extends EchoBaseAdapter<MFriendCommend> {

    public EchoFirendCommendAdapter(BaseFragment pane) {
        super(pane);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FriendCommendHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_contact, null);
            holder = new FriendCommendHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FriendCommendHolder) convertView.getTag();
        }

        // getCommend returns null when the position cannot be read, and the calls that follow
        // assume a non-null recommendation that has a user.
        MFriendCommend commend = getCommend(position);
        MAccount account = commend.getUser();
        loadImage(account.getAvatar_50(), holder.avatar, R.drawable.pic_default_small);
        holder.name.setText(account.name == null ? "" : account.name);
        // type is boxed, so a null value throws here. A value of 1 shows "Recommendation type:
        // system recommendation". Any other value shows "friend of a friend".
        if(commend.type.intValue() == 1) {
            holder.des.setText("推荐类型：系统推荐");
        } else {
            holder.des.setText("推荐类型: 朋友的朋友");
        }

        return convertView;
    }

    /**
     * Empty ids give "". If exactly one frequency resolves, its name is returned whatever its id.
     * With several, it returns the name of the first one whose id equals the whole input string.
     * For example, input "3" that resolves to frequencies with ids "3" and "5" returns the name of
     * the one with id "3". If none matches, it returns "".
     */
    private CharSequence findLabel(String frequency_ids) {
        if (SpanUtils.isEmpty(frequency_ids))
            return "";
        List<Frequency> fs = FrequencyUtils.getFrequencies(context, frequency_ids);
        if (fs == null || fs.isEmpty())
            return "";
        if (fs.size() == 1) {
            Frequency f = fs.get(0);
            return f.getName();
        }

        for (Frequency f : fs) {
            if (f == null)
                continue;
            if (frequency_ids.equals(f.getId())) {
                return f.getName();
            }
        }
        return "";
    }

    /**
     * Any exception, such as null data or an index out of range, is swallowed and yields null.
     */
    public MFriendCommend getCommend(int position) {
        try {
            MFriendCommend item = getData().get(position);
            return item;
        } catch (Exception e) {
        }
        return null;
    }

    final class FriendCommendHolder {
        ImageView avatar;
        TextView name;
        TextView des;
        TextView attention;

        public FriendCommendHolder(View convertView) {
            avatar = (ImageView) convertView.findViewById(R.id.head);
            name = (TextView) convertView.findViewById(R.id.name);
            des = (TextView) convertView.findViewById(R.id.des);
            attention = (TextView) convertView.findViewById(R.id.attendtion);
        }

    }

}
