/*
 * Declares an empty abstract base type with no members or behavior.
 */
package Eywa;

public abstract class AbstractEntry {

}
