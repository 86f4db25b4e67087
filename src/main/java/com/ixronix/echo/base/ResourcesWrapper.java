/*
 * Resources subclass that lets downloaded strings override packaged ones. getText(int) and
 * getString(int) turn the id into its entry name by stripping the package's string prefix, ask
 * ResourcesManager for that name, and fall back to the packaged value when the result is null or
 * empty. Every other lookup, including plurals, arrays, the getText overload with a default,
 * drawables and raw values, goes to the wrapped Resources unchanged, as do display metrics and
 * configuration. The prefix is static, so the most recently constructed wrapper sets it for all
 * instances.
 */
package com.ixronix.echo.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParserException;

public class ResourcesWrapper extends Resources {
    private static final String TAG = "echo_res";
    private final Resources baseResources;
    /**
     * Prefix stripped from full resource names, e.g. "com.example:string/"; shared by every
     * instance and overwritten by each constructor.
     */
    public static String stringPrefix;
    
    /**
     * The superclass is built over the base's assets, metrics and configuration, so
     * super.getString resolves ids from the same package data.
     */
    public ResourcesWrapper(Context context, Resources baseResources) {
        super(baseResources.getAssets(), baseResources.getDisplayMetrics(), baseResources.getConfiguration());
        this.baseResources = baseResources;
        stringPrefix = context.getPackageName() + ":string/";
    }

    /**
     * Takes a package name rather than a full prefix: "com.example" becomes "com.example:string/".
     */
    public ResourcesWrapper(Resources baseResources, String stringPrefix) {
        super(baseResources.getAssets(), baseResources.getDisplayMetrics(), baseResources.getConfiguration());
        this.baseResources = baseResources;
        this.stringPrefix = stringPrefix + ":string/";
    }

    @Override
    public CharSequence getText(int id) throws NotFoundException {
        CharSequence result = null;
        // Example: an id named "com.example:string/app_name" gives the key "app_name"; unlike
        // getString, a NotFoundException from getResourceName is not caught here.
        String key = baseResources.getResourceName(id).replace(stringPrefix, "");
        result = ResourcesManager.getString(key);
        if (TextUtils.isEmpty((CharSequence) result)) {//如果没取到的话再向系统要一次
            try {
                // The fallback asks the wrapped Resources, and a NotFoundException reaches the
                // caller unchanged.
                result = baseResources.getText(id);
            } catch (NotFoundException e) {
                throw e;
            }
        }
        return result;
    }

    /**
     * Plural text is not looked up in the override table.
     */
    @Override
    public CharSequence getQuantityText(int id, int quantity) throws NotFoundException {
        return baseResources.getQuantityText(id, quantity);
    }

    @Override
    public String getString(int id) throws NotFoundException {
        long time = System.currentTimeMillis();
        String result = null;

        try {
            // A NotFoundException while naming the id is swallowed, leaving result null so the
            // packaged lookup below decides.
            String key = baseResources.getResourceName(id).replace(stringPrefix, "");
            result = ResourcesManager.getString(key);
        } catch (NotFoundException e) {
        }
        if (TextUtils.isEmpty((CharSequence) result)) {//如果没取到的话再向系统要一次
            try {
                // Falls back to the superclass rather than the wrapped object; both read the same
                // AssetManager.
                result = super.getString(id);
            } catch (NotFoundException e) {
                throw e;
            }
        }

        return result;
    }

    @Override
    public String getString(int id, Object... formatArgs) throws NotFoundException {
        // Goes through the override-aware getString, so remote strings are formatted as well.
        String raw = getString(id);
        // With no arguments the raw text is returned unformatted, so a literal "%" stays as it is.
        if (null == formatArgs || formatArgs.length == 0)
            return raw;

        long time = System.currentTimeMillis();
        try {
            // Example: raw "%d items" with the argument "abc" throws
            // IllegalFormatConversionException; the stack trace is printed and "%d items" is
            // returned instead of failing.
            String result = String.format(raw, formatArgs);
            return result;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return raw;
        }
    }

    static int flag = 0;

    /**
     * Quantity strings bypass the override table and come straight from the wrapped Resources.
     */
    @Override
    public String getQuantityString(int id, int quantity, Object... formatArgs) throws NotFoundException {
        return baseResources.getQuantityString(id, quantity, formatArgs);
    }

    @Override
    public String getQuantityString(int id, int quantity) throws NotFoundException {
        return baseResources.getQuantityString(id, quantity);
    }

    /**
     * This overload with a default value also bypasses the override table.
     */
    @Override
    public CharSequence getText(int id, CharSequence def) {
        return baseResources.getText(id, def);
    }

    @Override
    public CharSequence[] getTextArray(int id) throws NotFoundException {
        return baseResources.getTextArray(id);
    }

    @Override
    public String[] getStringArray(int id) throws NotFoundException {
        // Arrays are always read from the wrapped Resources, so remote strings never replace array
        // items.
        return baseResources.getStringArray(id);
    }

    @Override
    public int[] getIntArray(int id) throws NotFoundException {
        return baseResources.getIntArray(id);
    }

    @Override
    public TypedArray obtainTypedArray(int id) throws NotFoundException {
        return baseResources.obtainTypedArray(id);
    }

