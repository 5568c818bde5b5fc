/*
 * Stores the signed-in user, postcode, address, the order's restaurant, last-order flags, the
 * intro flag, cuisines, the payment method and site settings in one private SharedPreferences
 * file. Objects pass through a single Gson as JSON strings in read and write, so a key that is
 * missing reads as null and writing null removes the key. Writes use apply, which updates the
 * in-memory values at once and saves to disk later. The cart is the one exception: it is read from
 * the app's Room database.
 */
package com.alvarix.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alvarix.base.MyApp;
import com.alvarix.local.database.AppDatabase;
import com.alvarix.model.AddressModel;
import com.alvarix.model.CartItem;
import com.alvarix.model.Cuisine;
import com.alvarix.model.PaymentMethod;
import com.alvarix.model.Postcode;
import com.alvarix.model.Referral;
import com.alvarix.model.Restaurant;
import com.alvarix.model.SiteSetting;
import com.alvarix.model.User;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/** The app's settings and the signed-in user, kept as JSON in SharedPreferences. */
public class MyPreferences {
    /**
     * These are the keys in the preferences file; renaming one leaves values saved under the old
     * name unread.
     */
    private static final String USER = "logged_in_user";
    private static final String POSTCODE = "current_postcode";
    private static final String ADDRESS = "current_address";
    private static final String ORDER_RESTAURANT = "order_restaurant";
    private static final String LAST_ORDER_ID = "last_order_id";
    private static final String LAST_ORDER_CLEARED = "last_order_cleared";
    private static final String INTRO_SKIPPED = "intro_skipped";
    private static final String REFERRAL = "saved_referral";
    private static final String SITE_SETTING = "site_setting";
    private static final String CUISINES = "cuisines";
    private static final String PAYMENT_METHOD = "payment_method";
    private static final String FCM_TOKEN = "fcm_token";

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public MyPreferences(Context context) {
        preferences = context.getSharedPreferences("alvarix_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Returns null when the key was never written or was removed; otherwise the stored JSON is
     * parsed into type.
     */
    private <T> T read(String key, Class<T> type) {
        String json = preferences.getString(key, null);
        return json == null ? null : gson.fromJson(json, type);
    }

    /**
     * Null removes the key instead of storing JSON, so a later read returns null.
     */
    private void write(String key, Object value) {
        if (value == null) preferences.edit().remove(key).apply();
        else preferences.edit().putString(key, gson.toJson(value)).apply();
    }

    public User getLoggedInUser() { return read(USER, User.class); }

    public void saveLoggedInUser(User user) { write(USER, user); }

    /**
     * Signed in only means a User object is stored; nothing else is checked here.
     */
    public boolean isLoggedIn() { return getLoggedInUser() != null; }

    /** Signs the user out: the user and everything kept for them go; the intro and the postcode stay. */
    public void logout() {
        // These are read before clear wipes them. Site settings are restored too, so the app still
        // has them after sign-out.
        boolean introSkipped = isIntroSkipped();
        Postcode postcode = getCurrentPostcode();
        SiteSetting siteSetting = getSiteSetting();
        // clear removes every key, including the FCM token and last-order state. If no postcode
        // was saved, saveCurrentPostcode(null) below just removes that key again.
        preferences.edit().clear().apply();
        skipIntro(introSkipped);
        saveCurrentPostcode(postcode);
        saveSiteSetting(siteSetting);
    }

    /**
     * Returns an empty string, not null, when no token is stored.
     */
    public String getUserFCMToken() { return preferences.getString(FCM_TOKEN, ""); }

    public Postcode getCurrentPostcode() { return read(POSTCODE, Postcode.class); }

    public void saveCurrentPostcode(Postcode postcode) { write(POSTCODE, postcode); }

    public AddressModel getCurrentAddress() { return read(ADDRESS, AddressModel.class); }

    public void saveCurrentAddress(AddressModel address) { write(ADDRESS, address); }

    public Restaurant getOrderRestaurant() { return read(ORDER_RESTAURANT, Restaurant.class); }

    public void saveOrderRestaurant(Restaurant restaurant) { write(ORDER_RESTAURANT, restaurant); }

    /**
     * Removes the key, because write treats null as delete.
     */
    public void deleteOrderRestaurant() { write(ORDER_RESTAURANT, null); }

    /** The rows of the local (Room) cart; read off the main thread. */
    public List<CartItem> getCartModelList() {
        // When appdataBase() gives null, the result is an empty, growable list, not null.
        AppDatabase database = MyApp.Companion.appdataBase();
        return database == null ? new ArrayList<>() : database.cartDao().getAll();
    }

    public String getLastOrderId() { return preferences.getString(LAST_ORDER_ID, null); }

    /** Records a placed order: home shows its card until the user removes it. */
    public void saveLastOrderId(String orderId) {
        // Saving an id also sets LAST_ORDER_CLEARED to true. deleteLastOrder sets it to false, so
        // true here is the state in which the card is shown.
        preferences.edit().putString(LAST_ORDER_ID, orderId).putBoolean(LAST_ORDER_CLEARED, true).apply();
    }

    /** The user removed the last order's card. */
    public void deleteLastOrder() { preferences.edit().putBoolean(LAST_ORDER_CLEARED, false).apply(); }

    /**
     * When the flag was never written, it defaults to true, the same value that saveLastOrderId
     * sets.
     */
    public boolean isLastOrderCleared() { return preferences.getBoolean(LAST_ORDER_CLEARED, true); }

    /**
     * Removes only the id; LAST_ORDER_CLEARED keeps its value.
     */
    public void delPreviousOrders() { preferences.edit().remove(LAST_ORDER_ID).apply(); }

    public boolean isIntroSkipped() { return preferences.getBoolean(INTRO_SKIPPED, false); }

    public void skipIntro(boolean skipped) { preferences.edit().putBoolean(INTRO_SKIPPED, skipped).apply(); }

    public Referral getSavedReferral() { return read(REFERRAL, Referral.class); }

    public SiteSetting getSiteSetting() { return read(SITE_SETTING, SiteSetting.class); }

    public void saveSiteSetting(SiteSetting siteSetting) { write(SITE_SETTING, siteSetting); }

    public void setCuisinesList(List<Cuisine> cuisines) { write(CUISINES, cuisines); }

    public List<Cuisine> getCuisinesList() {
        // The list was stored as a JSON array, so it is read back as Cuisine[]; a raw List class
        // would give Gson no element type.
        Cuisine[] cuisines = read(CUISINES, Cuisine[].class);
        // Arrays.asList gives a fixed-size list backed by the array: set works, but add and remove
        // throw. The missing case returns a growable ArrayList.
        return cuisines == null ? new ArrayList<>() : java.util.Arrays.asList(cuisines);
    }

    public PaymentMethod getPaymentMethod() { return read(PAYMENT_METHOD, PaymentMethod.class); }

    public void setPaymentMethod(PaymentMethod paymentMethod) { write(PAYMENT_METHOD, paymentMethod); }
}
