/*
 * Static helpers for screen size, for unit conversion and for collecting views marked for
 * automatic binding. The status bar height is read once by reflection and kept in a static field.
 * The real screen height is read by calling Display.getRealMetrics through reflection. The dp, px
 * and sp conversions scale by the display density, and the int variants round to the nearest
 * value. findAutoBindView walks a view tree; for each child whose content description holds an
 * "autobind:" entry, it stores a format template and a list of keys as tags on that child and adds
 * the child to the result list.
 */
package com.solnevik.ui.utils;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.solnevik.core.util.reflect.ReflectLookup;
import com.solnevik.ui.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 视图工具帮助类
 *
 */
public final class ViewUtils {
    /**
     * -1 means not yet read. If the reflection fails, the value stays -1, so the next call tries
     * again and -1 is returned meanwhile.
     */
    private static int cachedStatusBarHeight = -1;

    /**
     * Matches one or more word characters inside braces, such as "{title}".
     */
    private static Pattern placeholderPattern = Pattern.compile("\\{\\w+\\}");

    /**
     * 获取手机状态栏的高度
     */
    public static int getStatusBarHeight(Resources r) {
        if (cachedStatusBarHeight == -1) {
            try {
                // The value that ReflectLookup returns for status_bar_height is turned into an int
                // through its string form, and that int is used as a dimension resource id.
                cachedStatusBarHeight = r
                        .getDimensionPixelSize(Integer.parseInt(ReflectLookup
                                .on("com.android.internal.R$dimen")
                                .get("status_bar_height").toString()));
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return cachedStatusBarHeight;
    }

    /**
     * 返回屏幕真实高度
     */
    public static int getAllScreenHeight(Context c) {
        WindowManager windowManager = (WindowManager) c
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        // Stays 0 when the reflective call fails.
        int heightPixels = 0;

        try {
            @SuppressWarnings("rawtypes")
            Class displayClass = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = displayClass.getMethod("getRealMetrics", DisplayMetrics.class);
            // getRealMetrics fills in the full display size without subtracting system
            // decorations.
            method.invoke(display, dm);
            heightPixels = dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return heightPixels;
    }


    /**
     * 将dp转换成px的简单实用方法
     *
     * @param context 上下文
     * @param dp      尺寸
     * @return px
     */
    public static float dpToPx(Context context, float dp) {
        if (context == null) {
            // A null context gives -1. dpToPxInt then turns that into (int)(-1 + 0.5) = 0.
            return -1;
        }
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * 将px转换成dp的简单实用方法
     *
     * @param context 上下文
     * @param pxValue 像素
     * @return dp
     */
    public static float pxToDp(Context context, float pxValue) {
        if (context == null) {
            return -1;
        }
        return pxValue / context.getResources().getDisplayMetrics().density;
    }


    /**
     * 将dp转换成px的简单实用方法
     *
     * @param context 上下文
     * @param dp      尺寸
     * @return px
     */
    public static int dpToPxInt(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel. For example, 3 dp at density 1.5
        // is 4.5, plus 0.5 is 5.0, which gives 5.
        return (int) (dpToPx(context, dp) + 0.5f);
    }


    /**
     * 将px转换成dp的简单实用方法
     *
     * @param c       上下文
     * @param pxValue 像素
     * @return dp
     */
    public static int pxToDpCeilInt(Context c, float pxValue) {
        // Rounds to the nearest value, half up: 7 px at density 2 is 3.5, which gives 4.
        return (int) (pxToDp(c, pxValue) + 0.5f);
    }

    /**
     * 获取当前分辨率下的屏幕宽高度量值
     */
    public static DisplayMetrics getDisplayMetrics(@NonNull Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * 递归查找自动绑定的视图
     */
    public static void findAutoBindView(ArrayList<View> ret, View v) {
        if (v == null || ret == null) {
            return;
        }
        // Only the children of a group are examined; the starting view itself is never added.
        if (v instanceof ViewGroup) {
            ViewGroup container = (ViewGroup) v;
            for (int i = 0; i < container.getChildCount(); i++) {
                View child = container.getChildAt(i);
                if (child == null) {
                    continue;
                }
                // The search goes deeper only into groups without a description. A group that has
                // a description is checked as a candidate, and its children are not scanned.
                if (child instanceof ViewGroup && TextUtils.isEmpty(child.getContentDescription())) {
                    findAutoBindView(ret, child);
                } else if (!TextUtils.isEmpty(child.getContentDescription()) && child.getContentDescription().toString().contains("autobind:")) {
                    String str = child.getContentDescription().toString();
                    // The key starts right after the colon that follows "autobind:" and runs to
                    // the next ';'. For example, "autobind:{a} of {b};" gives "{a} of {b}".
                    int keyStart = str.indexOf(":", str.indexOf("autobind:")) + 1;
                    int keyEnd = str.indexOf(";", keyStart);

                    // Without a closing ';', or with nothing between the colon and the ';', the
                    // child is skipped.
                    if (keyEnd < 0 || keyStart == keyEnd){
                        //未设置绑定字段,则不绑定
                        continue;
                    }

                    String bindKeyTemplate = str.substring(keyStart, keyEnd);
                    //必须设置有效的绑定字段
                    if (TextUtils.isEmpty(bindKeyTemplate)) {
                        //未设置待绑定的模板
                        continue;
                    }

                    ArrayList<String> keys = new ArrayList<>();
                    // Each "{word}" is replaced by "%s" and its word is added to keys in order.
                    // For example, "{a} of {b}" gives the template "%s of %s" and the keys [a, b].
                    Matcher ma = placeholderPattern.matcher(bindKeyTemplate);
                    StringBuffer sb = new StringBuffer();
                    if (ma.find()) {
                        do {
                            String key = ma.group().replaceAll("(\\{|\\})", "");
                            if (!TextUtils.isEmpty(key)) {
                                keys.add(key);
                                ma.appendReplacement(sb, "%s");
                            } else {
                                ma.appendReplacement(sb, "");
                            }
                        } while (ma.find());
                    }
                    // Copies the text after the last placeholder. With no placeholders, the
                    // template is the whole text and keys stays empty.
                    ma.appendTail(sb);

                    // Both tags use resource ids as keys, so they do not clash with the view's
                    // plain tag.
                    child.setTag(R.id.AUTO_BIND_TEMPLATE, sb.toString());
                    child.setTag(R.id.AUTO_BIND_KEYS, keys);

                    ret.add(child);
                }
            }
        }
    }

    /**
     * 方法描述：sp转px
     *
     * @param context {@link Context}
     * @param sp      sp值
     */
    public static float spTopx(Context context, int sp) {
        // applyDimension with COMPLEX_UNIT_SP uses the scaled density, so the user's font scale is
        // included.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }

    public static int getMarginTop(View v) {
        // Returns the margin in px, or 0 when the view is null or has no margin params.
        return v != null && v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams ? ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).topMargin : 0;
    }

    public static void setMargin(View v, int left, int top, int right, int bottom) {
        if (v != null && v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            Context context = v.getContext();
            ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).topMargin = ViewUtils.dpToPxInt(context, top);
            ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).leftMargin = ViewUtils.dpToPxInt(context, left);
            ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).rightMargin = ViewUtils.dpToPxInt(context, right);
            ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).bottomMargin = ViewUtils.dpToPxInt(context, bottom);
            // The params are changed in place rather than set again, so requestLayout is needed
            // for the new margins to take effect.
            v.requestLayout();
        }
    }
}
