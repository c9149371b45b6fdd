/*
 * Base open helper that turns a Table's schema into a CREATE TABLE statement, reading column
 * names, types and extra SQL through SchemeInterpretator; subclasses supply the create and upgrade
 * logic.
 */
package com.ua.selvirex.contacthdwidgets.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ua.selvirex.contacthdwidgets.utils.L;

import java.util.Iterator;
import java.util.Map;

public abstract class AppSQLiteOpenHelper extends SQLiteOpenHelper {

	public AppSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
	
	/**
	 * Returns true when the schema yields no columns and false when a full statement was appended;
	 * on true the builder still holds an unfinished CREATE TABLE prefix, so callers clear it
	 * before reuse.
	 */
	protected boolean appendCreateTableSQL(StringBuilder stringBuilder, Table table) {
		boolean isEmpty = true;
		
		SchemeInterpretator interpretator = new SchemeInterpretator(table.getSchema());

		stringBuilder.append("CREATE TABLE ");
		stringBuilder.append(table.getName());
		stringBuilder.append(" (");
		
		StringBuilder contentSb = new StringBuilder(1024);
		Map<String, String> map = interpretator.getColumnsMap();
		Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, String> entry = iterator.next();
			// Columns are joined as name type with commas in the map's iteration order, e.g. name
			// TEXT,age INTEGER.
			if (contentSb.length() > 0) {
				contentSb.append(",");
			}
			
			contentSb.append(entry.getKey());
			contentSb.append(" ");
			contentSb.append(entry.getValue());
		}
		
		if (contentSb.length() > 0) {
			isEmpty = false;
			stringBuilder.append(contentSb.toString());
			
			String sql = interpretator.getCustomSql();
			if ((sql != null) && (sql.length() > 0)) {
				// Extra SQL is appended right after the last column, with no separator added.
				stringBuilder.append(sql);
			}
			stringBuilder.append(")");
			
			L.e(getClass().getSimpleName(), stringBuilder.toString());
		}
		
		return isEmpty;
	}

}
