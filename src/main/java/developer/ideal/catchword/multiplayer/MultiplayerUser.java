/*
 * Declares a stateless class whose only member is a public no-argument constructor.
 */
package developer.ideal.catchword.multiplayer;

public class MultiplayerUser {
    public MultiplayerUser() {}
}
