/*
 * Supplies one page of emoticon drawable resource ids to a grid and forwards taps to a listener.
 * Each cell is an inflated image whose click handler captures that cell's resource id. The
 * listener therefore receives the drawable id itself, not the cell's position. The page number
 * given at construction is only stored and returned.
 */
package com.valvito.sm.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cytavia.simplymarry.R;

import java.util.ArrayList;

public class EmoticonsGridAdapter extends BaseAdapter
{
	private ArrayList<Integer> drawables;

	Context context;
	private int pageNumber;
	KeyClickListener keyClickListener;

	public EmoticonsGridAdapter(Context context,
			ArrayList<Integer> drawables, int pageNumber, KeyClickListener keyClickListener)
	{
		this.context = context;
		this.drawables = drawables;
		this.pageNumber = pageNumber;
		this.keyClickListener = keyClickListener;
	}

	public int getCount()
	{
		return drawables.size();
	}

	/**
	 * The item is the drawable resource id at this position, not a view or model object.
	 */
	public Integer getItem(int position)
	{
		return drawables.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public int getPageNumber()
	{
		return pageNumber;
	}

	/**
	 * Recycled cells are rebound every call, both image and click listener, so a reused view never
	 * keeps the previous cell's id.
	 */
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.emoticons_item, null);
		}

		final int DEFAULT_DRAWABLE_INDEX = drawables.get(position);
		
		ImageView imageView = (ImageView) convertView.findViewById(R.id.item);
		imageView.setImageResource(DEFAULT_DRAWABLE_INDEX);
		imageView.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				keyClickListener.keyClickedIndex(DEFAULT_DRAWABLE_INDEX);
			}
		});

		return convertView;
	}
	
	public interface KeyClickListener
	{
		/**
		 * Receives the drawable resource id taken from drawables, not a grid position.
		 */
		public void keyClickedIndex(final int index);
	}
}
