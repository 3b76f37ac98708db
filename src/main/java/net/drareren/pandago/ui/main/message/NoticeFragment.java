/*
 * Lists the stored push notices and can add one that arrives with the fragment's arguments.
 * loadPageData reads every notice from NoticeStore and builds rows in pairs, a time row then a
 * notice row, which the view-type, create and bind methods turn into toast and notice views.
 * parseArguments takes a notice either as a map under "data" or as push JSON under
 * "com.avoscloud.Data", and the JSON form is saved to the store. Tapping a notice row opens
 * NoticeDetailActivity.
 */
package net.drareren.pandago.ui.main.message;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.drareren.pandago.AppUtils;
import net.drareren.pandago.R;
import net.drareren.pandago.model.Conversation;
import net.drareren.pandago.model.PushMessage;
import net.drareren.pandago.msg.NoticeStore;
import net.drareren.pandago.ui.RecyclerFragment;
import net.drareren.pandago.util.FormatUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeFragment extends RecyclerFragment {

	/**
	 * Null until onCreate runs; getItemCount reports 0 before then.
	 */
	List<NoticeItem> items;

	/**
	 * The notice built from the fragment's arguments, if any.
	 */
	private Conversation pendingConversation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity().setTitle(R.string.title_notice);

		// Turns off paging, because loadPageData ignores pageNo and reads every notice at once.
		setInfiniteScroll(false);

		items = new ArrayList<>();
	}

	@Override
	protected boolean shouldLoadData() {
		return !super.shouldLoadData();
	}

	@Override
	protected void loadPageData(int pageNo) {
		// With no stored notices the old rows are kept. Otherwise they are rebuilt, and three
		// notices give six rows: time, notice, time, notice, time, notice.
		List<Conversation> list = NoticeStore.loadNotices();
		if (!list.isEmpty()) {
			items.clear();

			// each notice is preceded by a row showing its time
			int n = list.size();
			for (int i = 0; i < n; ++i) {
				Conversation c = list.get(i);
				items.add(new NoticeItem(this, VIEW_TOAST, null, FormatUtils.formatTimeString(c.getLastTimestamp())));
				items.add(new NoticeItem(this, VIEW_NOTICE, c, null));
			}
		}
		forceLoad();
		getRecyclerView().smoothScrollToPosition(getItemCount());
	}

	/**
	 * Row types: a notice row is 0 and a time row is -1. The openType default of 0 in
	 * parseArguments matches VIEW_NOTICE.
	 */
	static final int VIEW_NOTICE = 0;
	static final int VIEW_TOAST = -1;

	@Override
	protected int getItemViewType(int position) {
		// Returns the type stored on the row at position, 0 or -1.
		return items.get(position).type;
	}

	@Override
	protected int getItemCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;
		// Only the two known types get a holder, and any other viewType returns null.
		if (viewType == VIEW_NOTICE) {
			View view = getInflater().inflate(R.layout.list_item_notice, parent, false);
			holder = new NoticeViewHolder(this, view);
		} else if (viewType == VIEW_TOAST) {
			View view = getInflater().inflate(R.layout.view_message_toast, parent, false);
			holder = new NoticeToastViewHolder(this, view);
		}
		return holder;
	}

	@Override
	protected void bindViewHolder(RecyclerView.ViewHolder _holder, int position) {
		// Any holder that is not a notice holder is treated as a time row and filled from
		// timeText.
		if (_holder instanceof NoticeViewHolder) {
			NoticeViewHolder holder = (NoticeViewHolder) _holder;
			NoticeItem item = items.get(position);
			Conversation conv = item.conversation;
			holder.titleText.setText(conv.getLastMessage());
			// An image is loaded only when the push message has a URL.
			if (conv.getPushMessage().imageUrl != null) {
				AppUtils.getPicasso().load(conv.getPushMessage().imageUrl).into(holder.itemImage);
			}
		} else {
			NoticeToastViewHolder holder = (NoticeToastViewHolder) _holder;
			NoticeItem item = items.get(position);
			holder.toastText.setText(item.timeText);
		}
	}

	@Override
	public void parseArguments(Bundle bundle) {
		super.parseArguments(bundle);
		// A map under "data" takes precedence, and the push JSON key is read only when it is
		// absent.
		if (bundle.containsKey("data")) {
			pendingConversation = new Conversation((Map) bundle.getSerializable("data"));
		} else if (bundle.containsKey("com.avoscloud.Data")) {
			String json = bundle.getString("com.avoscloud.Data");
			try {
				JSONObject o = new JSONObject(json);
				final String title = getString(R.string.title_notice_default);
				// The body is "_data", falling back to "alert" and then to an empty string. The
				// timestamp falls back to the current time from AppUtils, as a string.
				final String content = o.optString("_data", o.optString("alert", ""));
				final String timestamp = o.optString("timestamp", "" + AppUtils.getCurrentTimeMillis());

				pendingConversation = new Conversation(true);
				pendingConversation.setChatterName(title);
				pendingConversation.setLastMessage(title);
				pendingConversation.setLastTimestamp(timestamp);
				// The timestamp doubles as the conversation id, so two pushes with the same
				// timestamp get the same id.
				pendingConversation.setConversationId(timestamp);
				PushMessage pm = new PushMessage(null, null, content, null);
				pendingConversation.setPushMessage(pm);

				// The notice is appended only if the stored list does not already contain it, and
				// the list is saved back either way.
				List<Conversation> list = NoticeStore.loadNotices();
				if (!list.contains(pendingConversation))
					list.add(pendingConversation);
				NoticeStore.saveNotices(list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// openType defaults to 0 when absent, and only VIEW_TOAST (-1) clears the rows.
		int openType = bundle.getInt("openType", 0);
		if (openType == VIEW_TOAST) {
			items.clear();
			shouldLoadData();
		}
	}

	/**
	 * Holder for a notice row. ButterKnife fills the three fields from itemView, and then the
	 * frame layout gets the click listener that opens the detail screen.
	 */
	static class NoticeViewHolder extends RecyclerView.ViewHolder {
		@Bind(R.id.notice_item_image)
		ImageView itemImage;
		@Bind(R.id.notice_item_layout)
		FrameLayout itemLayout;
		@Bind(R.id.notice_item_title)
		TextView titleText;
		final NoticeFragment fragment;

		public NoticeViewHolder(NoticeFragment noticeFragment, View itemView) {
			super(itemView);
			fragment = noticeFragment;
			ButterKnife.bind(this, itemView);
			itemLayout.setOnClickListener(new NoticeItemClickListener(this, noticeFragment));
		}
	}
}
