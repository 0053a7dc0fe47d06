/*
 * Static helpers with no shared state and no required call order: network and screen queries,
 * soft-keyboard control, a view rotation, dp-to-pixel scaling, money conversion and formatting
 * through Joda Money, a seconds-to-clock formatter, reverse geocoding and a maps launch. Money
 * moves between the methods as longs in minor units. getMinorValue and getMinimumValueForCurrency
 * produce these values, and the two formatting methods and setFormattedPrice read them. Each
 * method takes everything it needs as arguments.
 */
package com.zenrilio.app.util.showoff;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zenrilio.app.util.fleet.SpanUtils;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.money.CurrencyUnit;
import org.joda.money.Money;
import org.joda.money.format.MoneyFormatter;
import org.joda.money.format.MoneyFormatterBuilder;

public class SHOUtils {

    /**
     * A null context returns false, as does no active network or one that is not connected, so
     * callers need no null check first.
     */
    public static boolean isOnline(Context context) {
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();

            return (netInfo != null && netInfo.isConnected());
        }

        return false;
    }

    public static int getScreenWidth(Context c) {
        // Reads the default display's size into a Point and returns only its x, the width in
        // pixels.
        WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();

        Point p = new Point();
        d.getSize(p);

        return p.x;
    }

    // Show the soft keyboard for the given view
    public static void requestKeyboard(Context context, View editText) {
        // Unlike dismissKeyboard, the context is not null-checked here, so it must be non-null. A
        // null view is skipped silently.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);

        if (editText != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    // Dismiss keyboard
    public static void dismissKeyboard(Context context, View editText) {
        if (context != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(
                    Context.INPUT_METHOD_SERVICE);

            // Hiding needs the window token of an attached view. Flag 0 hides the keyboard
            // regardless of how it was shown.
            if (editText != null) {
               imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }
    }

    public static void autoDismissKeyboard(FragmentActivity activity){
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses whichever view currently holds focus. With nothing focused there is no token to
        // pass, so nothing happens.
        View v = activity.getCurrentFocus();
        if(v != null)
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public static int getContainerId(View v) {
          // Returns -1 for a null or parentless view. Otherwise the parent is cast to View, so it
          // must be one, and its id is returned as is.
          if (v == null || v.getParent() == null) {
              return -1;
          }

          View parent = (View) v.getParent();
          return parent.getId();
        }

    public static void rotateView(View view, float fromDegree, float toDegree, long duration) {
        // A pivot of 0.5, 0.5 relative to the view turns it around its centre. fillAfter keeps the
        // final angle once the animation ends instead of snapping back to fromDegree.
        RotateAnimation anim = new RotateAnimation(fromDegree, toDegree, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(duration);
        anim.setFillAfter(true);

        if (view != null) {
            view.startAnimation(anim);
        }
    }

    public static int dpToPx(Context context, int dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Scales by the horizontal physical dpi over the 160 baseline, so with an xdpi of 320, 10
        // dp gives round(10 * 2.0) = 20 px.
        int px = Math.round(dp * (metrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }

    public static long getMinorValue(long value) {
        // Converts whole major units to minor units by a fixed factor of 100, whatever the
        // currency: 5 becomes 500.
        return value * 100L;
    }

    public static long getMinorValue(double value) {
        // BigDecimal.valueOf goes through the double's shortest decimal string, so 12.34
        // multiplies to exactly 1234. longValue truncates any remainder, so 12.345 gives 1234.5
        // and returns 1234.
        BigDecimal valueD = BigDecimal.valueOf(value).multiply(BigDecimal.valueOf(100));
        return valueD.longValue();
    }

    public static String getMoneyFormattedFromUnit(long priceInMinor, boolean showCurrencySymbol, String currency) {
        // CurrencyUnit.of throws for a code Joda Money does not know. The minor value is placed at
        // the currency's scale, so 1234 in a two-decimal currency is 12.34.
        Money money = Money.ofMinor(CurrencyUnit.of(currency), priceInMinor);
        MoneyFormatterBuilder builder = new MoneyFormatterBuilder();

        if (showCurrencySymbol) {
            // The localized symbol is printed directly before the amount; the empty literal adds
            // no characters between them.
            builder.appendCurrencySymbolLocalized().appendLiteral("").appendAmount();
        } else {
            builder.appendAmount();
        }
        MoneyFormatter mf =  builder.toFormatter();
        return mf.print(money);
    }

    public static String getMoneyFormattedWithDotFromUnit(long priceInMinor, String currency) {
        Money money = Money.ofMinor(CurrencyUnit.of(currency), priceInMinor);
        // Only the major part is kept, as an int: 1299 minor in a two-decimal currency gives "12".
        // getAmountMajorInt throws if that part exceeds int range.
        return String.valueOf(money.getAmountMajorInt());
    }

    public static long getMinimumValueForCurrency(Double value, String currency) {
        // First rounds to two decimals: 12.345 gives Math.round(1234.5) = 1235, then 12.35.
        // Money.of then rescales to the currency's decimals with HALF_UP, and the minor long, 1235
        // here, is returned. A null value throws on unboxing.
        Double roundedValue = Math.round((value * 100)) / 100.0;
        Money money = Money.of(CurrencyUnit.of(currency), roundedValue, RoundingMode.HALF_UP);
        return money.getAmountMinorLong();
    }

    public static String convertSecondToHHMMString(int secondTime) {
        // UTC keeps any local offset from shifting the hours, so 3725 s prints as 01:02. A day or
        // more wraps around: 90000 s gives 01:00. The 1000L makes the multiply run in long so it
        // cannot overflow int.
        TimeZone tz = TimeZone.getTimeZone("UTC");
        SimpleDateFormat df = new SimpleDateFormat("HH:mm", Locale.getDefault());
        df.setTimeZone(tz);
        return df.format(new Date(secondTime * 1000L));
    }

    public static  void setFormattedPrice(TextView textView, String currency, Long price, int strRes, int spanStyle) {
        // price is unboxed, so it must be non-null, and it is in minor units. strRes must take one
        // format argument, which receives the price with its symbol. SpanUtils.createSpan then
        // gets the full text, the price substring, spanStyle and Typeface.BOLD, and its result is
        // set on the view.
        String priceString = SHOUtils.getMoneyFormattedFromUnit(price, true, currency);
        String textString = textView.getContext().getString(strRes, priceString);
        SpannableStringBuilder ssb = new SpannableStringBuilder(SpanUtils.createSpan(textView.getContext(), textString, priceString, spanStyle, Typeface.BOLD));
        textView.setText(ssb);
    }

    public static String capitalizeFirstLetter(String aString) {
        // Null becomes an empty string, while empty input comes back unchanged. Only the first
        // character is upper-cased, using the default locale.
        if (aString == null) {
            return "";
        }

        if (aString.length() == 0) {
            return aString;
        }

        return aString.substring(0, 1).toUpperCase() + aString.substring(1);
    }

    public static String getAddressFromLocation(Context context, LatLng location) {
        List<Address> addresses = new ArrayList<Address>();
        // getFromLocation runs on the calling thread and asks for at most one result. The returned
        // fields follow the device's default locale.
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());

        try {
            addresses = geocoder.getFromLocation(location.latitude, location.longitude, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (addresses != null && !addresses.isEmpty()) {
            final Address address = addresses.get(0);
            // Address.getLocality can be null, and that null is returned unchanged.
            return address.getLocality();
        } else {
            // The fallback is the raw coordinates, for example "52.37, 4.89".
            return location.latitude + ", " + location.longitude;
        }
    }

    public static void openMapsAtLocation(Context context, LatLng latLng, String address) {
        Uri gmmIntentUri;

        if (address != null) {
            // With an address, the geo URI adds a q query of the same coordinates with the address
            // in parentheses as its label.
            gmmIntentUri = Uri.parse("geo:" + latLng.latitude + "," + latLng.longitude + "?q=" + latLng.latitude + "," + latLng.longitude + "(" + address + ")");
        } else {
            gmmIntentUri = Uri.parse("geo:" + latLng.latitude + "," + latLng.longitude);
        }


        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        // The intent is limited to the named maps package, and resolveActivity is checked first.
        // If that app is absent nothing happens, instead of startActivity throwing
        // ActivityNotFoundException.
        mapIntent.setPackage("com.google.android.apps.maps");
        if (mapIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(mapIntent);
        }
    }
}
