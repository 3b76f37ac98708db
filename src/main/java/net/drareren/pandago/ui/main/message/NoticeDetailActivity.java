/*
 * Shows one notice in full. onCreate sets the layout, and initViews binds the views and fills them
 * from the "data" extra. That serializable map is rebuilt into a Conversation whose last message
 * is the title, whose last timestamp gives the time, and whose push message supplies the body and
 * an optional image.
 */
package net.drareren.pandago.ui.main.message;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.Map;

import net.drareren.pandago.AppUtils;
import net.drareren.pandago.R;
import net.drareren.pandago.model.Conversation;
import net.drareren.pandago.model.PushMessage;
import net.drareren.pandago.ui.BaseToolbarActivity;
import net.drareren.pandago.util.FormatUtils;

public class NoticeDetailActivity extends BaseToolbarActivity {

	@Bind(R.id.notice_detail_image)
	ImageView mDetailImage;

	@Bind(R.id.notice_detail_title)
	TextView mTitleText;

	@Bind(R.id.notice_detail_text)
	TextView mContentText;

	@Bind(R.id.notice_detail_timestamp)
	TextView mTimestampText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_detail);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initViews() {
		ButterKnife.bind(this);

		Intent intent = getIntent();
		// The extra must be a Map, since it is cast to one before being rebuilt into a
		// Conversation.
		Conversation data = new Conversation((Map) intent.getSerializableExtra("data"));
		mTitleText.setText(data.getLastMessage());
		mTimestampText.setText(FormatUtils.formatTimeString(data.getLastTimestamp()));
		// getPushMessage() must return a push message here, because its fields are read directly.
		PushMessage pm = data.getPushMessage();
		mContentText.setText(pm.content);
		// The image is loaded only when the push message carries a URL.
		if (pm.imageUrl != null) {
			AppUtils.getPicasso().load(pm.imageUrl).into(mDetailImage);
		}
	}

}
