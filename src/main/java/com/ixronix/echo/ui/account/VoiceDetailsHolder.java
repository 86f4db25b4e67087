/*
 * Adds to UserInfoVoiceHolder's binding by filling the cover, title and info from MVoiceDetails
 * and hiding likeLayout. Null fields are skipped, so those views keep whatever they held before.
 */
package com.ixronix.echo.ui.account;

import android.view.View;

import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.garvobex.framwork.BaseFragment;

public class VoiceDetailsHolder extends UserInfoVoiceHolder {
	public VoiceDetailsHolder(BaseFragment fragment) {
		super(fragment);
	}

	@Override
	public void bind(MVoiceDetails voiceDetails) {
		super.bind(voiceDetails);
		if (voiceDetails == null) {
			return;
		}
		
		if(voiceDetails.getPic_100() != null){
            ImageLoadUtils.loadImage(voiceDetails.getPic_100(), coverIv, R.drawable.image_loading_default);
        }
		if (voiceDetails.getName() != null) {
			titleTv.setText(voiceDetails.getName());
		}

		if (voiceDetails.getInfo() != null) {
			descTv.setText(voiceDetails.getInfo());
		}
		// INVISIBLE hides the like area but keeps its space in the row layout.
		likeLayout.setVisibility(View.INVISIBLE);
	}
}
