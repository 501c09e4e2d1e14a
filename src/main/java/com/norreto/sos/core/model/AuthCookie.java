/*
 * Gson-mapped authentication reply carrying a cookie value and name, the User it belongs to and a
 * server Error; isValid tests that the user, its email and the cookie are present, and toString
 * dumps all four fields.
 */
package com.norreto.sos.core.model;

import com.google.gson.annotations.SerializedName;

import app.util.CoreUtils;

import java.io.Serializable;

public class AuthCookie implements Serializable {

  private static final long serialVersionUID = 2541710933570964810L;

  @SerializedName("cookie")
  public String cookie;

  @SerializedName("cookie_name")
  public String cookieName;

  @SerializedName("user")
  public User user;

  @SerializedName("error")
  public Error error;

  /**
   * cookieName and error are not checked, so a reply that has both an error and a cookie with a
   * user email still counts as valid.
   */
  public boolean isValid() {
    return (user != null
        && !CoreUtils.hasEmptyValue(user.email)
        && !CoreUtils.hasEmptyValue(cookie));
  }

  @Override
  public String toString() {
      return new StringBuilder()
              .append("AuthCookie{")
              .append("cookie='").append(cookie).append('\'')
              .append(", cookieName='").append(cookieName).append('\'')
              .append(", user=").append(user)
              .append(", error=").append(error)
              .append('}')
              .toString();
  }
}
