/*
 * Shows a dialog of option strings as checkable rows, pre-checks the rows named in a
 * comma-separated text view, and lets the user filter and toggle them. On OK it writes the checked
 * names back into that view. The constructors only store their inputs and build the dialog.
 * ShowPopUp must then be called, and each call rebuilds the row models, the adapter and every
 * listener. The row list, adapter, selected count and single-choice flag are static, so all
 * instances share them and the latest ShowPopUp call owns them. The "Doesn't Matter" row is an
 * exclusive choice that clears the others.
 */
package com.valvito.sm.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavia.simplymarry.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

public class CheckListIndex {
	/**
	 * Static and replaced by every constructor; on OK it is refilled with the checked names, in
	 * list order.
	 */
	private static ArrayList<String> cacheList;
	/**
	 * Counts checked rows other than "Doesn't Matter". It is reset in ShowPopUp, raised while
	 * pre-checking, adjusted by both click handlers, and shown in countLabel on OK.
	 */
	static int selectedCount;
	private String cahceLocality;
	private String[] multiLocalityName;

	/**
	 * Reset to false in ShowPopUp and set to true whenever the "Doesn't Matter" row is clicked.
	 */
	static boolean doesntMatterSelected;
	private static ArrayAdapter<Religion> listAdapter;
	public static MyComparatorB checkComparator;
	private Religion[] locality_read;
	/**
	 * Full set of row models for the current popup; filtering only flips their visible flags,
	 * while listAdapter holds just the visible ones.
	 */
	private static ArrayList<Religion> mainlocalityList;
	int searchLength = 0;

	Activity activity;
	boolean showSearch = false;
	String originalText;
	TextView textField;
	TextView countLabel;
	TextView headerView;
	String selectedText;
	ListView listView;
	Dialog dialog;
	List<String> options;
	final String listKey = "todolist";
	int headerResId;
	/**
	 * Static, so the value from the most recently constructed instance applies to every popup's
	 * click handlers.
	 */
	static boolean singleChoice;

