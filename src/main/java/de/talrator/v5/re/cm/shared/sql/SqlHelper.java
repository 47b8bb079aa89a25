package de.talrator.v5.re.cm.shared.sql;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Helper to create SQL statements.
 * 
 */
public class SqlHelper {

    /**
     * Build a string from a Collections of strings separated by comma.
     *
     * @param   parameters Collection of strings.
     *
     * @return  String built from Collections of strings.
     */
    private static String join( Collection< String > parameters ) {

        // A null collection yields an empty string, so the caller gets empty parentheses rather
        // than an exception.
        if ( parameters == null ) {
            return "";
        }

        StringBuilder result = new StringBuilder();

        for ( String s : parameters ) {

            // The separator is added only after something has been appended, so ["a", "b"] gives
            // "a,b" with no leading or trailing comma.
            if ( result.length() != 0 ) {
                result.append( "," );
            }

            result.append( s );
        }

        return result.toString();
    }

    /**
     * Creates an insert sql statement.
     *
     * @param   tablename The table name.
     * @param   paramsMap Map with database values.
     *
     * @return  insert sql command to write in database.
     */
    public static String buildInsertQuery( String tablename, Map< String, String > paramsMap ) {

        // Keys and values are iterated from the same map, so the n-th column name lines up with
        // the n-th value.
        return "INSERT INTO " + tablename + " ( " + join( paramsMap.keySet() ) + " ) VALUES  ( " + join( paramsMap.values() )
                       + " )";
    }

    /**
     * Creates a create table sql statement.
     *
     * @param   tablename The table name.
     * @param   columns Columns to create in database.
     *
     * @return  create table statement for database.
     */
    public static String buildCreateTableQuery( String tablename, List< String > columns ) {

        // Columns are joined as given, so ["id INT", "name TEXT"] gives "CREATE TABLE t ( id
        // INT,name TEXT )".
        return "CREATE TABLE " + tablename + " ( " + join( columns ) + " )";
    }
}
