package vn.com.telremex.database;

/**
 * String helpers that DBInstance builds its SQL with.
 */
public class DBQueryBuilder {

	public static void appendSelect(StringBuilder q) {
		q.append("SELECT ");
	}

	/** "table.c1, table.c2, ..." */
	public static void appendColumns(StringBuilder q, String table, String[] columns) {
		for (int i = 0; i < columns.length; i++) {
			if (i > 0) {
				q.append(", ");
			}
			q.append(getColumnString(table, columns[i]));
		}
	}

	public static String getColumnString(String table, String column) {
		return table + "." + column;
	}

	/** The name goes inside [ ], so "MAIN].[ZSONGS" gives [MAIN].[ZSONGS]. */
	public static void appendTables(StringBuilder q, String table) {
		q.append(" FROM [").append(table).append("]");
	}

	public static void appendInnerJoin(StringBuilder q, String table, String onClause) {
		q.append(" INNER JOIN [").append(table).append("] ON ").append(onClause);
	}

	/**
	 * Appends " WHERE " and the format, in which each %K takes the next argument as a column name
	 * and each %@ the next as a value (numbers as they are, text quoted).
	 */
	public static void appendWhereFromFormat(StringBuilder q, String format, Object[] args) {
		q.append(" WHERE ");
		int arg = 0;
		for (int i = 0; i < format.length(); i++) {
			char c = format.charAt(i);
			if (c == '%' && i + 1 < format.length() && (format.charAt(i + 1) == 'K' || format.charAt(i + 1) == '@')) {
				Object value = args[arg++];
				if (format.charAt(i + 1) == '@' && !(value instanceof Number)) {
					q.append('\'').append(String.valueOf(value).replace("'", "''")).append('\'');
				} else {
					q.append(value);
				}
				i++;
			} else {
				q.append(c);
			}
		}
	}

	public static void appendGroupBy(StringBuilder q, String column) {
		q.append(" GROUP BY ").append(column);
	}

	public static void appendLimitOffset(StringBuilder q, int limit, int offset) {
		q.append(" LIMIT ").append(limit).append(" OFFSET ").append(offset);
	}
}
