package app.security.jose;

import java.io.Serializable;

public final class JoseObjectType implements Serializable {

  /**
   * The object type string.
   */
  private final String type;


  // Creates the 'JOSE', 'JOSE+JSON' and 'JWT' object types without keeping them.
  static {
    new JoseObjectType("JOSE");
    new JoseObjectType("JOSE+JSON");
    new JoseObjectType("JWT");
  }


  /**
   * Creates a new JOSE object type with the specified type string.
   *
   * @param type The type string. Must not be {@code null}.
   */
  public JoseObjectType(final String type) {

    if (type == null)
      throw new IllegalArgumentException("The object type must not be null");

    this.type = type;
  }


  @Override
  public boolean equals(Object object) {

    // Matching ignores case, so "jwt" equals "JWT". hashCode lowercases the type so that equal
    // objects hash alike.
    return object instanceof JoseObjectType && type.equalsIgnoreCase(((JoseObjectType) object).type);
  }


  @Override
  public int hashCode() {

    return type.toLowerCase().hashCode();
  }


  @Override
  public String toString() {

    return type;
  }
}
