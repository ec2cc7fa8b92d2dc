package com.cytavia.simplymarry;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvito.sm.model.PhotoUploadDTO;

import java.util.ArrayList;

/**
 * The five photo slots of one album: filled slots show the photo, from the server or a local
 * file, and mark the primary one; empty slots show the placeholder, so tapping one adds a photo.
 */
public class CustomGrid extends BaseAdapter {

	/**
	 * Always five cells, whatever the album size; positions past the end of the list are empty
	 * slots.
	 */
	private static final int SLOTS = 5;
	private final Context context;
	private ArrayList<PhotoUploadDTO> photos;
	private final Drawable placeholder;

	/**
	 * photos must not be null, because getItem reads its size for every slot.
	 */
	public CustomGrid(Context context, ArrayList<PhotoUploadDTO> photos, Drawable placeholder) {
		this.context = context;
		this.photos = photos;
		this.placeholder = placeholder;
	}

	/**
	 * Shows the given album, for example after a tab change or an upload.
	 */
	public void updateView(ArrayList<PhotoUploadDTO> photos) {
		// The new list must not be null either; notifyDataSetChanged redraws all five slots from
		// it.
		this.photos = photos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return SLOTS;
	}

	@Override
	public Object getItem(int position) {
		// Positions past the end give null, which getView draws as the placeholder. For example, 2
		// photos leave slots 2 to 4 empty.
		return position < photos.size() ? photos.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.custom_grid_cell, parent, false);
		}
		ImageView photoView = (ImageView) convertView.findViewById(R.id.gridPhoto);
		View primaryLabel = convertView.findViewById(R.id.gridPrimaryLabel);
		PhotoUploadDTO photo = (PhotoUploadDTO) getItem(position);
		// Cancels any load still bound to this recycled ImageView, so a photo that arrives late
		// for an earlier position cannot land in this cell.
		ImageLoader.getInstance().cancelDisplayTask(photoView);
		if (photo == null) {
			photoView.setImageDrawable(placeholder);
			primaryLabel.setVisibility(View.GONE);
		} else {
			String path = photo.getFilePath();
			ImageLoader.getInstance().displayImage(path.startsWith("http") ? path : "file://" + path, photoView);
			primaryLabel.setVisibility(photo.isprimary() ? View.VISIBLE : View.GONE);
		}
		return convertView;
	}
}
