/*
 * Records operations on a layout from another package and replays them on a view tree in the
 * receiving process. Each public setter builds an ActionKey and an action, drops the earlier
 * action that one of the find methods matches, and appends the new one at the end of the list.
 * writeToParcel sends the package name, layout id and each action's own encoding, and the Parcel
 * constructor rebuilds the actions by type code. inflateView or applyTo then runs every action in
 * list order against the inflated views.
 */
package com.uc.addon.sdk.remote.protocol;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;

public class RemoteView
        implements Parcelable, LayoutInflater.Filter {
    /**
     * Filled by initStringData in the static initializer. Every decodeString call reads this
     * table, and stringOffset is combined with constants to form several table offsets.
     */
    private static byte[] stringData;
    private static int stringOffset;
	private static int tickA = 0;
	private static int tickB = 1;

    static {
        initStringData();
    }

    private String packageName;
    private int layoutId;
    protected Handler handler;
    /**
     * Order matters: actions are applied in list order, and ActionViewGroup inspects later
     * entries. The find, add and remove methods lock on this list.
     */
    protected ArrayList actions = new ArrayList();
    /**
     * Defaults to 85 until setAlpha or an applied property 0x1000 changes it; the field itself is
     * not written to the parcel.
     */
    private int alpha = 85;

    public static final Parcelable.Creator CREATOR = new RemoteViewCreator();

    /**
     * The handler is handed to click and long-click callback stubs; an instance built from a
     * Parcel keeps a null handler.
     */
    public RemoteView(String packageName, int layoutId, Handler handler) {
        this.handler = handler;
        this.packageName = packageName;
        this.layoutId = layoutId;
    }

    /**
     * Reads fields in writeToParcel's order, then one entry per action, whose leading int picks
     * the class. A count of zero or less leaves the empty list. Codes without a case, 3 among
     * them, add no action and consume nothing more of that entry.
     */
    public RemoteView(Parcel parcel) {
        this.packageName = parcel.readString();
        this.layoutId = parcel.readInt();
        int numActions = parcel.readInt();
        if (numActions > 0) {
            this.actions = new ArrayList(numActions);
            for (int i = 0; i < numActions; i++) {
                switch (parcel.readInt()) {
                case 0x00:
                    this.actions.add(new RemoteView$ActionSetOnClick(this, parcel));
                    break;
                case 0x01:
                    this.actions.add(new RemoteView$ActionSetOnLongClick(this, parcel));
                    break;
                case 0x02:
                    this.actions.add(new RemoteView$ActionViewGroup(this, parcel));
                    break;
                case 0x04:
                    this.actions.add(new RemoteView$ActionSetEmptyView(this, parcel));
                    break;
                case 0x05:
                    this.actions.add(new RemoteView$ActionSetDrawableParameters(this, parcel));
                    break;
                case 0x06:
                    this.actions.add(new RemoteView$ActionReflection(this, parcel));
                    break;
                case 0x07:
                    this.actions.add(new RemoteView$ActionReflectionWithoutParams(this, parcel));
                    break;
                case 0x08:
                    this.actions.add(new RemoteView$ActionSetBaseObjectValue(this, parcel));
                    break;
                default:
                    decodeString((short) 410, stringData[11], stringData[370]);
                    byte seed = stringData[4];
                    decodeString((short) 356, seed, (byte) (seed | 0x34));
                    decodeString((short) 150, stringData[11], stringData[4]);
                    break;
                }
            }
        }
    }

    /**
     * Sets the table read by decodeString and the base used by offsets that combine stringOffset.
     */
    private static void initStringData() {
        stringData = new byte[]{};
        stringOffset = 194;
    }

    // Decodes an entry of the string table
    private static String decodeString(short offset, short length, byte seed) {
        // Builds length + 4 bytes: the first is seed + 32, and each later one subtracts the next
        // table byte and 4 from the running value. The result is interned.
        int size = length + 4;
        byte[] data = stringData;
        byte[] out = new byte[size];
        int index = offset + 4;
        int value = seed + 32;
        int pos = 0;
        while (true) {
            out[pos++] = (byte) value;
            index++;
            if (pos == size) {
                break;
            }
            value = value - data[index] - 4;
            tickB = (tickA + 111) % 128;
        }
        return new String(out, 0).intern();
    }

    public String getPackageName() {
        return this.packageName;
    }

    public int getLayoutId() {
        return this.layoutId;
    }

    /**
     * ArrayList.clone is shallow, so the copy shares the same action objects and handler. Adding
     * or removing actions on one afterwards does not change the other's list.
     */
    public RemoteView copy() {
        RemoteView r = new RemoteView(this.packageName, this.layoutId,
                this.handler);
        if (this.actions != null) {
            r.actions = (ArrayList) this.actions.clone();
        }
        return r;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Returns a RemoteView built by copy and never throws CloneNotSupportedException.
        return copy();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.packageName);
        dest.writeInt(this.layoutId);
        int count;
        if (this.actions != null) {
            count = this.actions.size();
        } else {
            count = 0;
        }
        dest.writeInt(count);
        // Each action writes its own type code first, the value the Parcel constructor switches
        // on; flags passed to actions are always 0.
        for (int i = 0; i < count; i++) {
            ((RemoteView$Action) this.actions.get(i)).writeToParcel(dest, 0);
        }
        // Drop actions whose key is marked for removal once written
        ArrayList acts = (ArrayList) this.actions.clone();
        int size = acts.size();
        // Iterates a clone so that removing from actions does not disturb the loop. After
        // setIntState, the first write carries that action and a second write does not.
        for (int i = 0; i < size; i++) {
            RemoteView$Action act = (RemoteView$Action) acts.get(i);
            if ((act.key != null) && (act.key.removeAfterWrite)) {
                this.actions.remove(act);
            }
        }
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Matched on tag, view id and child id, so different layouts can be added to one view, while
     * re-adding the same pair moves that action to the end.
     */
    public void addLayout(int mainId, int layoutId) {
        ActionKey key = new ActionKey();
        key.tag = decodeString((short) 523, stringData[10], stringData[522]);
        key.viewId = mainId;
        key.childId = layoutId;

        removeAction(findExactAction(key));
        addAction(new RemoteView$ActionViewGroup(this, mainId, layoutId,
                RemoteView$ActionViewGroup.MODE_ADD_VIEW), key);
    }

    /**
     * Setters like this one share a pattern. The key tag and method name come from decodeString,
     * any earlier action with the same tag and view id is removed, and a reflective call is
     * appended with the given type code (4 for int, 1 for boolean).
     */
    public void setIntValue(int viewId, int value) {
        ActionKey key = new ActionKey();
        key.tag = decodeString((short) 529, stringData[284], (byte) 83);
        key.viewId = viewId;
        removeAction(findViewAction(key));
        addAction(
                new RemoteView$ActionReflection(this, viewId, decodeString((short) 60, stringData[62], (byte) 83), 4,
                        Integer.valueOf(value)), key);
    }

    public void setBooleanValue(int viewId, boolean value) {
        ActionKey key = new ActionKey();
        key.tag = decodeString((short) 179, (byte) -stringData[24], (byte) 83);
        key.viewId = viewId;
        removeAction(findViewAction(key));
        addAction(
                new RemoteView$ActionReflection(this, viewId, decodeString((short) 179, (byte) -stringData[24], (byte) 83), 1,
                        Boolean.valueOf(value)), key);
    }

    public void setIntFlag(int viewId, int value) {
        ActionKey key = new ActionKey();
        key.tag = decodeString((short) 168, stringData[101], (byte) 83);
        key.viewId = viewId;
        removeAction(findViewAction(key));
        addAction(new RemoteView$ActionReflection(this, viewId, decodeString((short) 168, stringData[101], (byte) 83),
                4, Integer.valueOf(value)), key);
    }

    public void setBooleanFlag(int viewId, int value) {
        ActionKey key = new ActionKey();
        byte seed = (byte) -stringData[372];
        key.tag = decodeString((short) (stringOffset | 0x119), seed, (byte) (seed | 0x43));
        key.viewId = viewId;
        removeAction(findViewAction(key));
        // The method name is decoded with different arguments from the tag, and the value goes
        // with code 4, so the target method must take an int.
        addAction(new RemoteView$ActionReflection(this, viewId,
                decodeString((short) (stringData[0] + 1), (byte) -stringData[24], (byte) 83),
                4, Integer.valueOf(value)), key);
    }

    public void setVisibilityFlag(int viewId, boolean value) {
        ActionKey key = new ActionKey();
        key.tag = decodeString((short) stringOffset, stringData[101], (byte) 83);
        key.viewId = viewId;
        removeAction(findViewAction(key));
        addAction(
                new RemoteView$ActionReflection(this, viewId, decodeString((short) stringOffset, stringData[101], (byte) 83), 1,
                        Boolean.valueOf(value)), key);
    }

    public void setIntArgument(int viewId, boolean value) {
        ActionKey key = new ActionKey();
        key.tag = decodeString((short) 159, stringData[11], (byte) 83);
        key.viewId = viewId;
        removeAction(findViewAction(key));
        addAction(
                new RemoteView$ActionReflection(this, viewId, decodeString((short) 159, stringData[11], (byte) 83), 1,
                        Boolean.valueOf(value)), key);
    }

    public void setBooleanEnabled(int viewId, boolean value) {
        ActionKey key = new ActionKey();
        key.tag = decodeString((short) stringData[284], stringData[101], (byte) 83);
        key.viewId = viewId;
        removeAction(findViewAction(key));
        addAction(
                new RemoteView$ActionReflection(this, viewId, decodeString((short) stringData[284], stringData[101], (byte) 83), 1,
                        Boolean.valueOf(value)), key);
    }

    public void setBooleanOption(int viewId, boolean value) {
        ActionKey key = new ActionKey();
        key.tag = decodeString((short) (stringOffset | 0x1c), stringData[11], (byte) 83);
        key.viewId = viewId;
        removeAction(findViewAction(key));
        addAction(
                new RemoteView$ActionReflection(this, viewId, decodeString((short) (stringOffset | 0x1c), stringData[11], (byte) 83), 1,
                        Boolean.valueOf(value)), key);
    }

    public void setIntState(int viewId, int value) {
        ActionKey key = new ActionKey();
        key.tag = decodeString((short) stringData[22], stringData[46], stringData[158]);
        key.viewId = viewId;
        key.removeAfterWrite = true;
        // Matched on tag alone through findAction, so a call for view 2 replaces a pending state
        // action for view 1. removeAfterWrite drops the action after the next writeToParcel.
        removeAction(findAction(key));
        addAction(
                new RemoteView$ActionReflection(this, viewId, decodeString((short) stringData[22], stringData[46], stringData[158]), 4, Integer.valueOf(value)),
                key);
    }

    public void setBooleanState(int viewId, boolean value) {
        ActionKey key = new ActionKey();
        byte seed = stringData[442];
        key.tag = decodeString((short) 107, seed, (byte) (seed | 0x41));
        key.viewId = viewId;
        removeAction(findViewAction(key));
        byte methodSeed = stringData[442];
        addAction(new RemoteView$ActionReflection(this, viewId, decodeString((short) 107, methodSeed, (byte) (methodSeed | 0x41)), 1,
                Boolean.valueOf(value)), key);
    }

    public void setIntSize(int viewId, int value) {
        ActionKey key = new ActionKey();
        key.tag = decodeString((short) (stringOffset | 0x12c), stringData[89], (byte) 83);
        key.viewId = viewId;
        removeAction(findViewAction(key));
        addAction(new RemoteView$ActionReflection(this, viewId, decodeString((short) (stringOffset | 0x12c), stringData[89], (byte) 83),
                4, Integer.valueOf(value)), key);
    }

    public void setIntMode(int viewId, int value) {
        ActionKey key = new ActionKey();
        byte seed = stringData[457];
        key.tag = decodeString((short) 72, seed, (byte) (seed | 0x42));
        key.viewId = viewId;
        removeAction(findViewAction(key));
        byte methodSeed = stringData[457];
        addAction(new RemoteView$ActionReflection(this, viewId, decodeString((short) 72, methodSeed, (byte) (methodSeed | 0x42)), 4,
                Integer.valueOf(value)), key);
    }

    public void setText(int viewId, CharSequence text) {
        ActionKey key = new ActionKey();
        key.tag = decodeString((short) 396, stringData[46], (byte) 83);
        key.viewId = viewId;
        removeAction(findViewAction(key));
        byte methodSeed = stringData[10];
        // Code 10 sends any CharSequence through TextUtils, so the target method must take a
        // CharSequence; the tag and the method name are decoded separately.
        addAction(
                new RemoteView$ActionReflection(this, viewId, decodeString((short) 568, methodSeed, (byte) (methodSeed | 0x50)), 10,
                        text), key);
    }

    public void setBitmap(int viewId, Bitmap bitmap) {
        ActionKey key = new ActionKey();
        key.tag = decodeString((short) (stringOffset & 0x3a0), stringData[89], (byte) 83);
        key.viewId = viewId;
        removeAction(findViewAction(key));
        // Code 12 puts the Bitmap itself in the parcel, and the target method must take a Bitmap;
        // the tag and the method name are decoded with different arguments.
        addAction(new RemoteView$ActionReflection(this, viewId, decodeString((short) (stringOffset | 0x10c), stringData[18], (byte) 83),
                12, bitmap), key);
    }

    public void setOnClick(int viewId, OnClickCallback l) {
        ActionKey key = new ActionKey();
        key.tag = decodeString((short) 205, stringData[89], (byte) 83);
        key.viewId = viewId;
        removeAction(findViewAction(key));
        // l must be a ClickCallbackStub, because the action's constructor casts it in order to
        // attach this instance's handler.
        addAction(new RemoteView$ActionSetOnClick(this, viewId, l), key);
    }

    public void setOnLongClick(int viewId, boolean haptic,
            OnLongClickCallback l) {
        ActionKey key = new ActionKey();
        byte seed = stringData[442];
        key.tag = decodeString((short) -stringData[153], seed, (byte) (seed | 0x41));
        key.viewId = viewId;
        removeAction(findViewAction(key));
        // haptic becomes the action's enabled flag.
        addAction(new RemoteView$ActionSetOnLongClick(this, viewId, haptic, l), key);
    }

    public void setDrawableParameters(int viewId, boolean imagesOnly, int alpha,
            int colorFilter, PorterDuff.Mode mode, int level) {
        ActionKey key = new ActionKey();
        byte seed = stringData[457];
        key.tag = decodeString((short) 442, seed, (byte) (seed | 0x42));
        key.viewId = viewId;
        // Replaces any earlier drawable action for this view; a value of -1 in alpha, colorFilter
        // or level leaves that property alone when applied.
        removeAction(findViewAction(key));
        addAction(
                new RemoteView$ActionSetDrawableParameters(this, viewId, imagesOnly, alpha,
                        colorFilter, mode, level), key);
    }

    public void removeView(int viewId, int offset) {
        ActionKey key = new ActionKey();
        key.tag = decodeString((short) 275, stringData[11], (byte) -stringData[155]);
        key.viewId = viewId;
        key.childId = offset;
        // offset is the child id to remove. Keys include it, so removals of different children
        // from one view coexist.
        removeAction(findExactAction(key));
        addAction(new RemoteView$ActionViewGroup(this, viewId, offset,
                RemoteView$ActionViewGroup.MODE_REMOVE_VIEW), key);
    }

    public void removeAllViews(int viewId) {
        ActionKey key = new ActionKey();
        key.tag = decodeString((short) 429, stringData[18], (byte) -stringData[155]);
        key.viewId = viewId;
        removeAction(findViewAction(key));
        // Calling this again moves the action to the end, after which any earlier addLayout on
        // this view or its descendants skips inflation.
        addAction(new RemoteView$ActionViewGroup(this, viewId, 0,
                RemoteView$ActionViewGroup.MODE_REMOVE_ALL), key);
    }

    public void setVisibility(int viewId, int visibility, int mode,
            boolean hide) {
        ActionKey key = new ActionKey();
        key.tag = decodeString((short) stringData[20], (byte) -stringData[24], (byte) 83);
        key.viewId = viewId;
        removeAction(findViewAction(key));
        // A boolean action carrying hide is always recorded.
        addAction(new RemoteView$ActionReflection(this, viewId, decodeString((short) stringData[20], (byte) -stringData[24], (byte) 83),
                1, Boolean.valueOf(hide)), key);
        // When hiding, the two int actions are not recorded, but ones left by an earlier
        // non-hiding call for this view stay in the list.
        if (hide) {
            return;
        }
        key = new ActionKey();
        byte seed = stringData[23];
        key.tag = decodeString((short) 145, seed, (byte) (seed | 0x51));
        key.viewId = viewId;
        removeAction(findViewAction(key));
        byte methodSeed = stringData[23];
        // The same visibility value is sent through two differently tagged reflective calls.
        addAction(new RemoteView$ActionReflection(this, viewId, decodeString((short) 145, methodSeed, (byte) (methodSeed | 0x51)),
                4, Integer.valueOf(visibility)), key);

        key = new ActionKey();
        key.tag = decodeString((short) 419, stringData[5], (byte) 83);
        key.viewId = viewId;
        removeAction(findViewAction(key));
        addAction(new RemoteView$ActionReflection(this, viewId, decodeString((short) 419, stringData[5], (byte) 83),
                4, Integer.valueOf(visibility)), key);
    }

    protected void onSetProperty(int property, Object value) {
        // Only property 0x1000 is handled, and its value must be an Integer; null leaves alpha
        // unchanged.
        if (property == 0x1000) {
            if (value != null) {
                this.alpha = ((Integer) value);
            }
        }
    }

    public void setAlpha(int value) {
        this.alpha = value;

        ActionKey key = new ActionKey();
        key.tag = decodeString((short) 559, stringData[11], (byte) 83);

        // findAction matches the tag only, so one alpha action exists however often this is
        // called; the key's view id is never set here.
        removeAction(findAction(key));
        // Type code 4 and property 0x1000 let the receiving RemoteView's onSetProperty set its own
        // alpha when the action is applied.
        addAction(new RemoteView$ActionSetBaseObjectValue(this, Integer.valueOf(value), 4,
                0x1000), key);
    }

    public int getAlpha() {
        return this.alpha;
    }

    /**
     * Primitive codes map to the TYPE classes so that getMethod finds methods with primitive
     * parameters. Code 0 and unknown codes give null, which makes ActionReflection skip.
     */
    protected static Class typeForCode(int opcode) {
        switch (opcode) {
            case 1:
                return Boolean.TYPE;

            case 2:
                return Byte.TYPE;

            case 3:
                return Short.TYPE;

            case 4:
                return Integer.TYPE;

            case 5:
                return Long.TYPE;

            case 6:
                return Float.TYPE;

            case 7:
                return Double.TYPE;

            case 8:
                return Character.TYPE;

            case 9:
                return String.class;

            case 10:
                return CharSequence.class;

            case 11:
                return Uri.class;

            case 12:
                return Bitmap.class;

            case 13:
                return Bundle.class;

            case 14:
                return Intent.class;
            default:
                return null;
        }
    }

    /**
     * Inverse of the actions' writeToParcel switches: 1 reads an int as a boolean, 3 and 8 narrow
     * an int, and 0 or an unknown code reads nothing and returns null.
     */
    protected static Object readValue(Parcel parcel, int type) {
        Object value = null;
        switch (type) {
            case 1:
                value = Boolean.valueOf(parcel.readInt() != 0);
                break;
            case 2:
                value = parcel.readByte();
                break;
            case 3:
                value = Short.valueOf((short) parcel.readInt());
                break;
            case 4:
                value = parcel.readInt();
                break;
            case 5:
                value = parcel.readLong();
                break;
            case 6:
                value = parcel.readFloat();
                break;
            case 7:
                value = parcel.readDouble();
                break;
            case 8:
                value = Character.valueOf((char) parcel.readInt());
                break;
            case 9:
                value = parcel.readString();
                break;
            case 10:
                value = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
                break;
            case 11:
                value = Uri.CREATOR.createFromParcel(parcel);
                break;
            case 12:
                value = Bitmap.CREATOR.createFromParcel(parcel);
                break;
            case 13:
                value = parcel.readBundle();
                break;
            case 14:
                value = Intent.CREATOR.createFromParcel(parcel);
                break;
        }
        return value;
    }

    protected final Context getPackageContext(Context context) {
        // With no package name or no context, the given context comes back unchanged.
        if (this.packageName != null) {
            tickB = (tickA + 83) % 128;
            if (context != null) {
                tickA = (tickB + 35) % 128;
                try {
                    // A restricted context for the named package lets its resources and classes
                    // resolve; if the package is not found, the original context is returned.
                    context = context.createPackageContext(this.packageName,
                            Context.CONTEXT_RESTRICTED);
                    tickB = (tickA + 19) % 128;
                    return context;
                } catch (PackageManager.NameNotFoundException e) {
                    decodeString((short) 410, stringData[11], stringData[370]);
                    decodeString((short) (stringOffset | 0x13d), stringData[62], (byte) -stringData[1]);
                    decodeString((short) 150, stringData[11], stringData[4]);
                }
            }
        }
        tickB = (tickA + 51) % 128;
        return context;
    }

    /**
     * Inflates layoutId from the package context and applies every action to the result. Returns
     * null when no package context exists or inflation throws an Exception. The inflated root is
     * still returned if an action fails, since applyActions prints the failure and stops.
     */
    public View inflateView(Context context, ViewGroup parent) {
        try {
            View v;
            Context packageContext = getPackageContext(context);
            if (packageContext != null) {
                try {
                    String layoutService = decodeString(
                            (short) 545, stringData[46], (byte) 76);
                    Object service;
                    // Looks up the layout inflater service by reflection
                    try {
                        service = Class.forName(decodeString((short) 359, (byte) -stringData[19], stringData[522]))
                                .getMethod(decodeString((short) 381, (byte) -stringData[24], (byte) 71), String.class)
                                .invoke(packageContext, new Object[] { layoutService });
                    } catch (Throwable e) {
                        // An Exception cause is printed by the catch below, and inflation then
                        // yields null.
                        throw e.getCause();
                    }
                    LayoutInflater inflater = (LayoutInflater) service;
                    inflater = inflater.cloneInContext(packageContext);
                    inflater.setFilter(this);
                    // Passing parent with attachToRoot false applies its layout params to the root
                    // without adding the root to it.
                    v = inflater.inflate(layoutId, parent, false);
                    tickB = (tickA + 103) % 128;
                } catch (Exception e) {
                    e.printStackTrace();
                    v = null;
                }
                if (v == null) {
                    return v;
                }
                decodeString((short) 410, stringData[11], stringData[370]);
                decodeString((short) 318, stringData[152], stringData[114]);
                applyActions(v, parent);
                tickB = (tickA + 125) % 128;
            } else {
                tickA = (tickB + 13) % 128;
                decodeString((short) 410, stringData[11], stringData[370]);
                decodeString((short) (stringOffset | 0x25), stringData[566], stringData[114]);
                v = null;
            }
            return v;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Allows every view class during inflation.
     */
    public boolean onLoadClass(Class clazz) {
        return true;
    }

    /**
     * Each action gets rootView and its parent cast to ViewGroup; ActionViewGroup derives its own
     * package context from rootView's context.
     */
    public void applyTo(Context context, View rootView) {
        context = getPackageContext(context);
        applyActions(rootView, (ViewGroup) rootView.getParent());
    }

    private void applyActions(View rootView, ViewGroup parent) {
        // A null root runs no actions.
        if (rootView == null) {
            decodeString((short) 410, stringData[11], stringData[370]);
            new StringBuilder(decodeString((short) 284, stringData[411], stringData[114])).append(rootView);
            return;
        }
        try {
            if (this.actions != null) {
                Iterator it = this.actions.iterator();
                tickB = (tickA + 107) % 128;
                // Runs in list order; the first Exception stops the rest and is printed, not
                // thrown.
                while (it.hasNext()) {
                    RemoteView$Action a = (RemoteView$Action) it.next();

                    a.apply(rootView, parent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches the tag only, ignoring view and child ids, and returns the first match; a null key
     * or null tag finds nothing.
     */
    protected final RemoteView$Action findAction(ActionKey key) {
        if (key == null) {
            return null;
        }
        synchronized (this.actions) {
            int count = this.actions.size();
            for (int i = 0; i < count; i++) {
                RemoteView$Action a = (RemoteView$Action) this.actions.get(i);
                if ((a.key == null) || (key.tag == null)
                        || (!key.tag.equals(a.key.tag))) {
                    continue;
                }
                return a;
            }
        }
        return null;
    }

    /**
     * Matches tag and view id; key must be non-null.
     */
    private RemoteView$Action findViewAction(ActionKey key) {
        synchronized (this.actions) {
            int count = this.actions.size();
            for (int i = 0; i < count; i++) {
                RemoteView$Action a = (RemoteView$Action) this.actions.get(i);
                if ((a.key == null) || (key.tag == null)
                        || (!key.tag.equals(a.key.tag)) || (key.viewId != a.key.viewId))
                    continue;
                return a;
            }
        }
        return null;
    }

    /**
     * Matches tag, view id and child id, letting one view hold several actions with the same tag.
     */
    private RemoteView$Action findExactAction(ActionKey key) {
        synchronized (this.actions) {
            int count = this.actions.size();
            for (int i = 0; i < count; i++) {
                RemoteView$Action a = (RemoteView$Action) this.actions.get(i);
                if ((a.key == null) || (key.tag == null)
                        || (!key.tag.equals(a.key.tag)) || (key.viewId != a.key.viewId)
                        || (key.childId != a.key.childId))
                    continue;
                return a;
            }
        }
        return null;
    }

    /**
     * Stores key on the action so that later find calls can match it; a null action is ignored.
     */
    protected final void addAction(RemoteView$Action a, ActionKey key) {
        if (a == null) {
            return;
        }
        synchronized (this.actions) {
            a.key = key;
            this.actions.add(a);
        }
    }

    /**
     * Removes the first equal entry; null, as returned when a find misses, is ignored.
     */
    protected final void removeAction(RemoteView$Action a) {
        if (a == null) {
            return;
        }
        synchronized (this.actions) {
            this.actions.remove(a);
        }
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast erases to Throwable, so the throwable leaves as it is, while callers
        // can still write throw sneakyThrow(t).
        throw (T) thrown;
    }
}
