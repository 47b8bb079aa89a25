package de.talrator.v5.shared.jdbc;

import de.talrator.v5.shared.SystemTimeProvider;

import java.sql.Connection;
import java.util.concurrent.ConcurrentHashMap;

/** Allows a maximum lifetime for connections. Connection is valid until this expired. */
public class ConnectionLifeTime {

    /** Hashmap with maximum lifetime. */
    private final ConcurrentHashMap<Connection, Long> connectionMap = new ConcurrentHashMap<>();

    /** Provides the current system time in milliseconds. */
    private final SystemTimeProvider systemTimeProvider;

    /** Minimum of connection lifetime in milliseconds that can be used. */
    private final long minConnectionLifeTime;

    /** Maximum of connection lifetime in milliseconds that can be used. */
    private final long maxConnectionLifeTime;

    /**
     *
     * @param systemTime SystemTime to get current system milliseconds.
     * @param minConnectionLifeTimeMilliseconds Min connectionLifeTime
     * @param maxConnectionLifeTimeMilliseconds Max connectionLifeTime
     */
    public ConnectionLifeTime(
            SystemTimeProvider systemTime, long minConnectionLifeTimeMilliseconds, long maxConnectionLifeTimeMilliseconds) {
        this.systemTimeProvider = systemTime;
        this.minConnectionLifeTime = minConnectionLifeTimeMilliseconds;
        this.maxConnectionLifeTime = maxConnectionLifeTimeMilliseconds;
    }

    /** Register a new connection and set the maximum lifetime. */
    public void registerConnection(Connection connection) {
        // newConnection may pass null after all retries failed, and that must not end up in the
        // map.
        if (connection == null) {
            return;
        }

        // The lifetime is drawn uniformly from [min, max), since Math.random is below 1. With 7
        // and 8 days a connection expires 7 days plus up to 24 hours after registration, so
        // connections opened together do not all expire at once.
        long delta = maxConnectionLifeTime - minConnectionLifeTime;
        // connectionLifetime is well distributed between minConnectionLifeTime and maxConnectionLifeTime
        long connectionLifetime = (long) (Math.random() * delta) + minConnectionLifeTime;
        // putIfAbsent keeps the first deadline; registering the same connection again does not
        // extend its life.
        connectionMap.putIfAbsent(connection, (systemTimeProvider.currentTimeMillis() + connectionLifetime));
    }

    /** Unregister the connection from the registry. */
    public void unregisterConnection(Connection connection) {
        if (connection == null) {
            return;
        }
        connectionMap.remove(connection);
    }

    /**
     * Returns true if connection was found in registry and is still valid, otherwise false.
     *
     * @param connection Connection to be checked for validity
     * @return true if connection is still valid, false otherwise
     */
    public boolean isConnectionValid(Connection connection) {
        if (connection == null) {
            return false;
        }
        Long expiredTime = connectionMap.get(connection);
        if (expiredTime != null) {
            // Still valid at exactly the deadline millisecond. A connection that was never
            // registered, or was unregistered, always counts as expired.
            return systemTimeProvider.currentTimeMillis() <= expiredTime;
        }

        return false;
    }
}
