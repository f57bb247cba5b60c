/*
 * Declares an empty public class with no fields or methods.
 */
package app.garrora.com.support;

public class Ads {

}
