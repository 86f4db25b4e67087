/*
 * Shows the guide screen for joining the famous-person plan. initView wires the join button to
 * EchoFamousPersonNumActivity and the statement text to a web page. It then loads a background
 * image whose URL getUrl picks from mBgUrls by the app language. getExtras records in PaymentInfo
 * whether the flow is continuing, and defaults to false.
 */
package com.ixronix.echo.ui2.famous;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixronix.android.utils.AppConstants;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.ixronix.echo.ui.index.EchoWebviewActivity;
import com.ixronix.manager.ImageManager;
import com.garvobex.widget.TextViewPlus;

import java.util.HashMap;
import java.util.Map;

public class FamousPersonGuideFragment extends EchoBaseFragment {

    private TextViewPlus join_famous_person_plan;
    private TextViewPlus famous_person_statement;
    private ImageView famous_person_guide_page_iv;

    /**
     * Maps app language codes to background image URLs. The instance initializer below fills it,
     * and a later put with an equal key replaces the earlier value.
     */
    Map<String, String> mBgUrls = new HashMap<String, String>();

    {
        mBgUrls.put("", "");
        mBgUrls.put("hans", "");
        mBgUrls.put("hant", "");
        mBgUrls.put("", "");
    }

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        mContentView = (ViewGroup) inflate(R.layout.famous_person_guide_page, null);
    }

    @Override
    public void initView() {
        super.initView();
        join_famous_person_plan = (TextViewPlus) findViewById(R.id.join_famous_person_plan);
        famous_person_guide_page_iv = (ImageView) findViewById(R.id.famous_person_guide_page_iv);

        join_famous_person_plan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EchoFamousPersonNumActivity.class);
                startActivity(intent);
            }
        });

        famous_person_statement = (TextViewPlus) findViewById(R.id.famous_person_statement);
        famous_person_statement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EchoWebviewActivity.open(getActivity(), getString(R.string.echo_statement), "https://www.musicapp.example/index/agreement?v=privacy");
            }
        });
        // The statement label is built as HTML, with the clause text in the highlight colour.
        famous_person_statement.setText(StringUtils.getHtmlString(getString(R.string.echo_star_recruit_view_agreement), getString(R.string.clause), AppConstants.HIGHLIGHT_COLOR, ""));

        ImageManager.getInstance().loadImage(getUrl(), famous_person_guide_page_iv);
    }

    private String getUrl() {
        String lan = LanguageManager.getAppLan();
        // Languages missing from the map fall back to an empty URL rather than null.
        return mBgUrls.containsKey(lan) ? mBgUrls.get(lan) : "";
    }

    @Override
    public void getExtras(Bundle extras) {
        // The extra must hold a Boolean, since the cast unboxes it. An absent key or a missing
        // bundle resets the flag to false, so an earlier value does not carry over.
        if (extras != null && extras.get("key_continue") != null) {
            PaymentInfo.getInstance().setContinuing((boolean) extras.get("key_continue"));
        } else {
            PaymentInfo.getInstance().setContinuing(false);
        }
    }

}
