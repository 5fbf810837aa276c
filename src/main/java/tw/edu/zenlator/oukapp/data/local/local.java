/*
 * Declares an empty class with no fields or methods.
 */
package tw.edu.zenlator.oukapp.data.local;

public class local {
}
