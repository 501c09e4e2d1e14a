/*
 * Binds a photo chat message by choosing an image source in order: the stored record's local file
 * if it still exists on disk, then the message's remote file URL, then an error icon. Whichever
 * source is shown is also written as a tag on the image view, and the shared click listener reads
 * that tag to open a preview. A progress bar shows while the message has no remote URL and a
 * non-negative progress. The optional text view gets the message text with web links made
 * clickable.
 */
package com.braranex.www.chat.mvp.view.message;

import android.text.util.Linkify;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.ids.DrawableIds;
import app.ids.ViewIds;
import app.audio.player.TextHelper;
import app.model.chat.ChatMessage;

import com.braranex.www.chat.model.dao.IDao;
import com.braranex.www.chat.model.dao.MessageDao;
import com.braranex.www.chat.model.dto.MessageDTO;

import java.io.File;

public class PhotoMessageHolder extends MessageSentChatViewHolder {
	
	private ImageView photoImage;
	private ProgressBar progressBar;
	private TextView messageText;

	public PhotoMessageHolder(View v) {
		super(v);
		photoImage = (ImageView) v.findViewById(ViewIds.photoMessageIV);
		// One listener instance serves every photo holder, so the URL to preview travels in the
		// view tag and each bind must set it through setPreviewUrl.
		photoImage.setOnClickListener(PhotoPreviewClickListener.getInstance());
		photoImage.setOnLongClickListener(this);
		progressBar = (ProgressBar) v.findViewById(ViewIds.photoProgressBar);
		TextView counterProgressView = (TextView) v.findViewById(ViewIds.counterProgress);
		messageText = v.findViewById(ViewIds.messageChatTV);
	}
	
	@Override
	public void bind(ChatMessage item) {
		super.bind(item);

		// A new DAO is created on each bind, and the stored record is looked up by the chat
		// message id.
		IDao<MessageDTO> messageDao = new MessageDao(itemView.getContext());
		MessageDTO message = messageDao.findById(item.getId());
		String url = null;
		if (message != null) {
			url = message.getNameFile();
			// A stored path whose file has been deleted is dropped, so the remote URL is used
			// instead of a missing local file.
			if (url != null && !new File(url).exists()) {
				url = null;
			}
		}

		if (!TextHelper.anyBlank(url)) {
			GlideMessageViewHolder.loadRoundedImage(photoImage, url, DrawableIds.ic_round_insert_photo_one);
			PhotoPreviewClickListener.setPreviewUrl(photoImage, url);
		} else if (TextHelper.anyBlank(item.getFileUrl())) {
			photoImage.setImageResource(DrawableIds.ic_round_error);
		} else {
			GlideMessageViewHolder.loadRoundedImage(photoImage, item.getFileUrl(), DrawableIds.ic_round_insert_photo_one);
			PhotoPreviewClickListener.setPreviewUrl(photoImage, item.getFileUrl());
		}
		// With a blank file URL, progress 0 shows the bar and progress -1 hides it; any non-blank
		// URL hides it.
		if (TextHelper.anyBlank(item.getFileUrl()) && item.getProgress() >= 0) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.INVISIBLE);
		}
		progressBar.setProgress(item.getProgress());

		// The layout may not contain the text view. A null text becomes empty before Linkify scans
		// it.
		if (messageText != null) {
			String text = item.getText();
			if (text == null) {
				text = "";
			}
			messageText.setText(text);
			Linkify.addLinks(messageText, Linkify.WEB_URLS);
		}

	}

}
