package de.talrator.v5.re.shared;

import java.sql.Connection;

/**
 * The local SQL database of an RE, as the tables of re.shared (e.g. DataObjectBackupInfo) use it:
 * a connection, plain updates and the versions of the tables.
 */
public interface SqlDatabaseHandler
{
	public Connection getConnection();

	/**
	 * @return 0 on success, otherwise an error code
	 */
	public int executeSqlUpdate(String query);

	/**
	 * @return 0 on success, otherwise an error code
	 */
	public int dropTable(String tableName);

	/**
	 * The version stored for the table, null if none is stored
	 */
	public String getTableVersion(String tableName);

	public void updateTableVersion(String tableName, String tableVersion);
}
