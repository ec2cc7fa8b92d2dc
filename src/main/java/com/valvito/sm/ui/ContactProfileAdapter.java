package com.valvito.sm.ui;

import android.content.Context;

import com.valvito.sm.model.ConciseProfileDTO;

import java.util.List;

/**
 * Rows of accepted contacts: the same short profile rows as the match lists, in the contact row
 * layout the caller passes.
 */
public class ContactProfileAdapter extends ShortProfileAdapter {

	public ContactProfileAdapter(Context ctxt, int rowResourceId, List<ConciseProfileDTO> contacts)
	{
		super(ctxt, rowResourceId, contacts);
	}
}
