package com.cytavia.simplymarry.customgallery;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.cytavia.simplymarry.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the photos stored on the phone, newest first. A tap returns the photo's file path as
 * "single_path" with RESULT_OK.
 */
public class CustomGalleryActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_gallery);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		final List<String> paths = new ArrayList<String>();
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor leaves paths empty, so the grid shows its emptyGallery view.
		if (cursor != null) {
			while (cursor.moveToNext())
				paths.add(cursor.getString(0));
			cursor.close();
		}

		// On a screen 1080 px wide each cell is 1080 / 3 = 360 px square.
		final int size = getResources().getDisplayMetrics().widthPixels / 3;
		GridView gridGallery = (GridView) findViewById(R.id.gridGallery);
		gridGallery.setEmptyView(findViewById(R.id.emptyGallery));
		// Resource 0 is never inflated, because getView builds its own ImageView.
		gridGallery.setAdapter(new ArrayAdapter<String>(this, 0, paths) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled cell is reused as it is; only new cells need their size and scale
				// type set.
				ImageView imageView = (ImageView) convertView;
				if (imageView == null) {
					imageView = new ImageView(getContext());
					imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				}
				ImageLoader.getInstance().displayImage("file://" + getItem(position), imageView);
				return imageView;
			}
		});
		gridGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked position indexes paths directly, since the adapter was built from
				// that same list.
				setResult(RESULT_OK, new Intent().putExtra("single_path", paths.get(position)));
				finish();
			}
		});
	}

	@Override
	public boolean onSupportNavigateUp() {
		finish();
		return true;
	}
}
