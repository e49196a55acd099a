/*
 * Declares a public class whose body has no members at all.
 */
package developer.ideal.catchword;

public class AdmobReward {
}
