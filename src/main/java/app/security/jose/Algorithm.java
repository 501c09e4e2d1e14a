/*
 * Wraps a non-null algorithm name as a serializable value whose equality, hash and string form all
 * come from that name alone; constructors reject null, while the factory passes null through.
 */
package app.security.jose;

import com.nimbusds.jose.Requirement;

import java.io.Serializable;

/**
 * A {@code String} based Algorithm.
 */
public class Algorithm implements Serializable {
/**
   * The {@code "none"} algorithm.
   */
  public static final Algorithm NONE = new Algorithm("none", Requirement.REQUIRED);

  private final String name;

  public Algorithm(String algorithmName) {
    this(algorithmName, null);
  }

  public Algorithm(String algorithmName, Requirement requirement) {
    if (algorithmName == null) {
      throw new IllegalArgumentException("The algorithm name must not be null");
    }

    this.name = algorithmName;
  }

  /**
   * Returns null for a null name instead of throwing as the constructor would.
   */
  public static Algorithm of(String name) {
    if (name == null) return null;
    return new Algorithm(name);
  }

  /**
   * Returns the algorithm name.
   *
   * @return the algorithm name; will not be null.
   */
  public final String getName() {
    return name;
  }

  @Override
  public boolean equals(Object obj) {
    // toString is final and returns the name, so any two Algorithm instances, subclasses included,
    // with the same name compare equal.
    return obj instanceof Algorithm && toString().equals(obj.toString());
  }

  @Override
  public final int hashCode() {
    return name.hashCode();
  }

  @Override
  public final String toString() {
    return name;
  }
}
