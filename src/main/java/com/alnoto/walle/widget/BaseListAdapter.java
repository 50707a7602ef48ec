/*
 * Backs an adapter with a list held by reference, so the count and items are read from that list
 * on every call. Each row's id is its position, and subclasses supply the row views.
 */
package com.alnoto.walle.widget;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over a list of items, a row each.
 */
public abstract class BaseListAdapter extends BaseAdapter {

	protected final Context mContext;
	protected final List list;

	public BaseListAdapter(Context context, List list) {
		mContext = context;
		this.list = list;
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
		return position;
	}
}
