package com.valvito.sm.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The local database of lookup lists (height, religion, location, marital status, mother tongue),
 * built on first use from the statements in assets/smdb.sql.
 */
public class SMDBHandler extends SQLiteOpenHelper {

	private static final String DB_NAME = "smdb.db";
	private static final String DB_SQL = "smdb.sql";
	private static final int DB_VERSION = 1;

	private Context context;
	private SQLiteDatabase database;

	public SMDBHandler(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.context = context;
	}

	/**
	 * Builds the database unless it is already there.
	 */
	public void createDatabase() {
		getWritableDatabase();
	}

	/**
	 * One statement per ';' at a line's end; lines starting with "--" are comments.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(DB_SQL), "UTF-8"));
			StringBuilder statement = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.trim().startsWith("--")) {
					continue;
				}
				statement.append(line).append('\n');
				if (line.trim().endsWith(";")) {
					db.execSQL(statement.toString());
					statement.setLength(0);
				}
			}
			reader.close();
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read " + DB_SQL, e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void open() {
		database = getReadableDatabase();
	}

	/**
	 * The rows of a table, each one the values of the columns asked for, in that order; null when
	 * no row matches. orderBy may be null for the table's own order.
	 */
	public List<String[]> selectAll(String table, String[] columns, String selection, String orderBy) {
		Cursor cursor = database.query(table, columns, selection, null, null, null, orderBy);
		List<String[]> rows = new ArrayList<String[]>();
		while (cursor.moveToNext()) {
			String[] row = new String[columns.length];
			for (int i = 0; i < columns.length; i++) {
				row[i] = cursor.getString(i);
			}
			rows.add(row);
		}
		cursor.close();
		return rows.isEmpty() ? null : rows;
	}
}
