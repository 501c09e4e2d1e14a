package com.stripe.param;

import com.google.gson.annotations.SerializedName;
import com.stripe.net.ApiRequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;

/**
 * Fields stay null unless a builder call sets them, and instances only come from Builder.build().
 */
@Getter
public class QuoteRetrieveParams extends ApiRequestParams {
  @SerializedName("expand")
  List<String> expand;

  /**
   * Map of extra parameters.
   */
  @SerializedName("_stripe_java_extra_param_key")
  Map<String, Object> extraParams;

  /**
   * The list and map are stored as given, not copied.
   */
  private QuoteRetrieveParams(List<String> expand, Map<String, Object> extraParams) {
    this.expand = expand;
    this.extraParams = extraParams;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static class Builder {
    private List<String> expand;

    private Map<String, Object> extraParams;

    /*
     * Add all elements to the `expand` list for the
     * param: expand
     */
    public Builder addAllExpand(List<String> expand) {
      // The list is created lazily, so expand stays null when nothing is added. Passing a null
      // list throws a NullPointerException from addAll.
      if (this.expand == null) {
        this.expand = new ArrayList<>();
      }

      this.expand.addAll(expand);

      return this;
    }

    /*
     * Add an element to `expand` list.
     * A list is initialized for the first `add/addAll` call, and subsequent calls adds
     * additional elements to the original list.
     */
    public Builder addExpand(String element) {
      if (this.expand == null) {
        this.expand = new ArrayList<>();
      }

      this.expand.add(element);

      return this;
    }

    /*
     * Finalize and obtain parameter instance from this builder.
     */
    public QuoteRetrieveParams build() {
      // The builder's own list and map are handed over, so later add or put calls on this builder
      // also change instances already built.
      return new QuoteRetrieveParams(this.expand, this.extraParams);
    }

    /*
     * Add all key/value pairs of the given map to `extraParams` map.  A map is initialized for the first `put/putAll` call,
     * and subsequent calls add additional key/value pairs to the original map.
     */
    public Builder putAllExtraParam(Map<String, Object> map) {
      // A null map throws a NullPointerException from putAll. Keys already present are overwritten
      // by the new values.
      if (this.extraParams == null) {
        this.extraParams = new HashMap<>();
      }
      this.extraParams.putAll(map);
      return this;
    }

    /*
     * Add a key/value pair to `extraParams` map.  A map is initialized for the first `put/putAll` call,
     * and subsequent calls add additional key/value pairs to the original map.
     */
    public Builder putExtraParam(String key, Object value) {
      // Putting the same key again replaces the earlier value.
      if (this.extraParams == null) {
        this.extraParams = new HashMap<>();
      }
      this.extraParams.put(key, value);
      return this;
    }
  }
}
