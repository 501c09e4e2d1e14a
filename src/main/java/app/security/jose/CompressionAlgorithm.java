package app.security.jose;

import java.io.Serializable;

public final class CompressionAlgorithm implements Serializable {

  /**
   * DEFLATE algorithm.
   */
  public static final CompressionAlgorithm DEF = new CompressionAlgorithm("DEF");


  /**
   * The name.
   */
  private final String name;


  /**
   * Creates a new compression algorithm with the specified name.
   *
   * @param name The name. Must not be {@code null}.
   */
  public CompressionAlgorithm(String name) {

    if (name == null)
      throw new IllegalArgumentException("The compression algorithm name must not be null");

    this.name = name;
  }


  @Override
  public boolean equals(Object object) {

    // Instances with the same name are equal, for example new CompressionAlgorithm("DEF") equals
    // DEF. The comparison is case-sensitive.
    return object instanceof CompressionAlgorithm && toString().equals(object.toString());
  }


  @Override
  public int hashCode() {

    return name.hashCode();
  }


  @Override
  public String toString() {

    return name;
  }
}
