/*
 * A single click listener opens photo previews. Holders store the preview URL as a tag on the
 * image view through setPreviewUrl, and onClick reads that tag back and posts a ChannelId event
 * carrying the URL on the event bus. A blank or missing tag is ignored.
 */
package com.braranex.www.chat.mvp.view.message;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import app.ids.ViewIds;
import app.audio.prefs.ChannelId;
import app.audio.player.EventBusProvider;
import app.audio.player.TextHelper;

class PhotoPreviewClickListener implements OnClickListener {

	private static PhotoPreviewClickListener instance;

	public static PhotoPreviewClickListener getInstance() {
		if (instance == null) {
			instance = new PhotoPreviewClickListener();
		}
		return instance;
	}

	public static void setPreviewUrl(ImageView photoImage, String url) {
		photoImage.setTag(ViewIds.TAG_MESSAGE_PHOTO_URL_PREVIEW, url);
	}

	@Override
	public void onClick(View v) {
		String url = (String) v.getTag(ViewIds.TAG_MESSAGE_PHOTO_URL_PREVIEW);
		if (!TextHelper.anyBlank(url)) {
			EventBusProvider.getBus().post(new ChannelId(url));
		}
	}

}
