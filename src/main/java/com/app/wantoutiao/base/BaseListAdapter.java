package com.app.wantoutiao.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.app.wantoutiao.app.AppApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 各种列表类 页面的 公用 base 适配器
 * 
 * @ClassName: BaseListAdapter
 *
 * @param <T>
 */
public abstract class BaseListAdapter<T> extends BaseAdapter
{
	public Context context;
	public List< T> dataList;
	public LayoutInflater inflater;

	public BaseListAdapter(List< T> dataList, Context context)
	{
		super();
		this.dataList = dataList;
		this.context = context;

		// With no context given, the inflater uses the application context.
		if(this.context==null)
		{
			this.inflater = LayoutInflater.from(AppApplication.getInstance());
		}
		else
		{
			this.inflater = LayoutInflater.from(this.context);
		}
	}

	@Override
	public int getCount()
	{
		return dataList != null && !dataList.isEmpty() ? dataList.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		int pos = position;
		// Out-of-range positions are clamped to the nearest end. With 5 items, position 7 returns
		// item 4 and position -1 returns item 0.
		if (pos < 0)
		{
			pos = 0;
		}
		else if (pos >= dataList.size())
		{
			pos = dataList.size() - 1;
		}
		return dataList.get(pos);
	}

	@Override
	public long getItemId(int position)
	{
		// The id is the position, so ids change when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		return getItemView(position, convertView, parent);
	}

	public abstract View getItemView(int position, View convertView, ViewGroup parent);
	
	public void setData(List<T> dataList)
	{
		// Clears and refills the existing list object in place, so anyone holding it sees the new
		// contents; an adapter made without a list gets a new one. Callers must still notify the adapter.
		if(this.dataList!=null)
		{
			this.dataList.clear();
		}
		else
		{
			this.dataList = new ArrayList<T>();
		}
		this.dataList.addAll(dataList);
	}
}
