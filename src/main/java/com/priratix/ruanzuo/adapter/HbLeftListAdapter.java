/*
 * Backs a left-hand navigation list of LeftBean titles and highlights at most one row. setData
 * swaps the list and refreshes at once. setCurrentItem and setClick only store state that getView
 * reads on the next redraw. A row is orange only when its position equals mCurrentItem and isClick
 * is true; every other row is black.
 */
package com.priratix.ruanzuo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priratix.ruanzuo.R;
import com.priratix.ruanzuo.domain.LeftBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 左侧导航Adapter
 * 
 */
public class HbLeftListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Holds the caller's list by reference rather than a copy, and starts empty so getCount is 0
	 * before setData.
	 */
	private List<LeftBean> dataList = new ArrayList<LeftBean>();
	private int mCurrentItem = 0;
	private boolean isClick=false;
	public int getmCurrentItem() {
		return mCurrentItem;
	}

	public void setData(List<LeftBean> dataList){
		// A null list is replaced by an empty one, so getCount and getView never dereference null.
		if(dataList==null){
			this.dataList=new ArrayList<LeftBean>();
		} else{
			this.dataList = dataList;
		}
		notifyDataSetChanged();
	}
	
	public HbLeftListAdapter(Context context) {
		this.context=context;
	}
	
	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates a new row only when no recycled view is given; otherwise reuses the holder kept
		// in the tag to avoid another findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_bill, null);
			holder.tv_name = convertView.findViewById(R.id.tv1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_name.setText (dataList.get(position).getTitle());
		// Example: after setCurrentItem(2) and setClick(true), row 2 turns orange; with
		// setClick(false) no row is highlighted, whatever mCurrentItem holds.
		if(mCurrentItem== position && isClick ){
			holder.tv_name.setTextColor(Color.parseColor("#ff6600"));
		} else{
			holder.tv_name.setTextColor(Color.parseColor("#000000"));
		}
		return convertView;
	}

	/**
	 * Does not call notifyDataSetChanged, so the caller must refresh the list for the new
	 * highlight to show.
	 */
	public void setCurrentItem(int currentItem) {
		this.mCurrentItem = currentItem;
	}

	public void setClick(boolean click) {
		isClick = click;
	}

	static class ViewHolder{
		TextView tv_name;
	}

}