	/**
	 * No count label is passed here, so countLabel stays null and the OK handler writes no count
	 * text.
	 */
	public CheckListIndex(int headerResId, boolean showSearch,
			Activity activity, String orgText, EditText textField,
			List<String> optionList, boolean singleChoice) {
		this.headerResId = headerResId;
		this.activity = activity;
		originalText = orgText;
		this.showSearch = showSearch;
		this.textField = textField;
		this.countLabel = countLabel;
		options = optionList;
		this.singleChoice = singleChoice;
		cacheList = new ArrayList<String>();
		// The dialog and its list and header views are created once per instance and reused by
		// every ShowPopUp call.
		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_checklist);
		listView = (ListView) dialog.findViewById(R.id.ListView01);
		headerView = (TextView) dialog.findViewById(R.id.search_header);

	}

	/**
	 * Same setup as the first constructor but taking an ArrayList; countLabel likewise stays null.
	 */
	public CheckListIndex(int headerResId, boolean showSearch,
			Activity activity, String orgText, EditText textField,
			ArrayList<String> optionList, boolean singleChoice, String EMPTY_STR) {
		this.headerResId = headerResId;
		this.activity = activity;
		originalText = orgText;
		this.showSearch = showSearch;
		this.textField = textField;
		this.countLabel = countLabel;
		options = optionList;
		this.singleChoice = singleChoice;
		cacheList = new ArrayList<String>();
		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_checklist);
		listView = (ListView) dialog.findViewById(R.id.ListView01);
		headerView = (TextView) dialog.findViewById(R.id.search_header);

	}

	/**
	 * Only this constructor receives a count label, so only popups built with it show a selected
	 * count after OK.
	 */
	public CheckListIndex(int headerResId, boolean showSearch,
			Activity activity, String orgText, TextView textView,
			TextView countLabel, ArrayList<String> optionList,
			boolean singleChoice) {
		this.headerResId = headerResId;
		this.activity = activity;
		originalText = orgText;
		this.showSearch = showSearch;
		this.textField = textView;
		this.countLabel = countLabel;
		options = optionList;
		this.singleChoice = singleChoice;
		cacheList = new ArrayList<String>();
		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_checklist);
		listView = (ListView) dialog.findViewById(R.id.ListView01);
		headerView = (TextView) dialog.findViewById(R.id.search_header);

	}

	/**
	 * Implementation for checklist pop up menu
	 */
	public void ShowPopUp() {
		dialog.show();
		selectedCount = 0;
		// Reread at open time, so cancelling restores what the field showed when the popup opened,
		// not the constructor's orgText.
		originalText = textField.getText().toString();
		doesntMatterSelected = false;

		// Row models are rebuilt on every call, so earlier checks are not kept; they are
		// reconstructed from the field text below.
		locality_read = new Religion[options.size()];
		for (int i = 0; i < options.size(); i++) {
			locality_read[i] = new Religion(options.get(i));
		}

		mainlocalityList = new ArrayList<CheckListIndex.Religion>();
		mainlocalityList.addAll(Arrays.asList(locality_read));

		if (mainlocalityList.size() > 0) {
			mainlocalityList.get(0).setSortOrder(100);
		}
		// A leading "Select" entry is treated as a placeholder and dropped, together with the 100
		// sortOrder just given to it.
		if (mainlocalityList.size() > 0 && mainlocalityList.get(0).getName().equals("Select")) {
			mainlocalityList.remove(0);
		}

		cahceLocality = textField.getText().toString();
		if (!cahceLocality.equals("") || !cahceLocality.equals("Doesn't Matter") || !cahceLocality.equals("Select")) {
			multiLocalityName = cahceLocality.split(",");
		}
		// Empty, "Doesn't Matter" or "Select" means nothing is chosen. Otherwise each
		// comma-separated name is matched case-insensitively without trimming. For example, "a,B"
		// checks rows "A" and "b" and makes the count 2, but "A, B" yields " B", which matches no
		// row "B".
		if (cahceLocality.equals("") || cahceLocality.equals("Doesn't Matter") || cahceLocality.equals("Select")) {
			selectedCount = 0;
		} else {
			ListIterator<Religion> iterator = mainlocalityList.listIterator();
			while (iterator.hasNext()) {
				Religion entry = iterator.next();
				for (int i = 0; i < multiLocalityName.length; i++) {
					if (multiLocalityName[i].toString().equalsIgnoreCase(entry.getName().toString())) {
						// The "Doesn't Matter" row is never pre-checked from the text and is never
						// counted.
						if (!entry.getName().equals("Doesn't Matter")) {
							entry.setChecked(true);
							selectedCount += 1;
						}
					}
				}

			}
		}
		// Every model is still visible here, so the adapter starts with all rows.
		listAdapter = new ReligionArrayAdapter(activity.getBaseContext());
		for (int i = 0; i < mainlocalityList.size(); i++) {
			Religion store = mainlocalityList.get(i);
			if (store.isVisible()) {
				listAdapter.add(store);
			}
		}
		checkComparator = new MyComparatorB();
		listView.setAdapter(listAdapter);
		pendingNames = new ArrayList<String>();
		final EditText searchField = (EditText) dialog.findViewById(R.id.EditText01);
		// When search is disabled the box is hidden and cleared, so no filter is left over.
		if (showSearch) {
			searchField.setVisibility(View.VISIBLE);
		} else {
			searchField.setVisibility(View.GONE);
			searchField.setText("");
		}
		headerView.setText(activity.getString(headerResId));
		textField.setText(originalText);

		// Fires for the Cancel button and for a back press; only the field text is restored,
		// because the models are rebuilt on the next open anyway.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				textField.setText(originalText);
			}
		});

		// Filtering is split across two callbacks: onTextChanged marks each model visible or
		// hidden, then afterTextChanged, which TextWatcher calls afterwards, rebuilds the adapter
		// from those flags.
		searchField.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				try {
					// Refilling from the full list, rather than removing items, lets rows hidden
					// by an earlier query reappear.
					listAdapter.clear();
					for (int i = 0; i < mainlocalityList.size(); i++) {
						Religion store = mainlocalityList.get(i);
						if (store.isVisible()) {
							listAdapter.add(store);
						}
					}
					listView.setAdapter(listAdapter);
					listAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Case-insensitive substring match in Locale.US. For example, "ab" matches
				// "Cabin", and an empty query makes every row visible.
				searchLength = searchField.getText().length();
				try {
					for (int i = 0; i < mainlocalityList.size(); i++) {
						Religion store = mainlocalityList.get(i);
						if (store.getName().toLowerCase(Locale.US)
								.contains(searchField.getText().toString().toLowerCase(Locale.US))) {
							store.setVisible(true);
						} else {
							store.setVisible(false);
						}
					}
				} catch (Exception e) {
				}
			}
		});

		Button okbtn = (Button) (dialog.findViewById(R.id.okbtn));
		okbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Reads the full list, not the adapter, so checked rows hidden by the current
					// filter are still saved.
					cacheList.clear();
					for (int i = 0; i < mainlocalityList.size(); i++) {
						Religion store = mainlocalityList.get(i);
						if (store.isChecked()) {
							cacheList.add(store.getName());
						}
					}

					// Joining leaves a trailing comma: ["A","B"] gives "A,B,", and the substring
					// up to the last comma turns it into "A,B".
					StringBuffer stuff = new StringBuffer();
					for (int i = 0; i < cacheList.size(); i++) {
						stuff.append(cacheList.get(i) + ",");
					}
					String textAttach = stuff.toString();

					// No checked rows, or any checked name containing "Doesn't Matter", stores
					// just "Doesn't Matter".
					if (textAttach.contains("Doesn't Matter") || textAttach.equals("")) {
						selectedText = "Doesn't Matter";
					} else {
						selectedText = textAttach.substring(0, textAttach.lastIndexOf(","));
					}
					textField.setText(selectedText);
					if (countLabel != null) {
						countLabel.setText(String.format(activity.getString(R.string.searchSelected_lbl), selectedCount));
					}
					dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		Button btncancel = (Button) dialog.findViewById(R.id.cancelbtn);
		btncancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// cancel() rather than dismiss() so the OnCancelListener restores the field text.
				dialog.cancel();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> adapter, View view, int position,
					long id) {
				try {
					// The holder and checkbox tags are set in getView, so this reaches the model
					// of the row currently bound to the clicked view.
					ReligionViewHolder viewHolder = (ReligionViewHolder) view.getTag();
					CheckBox checkBox = viewHolder.getCheckBox();
					Religion store = (Religion) checkBox.getTag();
					store.setChecked(checkBox.isChecked());
					// "Doesn't Matter" unchecks every row in the adapter, which holds only the
					// visible ones. It then checks itself and zeroes the count. Its sortOrder is
					// reapplied because setChecked resets it to 10.
					if (store.getName().equals("Doesn't Matter")) {
						for (int index = 0; index < listAdapter.getCount(); index++) {
							Religion item = listAdapter.getItem(index);
							item.setChecked(false);
						}
						doesntMatterSelected = true;
						store.setChecked(true);
						store.setSortOrder(100);
						selectedCount = 0;
					} else {
						// In single choice, every other visible row is unchecked and the count
						// drops for each one that was checked. In multi choice, only "Doesn't
						// Matter" is unchecked.
						int count = listAdapter.getCount();
						if (singleChoice) {
							for (int i = 0; i < count; i++) {
								Religion item = listAdapter.getItem(i);
								if (item != store) {
									if (item.isChecked() && !item.getName().equals("Doesn't Matter")) {
										selectedCount -= 1;
									}
									item.setChecked(false);
								}
							}
						} else {
							for (int i = 0; i < count; i++) {
								Religion item = listAdapter.getItem(i);
								if (item.getName().equals("Doesn't Matter")) {
									item.setChecked(false);
								}
							}
						}
						// In single-choice mode every other row was just unchecked, so this
						// toggles the clicked row and adjusts the count.
						if(!store.isChecked()) {
							store.setChecked(true);
							selectedCount += 1;
						}else{
							store.setChecked(false);
							selectedCount -= 1;
						}
					}
					// Redraws the rows so getView copies each model's checked flag back onto its
					// checkbox.
					listAdapter.notifyDataSetChanged();

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

	}

	/**
	 * Row model: the name, a checked flag, a visible flag driven by the search box, and a
	 * sortOrder used by the comparators.
	 */
	private static class Religion implements Comparable<Religion> {
		private String name = "";
		private boolean checked = false;
		private boolean visible = true;
		private int sortOrder = 1;

		public Religion() {
		}

		public Religion(String name) {
			this.name = name;
		}

		public Religion(String name, boolean checked) {
			this.name = name;
			this.checked = checked;
		}

		/**
		 * Returns 1 when the other row's sortOrder is higher and 0 otherwise; it never returns a
		 * negative value.
		 */
		@Override
		public int compareTo(Religion that) {
			int STATE_SMALLER = 0;
			int STATE_BIGGER = 1;
			if (that.getSortOrder() > this.getSortOrder())
				return STATE_BIGGER;
			else
				return STATE_SMALLER;

		}

		public String getName() {
			return name;
		}

		public int getSortOrder() {
			return sortOrder;
		}

		public boolean isChecked() {
			return checked;
		}

		public boolean isVisible() {
			return visible;
		}

		/**
		 * Checking sets sortOrder to 10 and unchecking sets it to 1, overwriting any 100 set
		 * before.
		 */
		public void setChecked(boolean checked) {
			this.checked = checked;
			if (checked) {
				sortOrder = 10;
			} else {
				sortOrder = 1;
			}
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setSortOrder(int sortOrder) {
			this.sortOrder = sortOrder;
		}

		public void setVisible(boolean visible) {
			this.visible = visible;
		}

		public String toString() {
			return name;
		}

		/**
		 * Flips only the flag; sortOrder is left unchanged.
		 */
		public void toggleChecked() {
			checked = !checked;
		}
	}

	/**
	 * Holder for the list items.
	 */
	private static class ReligionViewHolder {

		public ReligionViewHolder() {
		}

		/**
		 * Keeps the row's text and checkbox so recycled rows skip findViewById.
		 */
		public ReligionViewHolder(TextView textView, CheckBox checkBox) {
			this.checkBox = checkBox;
			this.textView = textView;
		}

		private CheckBox checkBox;
		private TextView textView;

		/**
		 * @return Checkbox in the row.
		 */
		public CheckBox getCheckBox() {
			return checkBox;
		}

		/**
		 * @return Textview in the row.
		 */
		public TextView getTextView() {
			return textView;
		}

		/**
		 * @param checkBox
		 *            Checkbox.
		 */
		public void setCheckBox(CheckBox checkBox) {
			this.checkBox = checkBox;
		}

		/**
		 * @param textView
		 *            Textview for the row.
		 */
		public void setTextView(TextView textView) {
			this.textView = textView;
		}
	}

	private static class ReligionArrayAdapter extends ArrayAdapter<Religion> {
		private LayoutInflater inflater;

		public ReligionArrayAdapter(Context context) {
			super(context, R.layout.checkspinnerrow, R.id.propitem);

			inflater = LayoutInflater.from(context);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			Religion religion = getItem(position);
			CheckBox checkBox;
			TextView textView;
			// A fresh row gets its holder and checkbox listener once. The listener looks up its
			// model through the checkbox tag at click time, so it stays correct after the view is
			// recycled.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.checkspinnerrow, null);
				textView = (TextView) convertView.findViewById(R.id.propitem);
				checkBox = (CheckBox) convertView.findViewById(R.id.checkitem);

				convertView.setTag(new ReligionViewHolder(textView, checkBox));

				checkBox.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						CheckBox cb = (CheckBox) v;
						Religion store = (Religion) cb.getTag();
						// Applies the same "Doesn't Matter" rule as the list-row handler, starting
						// from the model's current checked state.
						if (store.getName().equals("Doesn't Matter")) {
							for (int i = 0; i < listAdapter.getCount(); i++) {
								Religion item = listAdapter.getItem(i);
								item.setChecked(false);
							}
							doesntMatterSelected = true;
							store.setChecked(true);
							store.setSortOrder(100);
							selectedCount = 0;
						} else {
							int count = listAdapter.getCount();
							if (singleChoice) {
								for (int i = 0; i < count; i++) {
									Religion item = listAdapter.getItem(i);
									if (item != store) {
										if (item.isChecked() && !item.getName().equals("Doesn't Matter")) {
											selectedCount -= 1;
										}
										item.setChecked(false);
									}
								}
							} else {
								for (int i = 0; i < count; i++) {
									Religion item = listAdapter.getItem(i);
									if (item.getName().equals("Doesn't Matter")) {
										item.setChecked(false);
									}
								}
							}
							// Toggles the clicked row and moves the count by one. For example,
							// with 2 checked, clicking an unchecked row gives 3.
							if (!(store.isChecked())) {
								store.setChecked(true);
								selectedCount += 1;
							} else {
								store.setChecked(false);
								selectedCount -= 1;
							}
						
						}
						// The CheckBox has already toggled itself; this redraw makes every row
						// show its model's state instead.
						listAdapter.notifyDataSetChanged();

					}
				});
			} else {
				ReligionViewHolder religionViewHolder = (ReligionViewHolder) convertView.getTag();
				checkBox = religionViewHolder.getCheckBox();
				textView = religionViewHolder.getTextView();
			}
			// Rebinding on every call points a recycled checkbox at the current model and shows
			// that model's state.
			checkBox.setTag(religion);
			checkBox.setChecked(religion.isChecked());
			textView.setText(religion.getName());
			return convertView;
		}
	}

	ArrayList<String> pendingNames;

	/**
	 * Orders rows by sortOrder descending, then by name ascending. For example, rows with
	 * sortOrders 100, 1, 10 sort as 100, 10, 1, and rows with equal sortOrder sort by name, so "A"
	 * comes before "B".
	 */
	private class MyComparatorB implements Comparator<Religion> {
		@Override
		public int compare(Religion o1, Religion o2) {
			if (o1.getSortOrder() == o2.getSortOrder()) {
				return o1.getName().compareTo(o2.getName());
			} else if (o1.getSortOrder() > o2.getSortOrder()) {
				return -1;
			} else {
				return 1;
			}
		}
	}

}
