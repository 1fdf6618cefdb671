/*
 * Adapts a list of FeedBackInfo records to rows, one per record in list order. Each row's layout
 * is inflated by name and its three text views are cached in a ViewHolder tag, so recycled rows
 * skip the lookups. The list is stored as passed, so changes to it appear after
 * notifyDataSetChanged.
 */
package com.evrovan.gamecenter.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrovan.gamecenter.sdk.BaseActivity;
import com.evrovan.gamecenter.sdk.bean.FeedBackInfo;

import java.util.List;

/**
 * 反馈记录列表
 */
public class FeedBackRecordAdapter extends BaseAdapter {

	private Context mContext;
	private List<FeedBackInfo> mData;
	private LayoutInflater mInflater;

	public FeedBackRecordAdapter(Context context, List<FeedBackInfo> data) {
		mContext = context;
		mData = data;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay with a record when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Passing attachToRoot false lets the list view add the row itself while the parent's
			// layout params still apply.
			convertView = mInflater.inflate(BaseActivity.getLayoutIdByName(mContext, "sogou_game_sdk_feed_back_record_item"), parent, false);
			holder = new ViewHolder();
			holder.content = (TextView) convertView.findViewById(BaseActivity.getResIdByName(mContext, "sogou_game_sdk_feed_back_record_item_content"));
			holder.contact = (TextView) convertView.findViewById(BaseActivity.getResIdByName(mContext, "sogou_game_sdk_feed_back_record_item_contact"));
			holder.time = (TextView) convertView.findViewById(BaseActivity.getResIdByName(mContext, "sogou_game_sdk_feed_back_record_item_time"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		FeedBackInfo info = mData.get(position);
		holder.content.setText(info.content);
		holder.contact.setText("联系方式：" + info.contact);
		// createdAt is shown exactly as the server sent it, with no date formatting.
		holder.time.setText("反馈时间：" + info.createdAt);
		return convertView;
	}

	private static class ViewHolder {
		TextView content;
		TextView contact;
		TextView time;
	}
}
