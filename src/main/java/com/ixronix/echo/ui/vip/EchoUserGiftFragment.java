/*
 * Lets the user redeem a gift code. initView finds the label, the code field and the confirm
 * button, and creates a SystemApi tied to the fragment's Volley tag; tapping the button runs
 * commit. commit ignores an empty field, shows a progress bar and sends the code. On success it
 * posts a USER_GIFT_SUCCESS event that carries the response's result and closes the screen; on
 * error it only hides the progress bar. The views and api stay null until initView has run.
 */
package com.ixronix.echo.ui.vip;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.SystemApi;
import com.ixronix.echo.data.model2.RespDays;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.ui.EchoBaseFragment;

public class EchoUserGiftFragment extends EchoBaseFragment {
    TextView sure;
    public EditText mEtText;
    TextView label;
    SystemApi api;

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        mContentView = (ViewGroup) inflate(R.layout.use_gift_fragment, null);
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(R.string.gift_vip_title);
        label=(TextView)findViewById(R.id.label);
        sure = (TextView) findViewById(R.id.sure);
        mEtText = (EditText) findViewById(R.id.et);
        api=new SystemApi(mVolleyTag);
        // The three label pieces are colored #666666, #00AE05 and #666666, in that order.
        label.setText(StringUtils.getHtmlString(getString(R.string.input_gift_code_can_award), getString(R.string.echo_buy_echo_member_light_string),getString(R.string.o),"#666666","#00AE05","#666666"));
    }

    @Override
    public void initListener() {
        super.initListener();
        sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (sure == v) {
            commit();
        }
    }

    void commit(){
        String code=mEtText.getText().toString();
        // The text is not trimmed, so a code made only of spaces is still sent.
        if (TextUtils.isEmpty(code)){
            return;
        }
        addProgressBar();
        api.useGiftCode(new ResponseListener<RespDays>() {
            @Override
            public void deliverResponse(RespDays respDays) {
                // The event is posted before finish, so subscribers receive the redeemed result
                // while the screen is closing.
                MEchoEventBusEntity entity = new MEchoEventBusEntity(MEchoEventBusEntity.EventBusType.USER_GIFT_SUCCESS);
                entity.setTag(respDays.getResult());
                entity.post();
                hideProgressBar();
                finish();
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hideProgressBar();
            }
        },code);
    }
}