    @Override
    public float getDimension(int id) throws NotFoundException {
        return baseResources.getDimension(id);
    }

    @Override
    public int getDimensionPixelOffset(int id) throws NotFoundException {
        return baseResources.getDimensionPixelOffset(id);
    }

    @Override
    public int getDimensionPixelSize(int id) throws NotFoundException {
        return baseResources.getDimensionPixelSize(id);
    }

    @Override
    public float getFraction(int id, int base, int pbase) {
        return baseResources.getFraction(id, base, pbase);
    }

    @Override
    public Drawable getDrawable(int id) throws NotFoundException {
        return baseResources.getDrawable(id);
    }

    /**
     * The annotation declares that this overload needs API 21 (Lollipop).
     */
    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Drawable getDrawable(int id, Theme theme) throws NotFoundException {
        return baseResources.getDrawable(id, theme);
    }

    @Override
    public Drawable getDrawableForDensity(int id, int density) throws NotFoundException {
        return baseResources.getDrawableForDensity(id, density);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public Drawable getDrawableForDensity(int id, int density, Theme theme) {
        return baseResources.getDrawableForDensity(id, density, theme);
    }

    @Override
    public Movie getMovie(int id) throws NotFoundException {
        return baseResources.getMovie(id);
    }

    @Override
    public int getColor(int id) throws NotFoundException {
        return baseResources.getColor(id);
    }

    @Override
    public ColorStateList getColorStateList(int id) throws NotFoundException {
        return baseResources.getColorStateList(id);
    }

    @Override
    public boolean getBoolean(int id) throws NotFoundException {
        return baseResources.getBoolean(id);
    }

    @Override
    public int getInteger(int id) throws NotFoundException {
        return baseResources.getInteger(id);
    }

    @Override
    public XmlResourceParser getLayout(int id) throws NotFoundException {
        return baseResources.getLayout(id);
    }

    @Override
    public XmlResourceParser getAnimation(int id) throws NotFoundException {
        return baseResources.getAnimation(id);
    }

    @Override
    public XmlResourceParser getXml(int id) throws NotFoundException {
        return baseResources.getXml(id);
    }

    @Override
    public InputStream openRawResource(int id) throws NotFoundException {
        return baseResources.openRawResource(id);
    }

    @Override
    public InputStream openRawResource(int id, TypedValue value) throws NotFoundException {
        return baseResources.openRawResource(id, value);
    }

    @Override
    public AssetFileDescriptor openRawResourceFd(int id) throws NotFoundException {
        return baseResources.openRawResourceFd(id);
    }

    @Override
    public void getValue(int id, TypedValue outValue, boolean resolveRefs) throws NotFoundException {
        baseResources.getValue(id, outValue, resolveRefs);
    }

    @Override
    public void getValueForDensity(int id, int density, TypedValue outValue, boolean resolveRefs)
            throws NotFoundException {
        baseResources.getValueForDensity(id, density, outValue, resolveRefs);
    }

    @Override
    public void getValue(String name, TypedValue outValue, boolean resolveRefs) throws NotFoundException {
        baseResources.getValue(name, outValue, resolveRefs);
    }

    @Override
    public TypedArray obtainAttributes(AttributeSet set, int[] attrs) {
        return baseResources.obtainAttributes(set, attrs);
    }

    @Override
    public void updateConfiguration(Configuration config, DisplayMetrics metrics) {
        // Updates the superclass state used by the getString fallback, then the wrapped Resources;
        // while the superclass constructor runs, baseResources is still null, and the check covers
        // a call made then.
        super.updateConfiguration(config, metrics);
        if (baseResources != null) {
            baseResources.updateConfiguration(config, metrics);
        }
    }

    @Override
    public DisplayMetrics getDisplayMetrics() {
        // Metrics and configuration are reported from the wrapped object, not from the superclass
        // copy.
        return baseResources.getDisplayMetrics();
    }

    @Override
    public Configuration getConfiguration() {
        return baseResources.getConfiguration();
    }

    @Override
    public int getIdentifier(String name, String defType, String defPackage) {
        return baseResources.getIdentifier(name, defType, defPackage);
    }

    @Override
    public String getResourceName(int resid) throws NotFoundException {
        // Returns the full name in package:type/entry form, the same form the override lookups
        // strip down to a key.
        return baseResources.getResourceName(resid);
    }

    @Override
    public String getResourcePackageName(int resid) throws NotFoundException {
        return baseResources.getResourcePackageName(resid);
    }

    @Override
    public String getResourceTypeName(int resid) throws NotFoundException {
        return baseResources.getResourceTypeName(resid);
    }

    @Override
    public String getResourceEntryName(int resid) throws NotFoundException {
        return baseResources.getResourceEntryName(resid);
    }

    @Override
    public void parseBundleExtras(XmlResourceParser parser, Bundle outBundle)
            throws XmlPullParserException, IOException {
           baseResources.parseBundleExtras(parser, outBundle);
    }

    @Override
    public void parseBundleExtra(String tagName, AttributeSet attrs, Bundle outBundle)
            throws XmlPullParserException {
        baseResources.parseBundleExtra(tagName, attrs, outBundle);
    }
}
