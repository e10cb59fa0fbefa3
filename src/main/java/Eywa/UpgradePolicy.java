package Eywa;

/**
 * What Database.onUpgrade does with the tables of an older version.
 */
public enum UpgradePolicy {
    /** Drop and create every table (DatabaseHelper backs the rows up first and restores them). */
    DROP_CREATE
}
