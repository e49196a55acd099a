/*
 * Declares an empty class with no fields or behaviour.
 */
package developer.ideal.catchword;

public class ColonyInter {
}
