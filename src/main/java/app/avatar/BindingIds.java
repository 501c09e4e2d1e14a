/*
 * Exposes one shared integer constant, `profileAvatarId`, to this package.
 */
package app.avatar;

public class BindingIds {
  public static final int profileAvatarId = 53;
}
