/*
 * Declares an empty class with no fields or methods.
 */
package jp.selvedex.avsoft.android.icontrolav2.connection;

public final class Placeholder {
}
