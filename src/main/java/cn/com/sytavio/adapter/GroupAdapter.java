/*
 * Adapter that shows a list of strings as text rows for a dropdown and reuses recycled rows.
 */
package cn.com.sytavio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.bralemex.business.R;

import java.util.List;

/**
 * 弹出下拉列表（group_list）的文字选项Adapter
 */
public class GroupAdapter extends BaseAdapter {
	private List<String> list;
	private LayoutInflater inflater;

	public GroupAdapter(Context context, List<String> list) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids follow list order rather than the items
		// themselves.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView groupItem;
		// A new row stores its TextView as the tag, so a recycled row skips findViewById and only
		// its text is updated.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.group_item_view, null);
			groupItem = (TextView) convertView.findViewById(R.id.groupItem);
			convertView.setTag(groupItem);
		} else {
			groupItem = (TextView) convertView.getTag();
		}
		groupItem.setText(list.get(position));
		return convertView;
	}
}
