/*
 * Supported languages, each returning its two-letter ISO 639-1 code through getCode.
 */
package app.utils;

public enum Language {
  ENGLISH("en"),FRENCH("fr"),HINDI("hi"),SPANISH("es"),ARABIC("ar");
 private final String  code;

  private Language(String  code) {
      this.code = code;
  }

  public final String getCode() {
      return this.code;
  }
}
