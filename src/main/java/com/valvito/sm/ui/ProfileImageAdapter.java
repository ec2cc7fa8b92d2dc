/*
 * Pages through a list of profile image URLs, one full-page image per page, loaded through the
 * shared Universal Image Loader instance. Each page's progress bar shows when loading starts and
 * hides on success or failure. On failure the image falls back to a male or female placeholder
 * chosen from the gender string. Pages are inflated on instantiate, added to the ViewPager and
 * removed on destroy, with each page's view serving as its own key.
 */
package com.valvito.sm.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.cytavia.simplymarry.R;

import java.util.List;

public class ProfileImageAdapter extends PagerAdapter
{
	Context context;
	/**
	 * getCount reads this list directly, so its size sets the number of pages.
	 */
	private List<String> listImagePath;
	private ImageLoader imageLoader;
	LayoutInflater inflater;
	/**
	 * Compared case-insensitively with "Male" only when a load fails; any other value, "female"
	 * included, selects the girl placeholder.
	 */
	String gender;

	public ProfileImageAdapter(Context context, List<String> listImagePath,
			String gender)
	{
		this.context = context;
		this.gender = gender;
		this.listImagePath = listImagePath;
		this.imageLoader = ImageLoader.getInstance();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getCount()
	{
		return listImagePath.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == ((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		View view = inflater.inflate(R.layout.profile_image_adapter, null);
		ImageView imageView = (ImageView) view
				.findViewById(R.id.profileImgView);
		final ProgressBar progressBar = (ProgressBar) view
				.findViewById(R.id.progressBar);
		// CENTER_CROP fills the whole page and crops whatever overflows the image's aspect ratio.
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Each page has its own listener, so callbacks touch only the progress bar inflated with
		// that page.
		imageLoader.displayImage(listImagePath.get(position), imageView,
				new SimpleImageLoadingListener()
				{
					@Override
					public void onLoadingStarted(String imageUri, View view)
					{
						progressBar.setVisibility(View.VISIBLE);
						super.onLoadingStarted(imageUri, view);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason)
					{
						progressBar.setVisibility(View.GONE);
						// The failed view is the page's ImageView, so the cast holds and the
						// placeholder replaces the missing image.
						if (gender.equalsIgnoreCase("Male"))
							((ImageView) view)
									.setImageDrawable(context.getResources()
											.getDrawable(R.drawable.male_no_image));
						else
							((ImageView) view)
									.setImageDrawable(context.getResources()
											.getDrawable(R.drawable.girl_no_image));
						super.onLoadingFailed(imageUri, view, failReason);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage)
					{
						progressBar.setVisibility(View.GONE);
						super.onLoadingComplete(imageUri, view, loadedImage);
					}
				});
		((ViewPager) container).addView(view);
		return view;
	}
}
