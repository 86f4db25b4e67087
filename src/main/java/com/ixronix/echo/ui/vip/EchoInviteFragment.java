/*
 * Invite screen that fetches the user's invite code and share link, shows the code, and lets the
 * user share the link or close the screen. initView wires the buttons and starts the first fetch.
 * loadInviteCode sends the request, and its callback stores the code and URL in fields that
 * showInviteCode and the share button read later. Pressing share before a URL has arrived triggers
 * another fetch instead.
 */
package com.ixronix.echo.ui.vip;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ApiInvite;
import com.ixronix.echo.data.modle2.BaseRequest;
import com.ixronix.echo.data.modle2.EchoBaeApiCallback;
import com.ixronix.echo.data.model2.invite.RespInvite;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.ixronix.android.data.model.BaseResponse;

public class EchoInviteFragment extends EchoBaseFragment {

    /**
     * Set only from a response that carries a URL; while null, sharing is not yet possible.
     */
    private String inviteUrl;
    private String inviteCode;
    private TextView inviteCodeText;

    private Button inviteButton;

    private TextView cancelText;

    private ApiInvite inviteApi;

    /**
     * The pending request, kept so that a new fetch can clear the previous one first.
     */
    private BaseRequest<RespInvite> inviteRequest;

    @Override
    protected void createView(LayoutInflater mInflater) {
        super.createView(mInflater);
        mContentView = inflate(R.layout.echo_invite_layout, null);
    }

    @Override
    public void initView() {
        super.initView();
        inviteCodeText = (TextView) findViewById(R.id.invite_code_tvp);
        inviteButton = (Button) findViewById(R.id.invite_btp);
        cancelText = (TextView) findViewById(R.id.cancel);

        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares inviteUrl once a response has supplied it; until then the invite code is
                // requested again instead.
                if (inviteUrl == null) {
                    loadInviteCode();
                    return;
                }
                shareTitle("加入echo","加入echo",inviteUrl,null,null);
            }
        });

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadInviteCode();
    }

    public void loadInviteCode() {
        // Created lazily with the fragment's Volley tag, so one API object serves every reload.
        if (inviteApi == null) {
            inviteApi = new ApiInvite(mVolleyTag);
        }
        // Any previous request is cleared and dropped before a new one is issued, so only the
        // latest request is held.
        if (inviteRequest != null) {
            inviteRequest.clear();
            inviteRequest = null;
        }
        inviteRequest = inviteApi.getInviteCode(new EchoBaeApiCallback() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(inviteCodeText.getContext(), "获取邀请码失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void deliverResponse(BaseResponse response) {
                onInviteReceived((RespInvite) response);
            }

            public void onInviteReceived(RespInvite invite) {
                // A response without a result body is ignored, and the displayed code and URL stay
                // unchanged.
                if (invite == null || invite.getResult() == null) {
                    return;
                }
                // Each field is overwritten only when the response carries it, so a partial
                // response keeps the earlier value.
                if (invite.getResult().getCode() != null) {
                    inviteCode = invite.getResult().getCode();
                }
                if (invite.getResult().getUrl() != null) {
                    inviteUrl = invite.getResult().getUrl();
                }
                showInviteCode();
            }

        });
    }

    public void showInviteCode() {
        inviteCodeText.setText(inviteCode);
    }
}
