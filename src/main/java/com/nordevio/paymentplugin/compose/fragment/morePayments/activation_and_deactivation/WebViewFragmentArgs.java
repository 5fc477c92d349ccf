/*
 * Carries five string navigation arguments for a web-view screen in a private map, and converts
 * them to and from a Bundle or a SavedStateHandle. The two static factories fill every key: a
 * missing type becomes an empty string, and each of the other four missing keys becomes the
 * literal text "null". The Builder fills only the keys whose setters were called. toBundle and
 * toSavedStateHandle write those same defaults for absent keys, so their output always holds all
 * five keys. equals compares key presence as well as values, while hashCode uses only the values.
 */
package com.nordevio.paymentplugin.compose.fragment.morePayments.activation_and_deactivation;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class WebViewFragmentArgs implements NavArgs {
  /**
   * Keyed by argument name, with String or null values; each instance and each Builder owns its
   * own map.
   */
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  private WebViewFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private WebViewFragmentArgs(HashMap argumentsMap) {
    // Copies the Builder's entries, so later setter calls on that Builder do not change this
    // instance.
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  public static WebViewFragmentArgs fromBundle(Bundle bundle) {
    WebViewFragmentArgs __result = new WebViewFragmentArgs();
    // Sets the class loader the Bundle uses if it must unparcel its contents before these keys are
    // read.
    bundle.setClassLoader(WebViewFragmentArgs.class.getClassLoader());
    // type is the only argument that rejects null: a key that is present but null throws, and an
    // absent key becomes the empty string.
    if (bundle.containsKey("type")) {
      String type;
      type = bundle.getString("type");
      if (type == null) {
        throw new IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("type", type);
    } else {
      __result.arguments.put("type", "");
    }
    if (bundle.containsKey("transactionId")) {
      String transactionId;
      transactionId = bundle.getString("transactionId");
      // A present key keeps its value even when that value is null; only an absent key gets the
      // text "null".
      __result.arguments.put("transactionId", transactionId);
    } else {
      // An empty Bundle therefore yields type "" and the four other arguments set to the
      // four-character string "null", which is not a Java null.
      __result.arguments.put("transactionId", "null");
    }
    if (bundle.containsKey("endCustomer")) {
      String endCustomer;
      endCustomer = bundle.getString("endCustomer");
      __result.arguments.put("endCustomer", endCustomer);
    } else {
      __result.arguments.put("endCustomer", "null");
    }
    if (bundle.containsKey("customer")) {
      String customer;
      customer = bundle.getString("customer");
      __result.arguments.put("customer", customer);
    } else {
      __result.arguments.put("customer", "null");
    }
    if (bundle.containsKey("productKey")) {
      String productKey;
      productKey = bundle.getString("productKey");
      __result.arguments.put("productKey", productKey);
    } else {
      __result.arguments.put("productKey", "null");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public static WebViewFragmentArgs fromSavedStateHandle(SavedStateHandle savedStateHandle) {
    // Mirrors fromBundle key for key and with the same defaults, but reads from a SavedStateHandle
    // and needs no class loader.
    WebViewFragmentArgs __result = new WebViewFragmentArgs();
    if (savedStateHandle.contains("type")) {
      String type;
      // The typed get casts the stored value to String, so a non-String value under this key fails
      // here with a ClassCastException.
      type = savedStateHandle.get("type");
      if (type == null) {
        throw new IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("type", type);
    } else {
      __result.arguments.put("type", "");
    }
    if (savedStateHandle.contains("transactionId")) {
      String transactionId;
      transactionId = savedStateHandle.get("transactionId");
      __result.arguments.put("transactionId", transactionId);
    } else {
      __result.arguments.put("transactionId", "null");
    }
    if (savedStateHandle.contains("endCustomer")) {
      String endCustomer;
      endCustomer = savedStateHandle.get("endCustomer");
      __result.arguments.put("endCustomer", endCustomer);
    } else {
      __result.arguments.put("endCustomer", "null");
    }
    if (savedStateHandle.contains("customer")) {
      String customer;
      customer = savedStateHandle.get("customer");
      __result.arguments.put("customer", customer);
    } else {
      __result.arguments.put("customer", "null");
    }
    if (savedStateHandle.contains("productKey")) {
      String productKey;
      productKey = savedStateHandle.get("productKey");
      __result.arguments.put("productKey", productKey);
    } else {
      __result.arguments.put("productKey", "null");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public String getType() {
    // Returns null only for a Builder-built instance whose setType was never called, because only
    // the factories fill in defaults.
    return (String) arguments.get("type");
  }

  @SuppressWarnings("unchecked")
  public String getTransactionId() {
    // A null here means either a stored null or a key the Builder never set; the text "null" means
    // the key was absent from the source container.
    return (String) arguments.get("transactionId");
  }

  @SuppressWarnings("unchecked")
  public String getEndCustomer() {
    return (String) arguments.get("endCustomer");
  }

  @SuppressWarnings("unchecked")
  public String getCustomer() {
    return (String) arguments.get("customer");
  }

  @SuppressWarnings("unchecked")
  public String getProductKey() {
    return (String) arguments.get("productKey");
  }

  @SuppressWarnings("unchecked")
  public Bundle toBundle() {
    // Writes every key, using fromBundle's defaults for keys missing from the map: a Builder-built
    // instance with no setters called gives type "" and the other four as "null".
    Bundle __result = new Bundle();
    if (arguments.containsKey("type")) {
      String type = (String) arguments.get("type");
      __result.putString("type", type);
    } else {
      __result.putString("type", "");
    }
    if (arguments.containsKey("transactionId")) {
      String transactionId = (String) arguments.get("transactionId");
      // A stored null is written as a null string, which fromBundle reads back as null rather than
      // as "null".
      __result.putString("transactionId", transactionId);
    } else {
      __result.putString("transactionId", "null");
    }
    if (arguments.containsKey("endCustomer")) {
      String endCustomer = (String) arguments.get("endCustomer");
      __result.putString("endCustomer", endCustomer);
    } else {
      __result.putString("endCustomer", "null");
    }
    if (arguments.containsKey("customer")) {
      String customer = (String) arguments.get("customer");
      __result.putString("customer", customer);
    } else {
      __result.putString("customer", "null");
    }
    if (arguments.containsKey("productKey")) {
      String productKey = (String) arguments.get("productKey");
      __result.putString("productKey", productKey);
    } else {
      __result.putString("productKey", "null");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public SavedStateHandle toSavedStateHandle() {
    // Uses the same key set and defaults as toBundle, but writes into a fresh SavedStateHandle.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("type")) {
      String type = (String) arguments.get("type");
      __result.set("type", type);
    } else {
      __result.set("type", "");
    }
    if (arguments.containsKey("transactionId")) {
      String transactionId = (String) arguments.get("transactionId");
      __result.set("transactionId", transactionId);
    } else {
      __result.set("transactionId", "null");
    }
    if (arguments.containsKey("endCustomer")) {
      String endCustomer = (String) arguments.get("endCustomer");
      __result.set("endCustomer", endCustomer);
    } else {
      __result.set("endCustomer", "null");
    }
    if (arguments.containsKey("customer")) {
      String customer = (String) arguments.get("customer");
      __result.set("customer", customer);
    } else {
      __result.set("customer", "null");
    }
    if (arguments.containsKey("productKey")) {
      String productKey = (String) arguments.get("productKey");
      __result.set("productKey", productKey);
    } else {
      __result.set("productKey", "null");
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    WebViewFragmentArgs that = (WebViewFragmentArgs) object;
    // Key presence is checked before the values: a Builder-built instance missing transactionId
    // differs from one storing null for it, even though both getters return null.
    if (arguments.containsKey("type") != that.arguments.containsKey("type")) {
      return false;
    }
    if (getType() != null ? !getType().equals(that.getType()) : that.getType() != null) {
      return false;
    }
    if (arguments.containsKey("transactionId") != that.arguments.containsKey("transactionId")) {
      return false;
    }
    if (getTransactionId() != null ? !getTransactionId().equals(that.getTransactionId()) : that.getTransactionId() != null) {
      return false;
    }
    if (arguments.containsKey("endCustomer") != that.arguments.containsKey("endCustomer")) {
      return false;
    }
    if (getEndCustomer() != null ? !getEndCustomer().equals(that.getEndCustomer()) : that.getEndCustomer() != null) {
      return false;
    }
    if (arguments.containsKey("customer") != that.arguments.containsKey("customer")) {
      return false;
    }
    if (getCustomer() != null ? !getCustomer().equals(that.getCustomer()) : that.getCustomer() != null) {
      return false;
    }
    if (arguments.containsKey("productKey") != that.arguments.containsKey("productKey")) {
      return false;
    }
    if (getProductKey() != null ? !getProductKey().equals(that.getProductKey()) : that.getProductKey() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Only values feed the hash, which keeps equal instances hashing alike. An instance whose five
    // values are all null hashes to 31^5 = 28629151.
    result = 31 * result + (getType() != null ? getType().hashCode() : 0);
    result = 31 * result + (getTransactionId() != null ? getTransactionId().hashCode() : 0);
    result = 31 * result + (getEndCustomer() != null ? getEndCustomer().hashCode() : 0);
    result = 31 * result + (getCustomer() != null ? getCustomer().hashCode() : 0);
    result = 31 * result + (getProductKey() != null ? getProductKey().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // A Builder key that was never set and a stored null both print as null, and so does the
    // defaulted text "null", so the three cases look the same here.
    return "WebViewFragmentArgs{"
        + "type=" + getType()
        + ", transactionId=" + getTransactionId()
        + ", endCustomer=" + getEndCustomer()
        + ", customer=" + getCustomer()
        + ", productKey=" + getProductKey()
        + "}";
  }

  /**
   * Collects arguments in its own map; each setter returns this for chaining, and build copies the
   * map into a new instance.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(WebViewFragmentArgs original) {
      // Copies the original's entries, so editing this Builder leaves the original unchanged.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder() {
    }

    @NonNull
    public WebViewFragmentArgs build() {
      // Applies no defaults: keys never set stay absent. Each call yields a separate instance with
      // its own copy of the map.
      WebViewFragmentArgs result = new WebViewFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setType(@NonNull String type) {
      // Enforces the non-null rule at run time, since the annotation alone does not stop a null
      // argument.
      if (type == null) {
        throw new IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("type", type);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setTransactionId(@Nullable String transactionId) {
      // A null is stored as a real entry, so the key counts as present in equals and is written as
      // null by toBundle.
      this.arguments.put("transactionId", transactionId);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setEndCustomer(@Nullable String endCustomer) {
      this.arguments.put("endCustomer", endCustomer);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setCustomer(@Nullable String customer) {
      this.arguments.put("customer", customer);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setProductKey(@Nullable String productKey) {
      this.arguments.put("productKey", productKey);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getType() {
      // Returns null until setType is called, unless the Builder was copied from an instance,
      // because the map starts empty.
      return (String) arguments.get("type");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getTransactionId() {
      return (String) arguments.get("transactionId");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getEndCustomer() {
      return (String) arguments.get("endCustomer");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getCustomer() {
      return (String) arguments.get("customer");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getProductKey() {
      return (String) arguments.get("productKey");
    }
  }
}
