/*
 * Declares an empty public class with no fields or methods.
 */
package developer.ideal.catchword;

public class AdmobInter {
}
