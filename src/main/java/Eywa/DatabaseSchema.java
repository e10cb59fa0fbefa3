package Eywa;

/**
 * Name, version and tables of a Database.
 */
public interface DatabaseSchema {
    String getName();

    int getVersion();

    TableBase[] getTables();
}
