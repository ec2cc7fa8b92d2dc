package com.cytavia.simplymarry;

import android.content.Context;

import com.valvito.sm.model.ImageDescriptionModel;

import java.util.List;

/**
 * Grid cells of the about screen: each cell shows an item's icon beside its text, drawn by the
 * same row as the edit-profile lists.
 */
public class CustomImageWithTextAdapter extends CustomEditRowAdapter {

	/**
	 * Adds nothing of its own: each cell uses the custom_edit_row layout and the binding of
	 * CustomEditRowAdapter.
	 */
	public CustomImageWithTextAdapter(Context context, List<ImageDescriptionModel> items) {
		super(context, items);
	}
}
