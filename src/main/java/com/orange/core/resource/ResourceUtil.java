/*
 * Static helpers that resolve the app's own resources by type and name, read manifest meta-data
 * for the application and its components, switch the app locale, decode bitmaps with optional
 * downsampling and read keyed config values cached in SharedPreferences. Most lookups go through
 * getResourcesIdByName, which returns 0 for an unknown name; the wrappers then either catch the
 * resulting NotFoundException and return a fallback, or let it reach the caller. Two static fields
 * are shared: mDefaultLocale, which changeLocale remembers between calls, and a lazily created
 * PackageManager used by every package and meta-data query. Methods without a Context parameter
 * rely on ContextUtil already holding the application context.
 */
package com.orange.core.resource;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.orange.core.datasave.SharedPreferencesUtils;
import com.orange.core.log.LogUtils;
import com.orange.core.utils.ContextUtil;
import com.orange.core.walle.WalleHelper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ResourceUtil {

    /**
     * Log tag used when a named resource cannot be found or read.
     */
    private static final String TAG = "gamelog";

    /**
     * Locale string last chosen by changeLocale, in the form "en", "zh_CN" or "zh-CN"; it persists
     * across calls until a different non-empty value is passed.
     */
    private static String mDefaultLocale;
    /**
     * Created on first use by getPackageManager and reused afterwards.
     */
    private static PackageManager mPackageManager;

    public static Resources getAppResources() {
        return getAppResources(ContextUtil.getApplicationContext());
    }

    private static Resources getAppResources(Context context) {
        return context.getResources();
    }

    /**
     * Pushes a Locale into the application's own Resources, so lookups through getAppResources
     * follow it even when the caller's context has separate resources.
     */
    public static void setApplicationLanguage(Context context, Locale mLocale) {
        Resources appResources = context.getApplicationContext().getResources();
        DisplayMetrics dm = appResources.getDisplayMetrics();
        Configuration config = appResources.getConfiguration();

        // The Configuration object from getConfiguration is edited here and written back by
        // updateConfiguration at the end of the method.
        config.locale = mLocale;

        // From N onward resource resolution uses the locale list, so the list, the process default
        // list and the JVM default are all set; below N only config.locale and updateConfiguration
        // take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = new LocaleList(mLocale);
            LocaleList.setDefault(localeList);
            config.setLocales(localeList);

            context.getApplicationContext().createConfigurationContext(config);
            Locale.setDefault(mLocale);
        }

        appResources.updateConfiguration(config, dm);
    }

    /**
     * 获取应用默认语言
     *
     * @param context
     * @return 语言，格式为 language 或 language_country
     */
    public static String getAppLocale(Context context) {
        // The default_locale string resource is read first and must exist; only an empty value
        // falls through to the system default locale.
        String mLocale = context.getResources().getString(context.getResources()
                .getIdentifier("default_locale", "string", context.getPackageName()));
        if (TextUtils.isEmpty(mLocale)) {
            Locale locale = Locale.getDefault();
            // A system locale of plain "en" gives "en", while Chinese as used in China gives
            // "zh_CN".
            if (TextUtils.isEmpty(locale.getCountry())) {
                mLocale = locale.getLanguage();
            } else {
                mLocale = locale.getLanguage() + "_" + locale.getCountry();
            }
        }
        return mLocale;
    }

    /**
     * 修改语言，实现多语言
     *
     * @param context
     * @param locales 语言，为空时使用 default_locale 资源
     * @return 使用新语言配置的context
     */
    public static Context changeLocale(Context context, String locales) {
        // Stores the argument when nothing is stored yet, or when it is non-empty and different.
        // With "en" stored, a call with "" keeps "en" and a call with "fr" switches to "fr".
        if (ResourceUtil.mDefaultLocale == null || !TextUtils.isEmpty(locales) && !locales.equals(ResourceUtil.mDefaultLocale)) {

            ResourceUtil.mDefaultLocale = locales;
        }
        // Reached when nothing usable was stored or passed; the default_locale resource is then
        // tried, and if that is empty too the context comes back untouched.
        if (TextUtils.isEmpty(ResourceUtil.mDefaultLocale)) {
            Resources resources = context.getResources();
            ResourceUtil.mDefaultLocale = resources.getString(resources.getIdentifier("default_locale", "string", context.getPackageName()));
            if (TextUtils.isEmpty(ResourceUtil.mDefaultLocale)) {
                return context;
            }
        }
        if (!TextUtils.isEmpty(ResourceUtil.mDefaultLocale)) {
            String separator;
            // Both "zh_CN" and "zh-CN" are accepted: the split gives ["zh", "CN"], while "en"
            // gives ["en"].
            if (mDefaultLocale.contains("_")) {
                separator = "_";
            } else {
                separator = "-";
            }
            String[] locale = ResourceUtil.mDefaultLocale.split(separator);
            Configuration configuration = context.getResources().getConfiguration();
            String language;
            // Current language of the context, taken from the first entry of the locale list on N
            // and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                language = configuration.getLocales().get(0).getLanguage();
            } else {
                language = configuration.locale.getLanguage();
            }
            // Only the language is compared, so with the context already in zh, a switch from
            // "zh_CN" to "zh_TW" returns early and the country is not changed.
            if (language.equals(locale[0])) {
                return context;
            }

            // Without exactly two parts the country comes from the JVM default: "fr" while the
            // default is en_US gives fr_US, and a three-part string such as "zh_Hant_TW" also
            // takes the default country.
            Locale aLocale = new Locale(locale[0], locale.length == 2 ? locale[1] : Locale.getDefault()
                    .getCountry());
            Locale.setDefault(aLocale);
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // The context's own Configuration is edited and written back, so the passed context's
            // Resources already show the new locale before the new context is built.
            configuration.setLocale(aLocale);
            context.getResources().updateConfiguration(configuration, dm);

            //Application的资源与当前context不同时，同步更新Application的语言
            if (context.getApplicationContext() != null && context.getApplicationContext()
                    .getResources() != context.getResources()) {
                setApplicationLanguage(context, aLocale);
            }
            // Callers must use the returned context; it is built from the updated configuration.
            context = context.createConfigurationContext(configuration);
        }
        return context;
    }

    /**
     * 从文件读取图片，可按最大边长缩放
     *
     * @param path 文件路径
     * @param maxWidth 最大边长，为null时不缩放
     * @return 读取失败时返回null
     */
    public static Bitmap decodeBitmap(String path, Integer maxWidth) {
        // Returns null if the file cannot be opened or decoded; the stream is closed on every path
        // by the finally block.
        FileInputStream is = null;
        Bitmap bitmap = null;
        try {
            is = new FileInputStream(path);
            BitmapFactory.Options options = null;
            // Two passes: the first reads only the image size without allocating pixels, then the
            // file is reopened because that pass used up the stream.
            if (maxWidth != null) {
                options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(is, null, options);
                int originalWidth = options.outWidth;
                int originalHeight = options.outHeight;
                int scale = 1;
                // The longer side is compared with maxWidth. A 4000x3000 image with maxWidth 1000
                // gives scale 4 and decodes at 1000x750; a 1080x2400 image with maxWidth 800 gives
                // 3.
                if (originalWidth < originalHeight) {
                    if (originalHeight > maxWidth) {
                        scale = Math.round(originalHeight * 1f / maxWidth);
                    }
                } else if (originalWidth > maxWidth) {
                    scale = Math.round(originalWidth * 1f / maxWidth);
                }
                // A negative maxWidth makes the ratio negative, and a failed size read leaves
                // negative dimensions; both end here at 1.
                if (scale < 1) {
                    scale = 1;
                }
                options.inJustDecodeBounds = false;
                // BitmapFactory rounds inSampleSize down to a power of two, so a scale of 3
                // decodes at half size.
                options.inSampleSize = scale;
                try {
                    is.close();
                } catch (IOException e) {
                    LogUtils.e("关闭文件流失败：" + path);
                }
                is = new FileInputStream(path);
            }
            // With options still null (maxWidth null) the image decodes at full size.
            bitmap = BitmapFactory.decodeStream(is, null, options);
            is.close();
        } catch (Exception e) {
            LogUtils.e("读取图片失败：" + path);
        } finally {
            // Closing an already closed FileInputStream has no effect, so the earlier close at the
            // end of the try is harmless.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * The manifest label resource is read through the application resources, so it follows the
     * current locale. A literal label has resource id 0, which makes getString throw; that case
     * and any other failure fall back to the app_name string, and to "" if that is missing too.
     */
    public static String getAppName() {
        PackageManager packageManager = getPackageManager();
        String appName = null;
        try {
            int nameId = packageManager.getPackageInfo(ContextUtil.getApplicationContext()
                    .getPackageName(), 0).applicationInfo.labelRes;
            appName = getAppResources().getString(nameId);
        } catch (Exception e) {
            LogUtils.d(e.getLocalizedMessage());
        }
        if (TextUtils.isEmpty(appName)) {
            return findStringByName("app_name");
        }
        return appName;
    }

    /**
     * loadLabel handles both a label resource and a literal label; failures give "" rather than
     * null.
     */
    public static String getLocalAppName() {
        PackageManager packageManager = getPackageManager();
        String appName = null;
        try {
            appName = packageManager.getApplicationInfo(
                    ContextUtil.getApplicationContext().getPackageName()
                    , PackageManager.GET_META_DATA).loadLabel(packageManager).toString();
        } catch (Exception e) {
            LogUtils.d(e.getLocalizedMessage());
        }
        return appName == null ? "" : appName;
    }

    /**
     * Tries the manifest icon, then a mipmap named game_icon, then a drawable of that name; the
     * last step gives 0 when it too is missing.
     */
    public static int getAppIcon() {
        PackageManager packageManager = getPackageManager();
        int appIcon = 0;
        try {
            appIcon = packageManager.getPackageInfo(ContextUtil.getApplicationContext()
                    .getPackageName(), 0).applicationInfo.icon;
        } catch (Exception e) {
            LogUtils.d(e.getLocalizedMessage());
        }
        if (appIcon > 0) {
            return appIcon;
        }
        appIcon = findMipmapIdByName("game_icon");
        if (appIcon > 0) {
            return appIcon;
        }
        return findDrawableIdByName("game_icon");
    }

    /**
     * 获取string
     *
     * @param name
     * @return 获取不到时返回空字符串
     */
    public static String findStringByName(String name) {
        return findStringByName(ContextUtil.getApplicationContext(), name);
    }

    /**
     * 获取string
     *
     * @param name
     * @return 获取不到时返回空字符串
     */
    public static String findStringByName(Context context, String name) {
        // The id is always resolved in the application package, but the text is read through the
        // given context, so a context returned by changeLocale yields the translated string. An
        // unknown name gives id 0, getString throws, and "" is returned.
        try {
            return getAppResources(context).getString(getResourcesIdByName("string", name));
        } catch (Exception e) {
            Log.e(TAG, "resourcesName:" + name);
            return "";
        }
    }

    /**
     * 获取string的id
     *
     * @param name 名字
     * @return 0，获取不到
     */
    public static int findStringIdByName(String name) {
        return getResourcesIdByName("string", name);
    }

    /**
     * 获取integer
     *
     * @param name
     * @return 获取不到时返回null
     */
    public static Integer findIntegerByName(String name) {
        return findIntegerByName(ContextUtil.getApplicationContext(), name);
    }

    /**
     * 获取integer
     *
     * @param name
     * @return 获取不到时返回null
     */
    public static Integer findIntegerByName(Context context, String name) {
        try {
            // Unknown names give id 0, which makes getInteger throw and the method return null.
            return getAppResources(context).getInteger(getResourcesIdByName("integer", name));
        } catch (Exception e) {
            Log.e(TAG, "resourcesName:" + name);
            return null;
        }
    }

    /**
     * 判断bool
     *
     * @param name 名字
     * @param defValue 找不到时返回
     * @return true是通过
     */
    public static boolean findBoolByName(String name, boolean defValue) {
        // Reads through the application resources; an unknown name or a value that is not a bool
        // leaves defValue.
        boolean bool = defValue;
        try {
            bool = getAppResources().getBoolean(getResourcesIdByName("bool", name));
        } catch (Exception e) {
            Log.d(TAG, "读取不到资源：" + name);
        }
        return bool;
    }

    /**
     * 获取color
     *
     * @param name 名字
     * @return -1，获取不到
     */
    public static int findColorByName(String name) {
        // The -1 fallback is the same int as opaque white (0xFFFFFFFF); only NotFoundException is
        // caught.
        try {
            return getAppResources().getColor(getResourcesIdByName("color", name));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 获取dimen
     *
     * @param name 名字
     * @return 尺寸值
     */
    public static float findDimenByName(String name) {
        // Nothing is caught, so an unknown name throws Resources.NotFoundException to the caller;
        // the result is in pixels for the current display metrics.
        return getAppResources().getDimension(getResourcesIdByName("dimen", name));
    }

    /**
     * 获取layout
     *
     * @param name 名字
     * @return 0，获取不到
     */
    public static int findLayoutIdByName(String name) {
        return getResourcesIdByName("layout", name);
    }

    /**
     * 获取 style下的styleable
     *
     * @param name styleable的名称
     * @return id
     */
    public static int findStyleableByName(String name) {
        return getResourcesIdByName("styleable", name);
    }

    /**
     * 获取布局
     *
     * @param activity
     * @param name   资源名字
     * @return View
     */
    public static View findLayoutByName(Activity activity, String name) {
        // Inflates with no parent, so the root element's layout_ attributes have no parent to
        // apply to; an unknown name gives id 0 and inflate throws.
        return LayoutInflater.from(activity).inflate(findLayoutIdByName(name), null);
    }


    /**
     * 获取Drawable
     *
     * @param resId   id
     * @return Drawable
     */
    public static Drawable findDrawableById(int resId) {
        try {
            // A missing id is logged and gives null instead of an exception.
            return getAppResources().getDrawable(resId);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取Drawable
     *
     * @param name 资源名称
     * @return Drawable
     */
    public static Drawable findDrawableByName(String name) {
        try {
            // An unknown name resolves to 0, which getDrawable rejects; the method then returns
            // null.
            return getAppResources().getDrawable(findDrawableIdByName(name));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取组件
     *
     * @param activity
     * @param name 资源名字
     * @return View
     */
    public static View findViewByName(Activity activity, String name) {
        return activity.findViewById(getResourcesIdByName("id", name));
    }

    /**
     * 获取drawable
     *
     * @param name
     * @return 资源id，出错时返回-1
     */
    public static int findDrawableIdByName(String name) {
        // getResourcesIdByName reports an unknown name as 0 without throwing, so -1 comes back
        // only when the lookup itself throws.
        int id = -1;
        try {
            id = getResourcesIdByName("drawable", name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * 获取xml文件
     *
     * @param name
     */
    public static int findXMLIdByName(String name) {
        return getResourcesIdByName("xml", name);
    }

    /**
     * 获取动画
     *
     * @param name
     */
    public static int findAnimIdByName(String name) {
        return getResourcesIdByName("anim", name);
    }

    /**
     * 获取数组
     *
     * @param name
     */
    public static int findArrayIdByName(String name) {
        return getResourcesIdByName("array", name);
    }

    /**
     * 获取组件的id
     *
     * @param name
     */
    public static int findViewIdByName(String name) {
        return getResourcesIdByName("id", name);
    }

    /**
     * 获取mipmap
     *
     * @param resourcesName
     */
    public static int findMipmapIdByName(String resourcesName) {
        return getResourcesIdByName("mipmap", resourcesName);
    }

    public static ColorStateList findColorStateListByName(String resourcesName) {
        // Unlike findColorByName this catches nothing, so an unknown name throws.
        return getAppResources().getColorStateList(getResourcesIdByName("color", resourcesName));
    }

    public static int findStyleIdByName(String name) {
        return getResourcesIdByName("style", name);
    }

    /**
     * 获取内部的meta
     *
     * @param metaName
     */
    public static String getApplicationMetaData(String metaName) {
        // Returns null when the package info, the meta-data bundle or the key is missing.
        String value = null;
        ApplicationInfo appInfo = null;
        try {
            appInfo = getPackageManager().getApplicationInfo(ContextUtil.getApplicationContext()
                    .getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // metaData is null when the manifest declares no meta-data; the value is then null.
        if (appInfo != null && appInfo.metaData != null) {
            if (appInfo.metaData.containsKey(metaName)) {
                Object object = appInfo.metaData.get(metaName);
                // Values the manifest stored as numbers or booleans are returned as their text,
                // e.g. an integer 123 becomes "123".
                if (object instanceof String) {
                    value = (String) object;
                } else {
                    value = "" + object;
                }
                // 去掉 x_/X_ 前缀
                if (!TextUtils.isEmpty(value)) {
                    // Stripping the prefix lets a manifest value written as x_00123 come back as
                    // "00123", keeping leading zeros that a numeric meta-data value would lose.
                    if (value.startsWith("x_") || value.startsWith("X_")) {
                        value = value.substring(2);
                    }
                }
            }
        }
        return value;
    }

    /**
     * 批量获取内部的meta
     *
     * @param metaNames 参数名
     * @return 参数名到值的JSON，获取不到时返回null
     */
    public static JSONObject getApplicationMetaData(String[] metaNames) {
        // Returns null when the app has no meta-data. getString gives null for absent keys and
        // non-string values, and JSONObject.put with a null value removes the key, so those names
        // are absent from the result.
        JSONObject result = null;
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(ContextUtil.getApplicationContext()
                    .getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                result = new JSONObject();
                for (String metaName : metaNames) {
                    result.put(metaName, appInfo.metaData.getString(metaName));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取内部的meta的int型的数据
     *
     * @param metaName
     */
    public static int getApplicationIntMetaData(String metaName) {
        int value = 0;
        ApplicationInfo appInfo = null;
        try {
            appInfo = getPackageManager().getApplicationInfo(ContextUtil.getApplicationContext()
                    .getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (appInfo != null && appInfo.metaData != null) {
            // Bundle.getInt gives 0 for an absent key or a value that is not an Integer, including
            // x_-prefixed strings.
            value = appInfo.metaData.getInt(metaName);
        }
        return value;
    }

    /**
     * 获取内部的meta的Long型的数据
     *
     * @param metaName
     */
    public static long getApplicationLongMetaData(String metaName) {
        long value = 0;
        ApplicationInfo appInfo = null;
        try {
            appInfo = getPackageManager().getApplicationInfo(ContextUtil.getApplicationContext()
                    .getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (appInfo != null && appInfo.metaData != null) {
            // A Long value is returned as is. Otherwise only x_-prefixed strings are parsed, e.g.
            // "x_9000000000" gives 9000000000; a plain Integer such as 5 falls through to 0. A
            // prefixed value that is not a number throws NumberFormatException.
            if (appInfo.metaData.containsKey(metaName)) {
                Object object = appInfo.metaData.get(metaName);
                if (object instanceof Long) {
                    return (Long) object;
                }
                String strKey = "" + object;
                if (!TextUtils.isEmpty(strKey)) {
                    if (strKey.startsWith("x_") || strKey.startsWith("X_")) {
                        return Long.parseLong(strKey.substring(2));
                    }
                }
            }

        }
        return value;
    }

    /**
     * 获取内部的meta的boolean型的数据
     *
     * @param metaName
     */
    public static boolean getApplicationMetaBooleanData(String metaName) {
        // true is kept only when the package info or the whole meta-data bundle is missing; with a
        // bundle present, an absent key gives false from getBoolean.
        boolean value = true;
        ApplicationInfo appInfo = null;
        try {
            appInfo = getPackageManager().getApplicationInfo(ContextUtil.getApplicationContext()
                    .getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (appInfo != null && appInfo.metaData != null) {
            value = appInfo.metaData.getBoolean(metaName);
        }
        return value;
    }

    private static PackageManager getPackageManager() {
        // Double-checked creation under the class lock, so concurrent first calls share one
        // instance; the first call needs ContextUtil to hold a context.
        if (mPackageManager == null) {
            synchronized (ResourceUtil.class) {
                if (mPackageManager == null) {
                    mPackageManager = ContextUtil.getApplicationContext().getPackageManager();
                }
            }
        }
        return mPackageManager;
    }

    /**
     * 获取内部的meta
     *
     * @param activity 活动
     * @param metaName 参数名
     */
    public static String getActivityMetaData(Activity activity, String metaName) {
        // Reads the calling activity's own manifest entry; only string values are returned, other
        // types give null.
        String value = null;
        ActivityInfo appInfo = null;
        try {
            appInfo = getPackageManager().getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (appInfo != null && appInfo.metaData != null) {
            value = appInfo.metaData.getString(metaName);
        }
        return value;
    }

    /**
     * 获取内部的meta
     *
     * @param activity 活动
     * @param metaName 参数名
     */
    public static String getActivityMetaData(Activity activity, String metaName, Class clazz) {
        // The ComponentName pairs the activity's package with clazz, so any activity class of this
        // package can be queried, not only the caller.
        ComponentName componentName = new ComponentName(activity, clazz);
        String value = null;
        ActivityInfo appInfo = null;
        try {
            appInfo = getPackageManager().getActivityInfo(componentName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (appInfo != null && appInfo.metaData != null) {
            value = appInfo.metaData.getString(metaName);
        }
        return value;
    }

    /**
     * 批量获取activity内部的meta
     *
     * @param activity 活动
     * @param metaNames 参数名
     * @return 参数名到值的JSON，获取不到时返回null
     */
    public static JSONObject getActivityMetaData(Activity activity, String[] metaNames) {
        // Same result rules as the application-level batch: null without meta-data, and keys with
        // no string value are left out.
        JSONObject result = null;
        try {
            ActivityInfo appInfo = getPackageManager().getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                result = new JSONObject();
                for (String metaName : metaNames) {
                    result.put(metaName, appInfo.metaData.getString(metaName));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取内部的service
     *
     * @param metaName
     */
    public static String getServiceMetaData(String metaName, Class clazz) {
        // Looks up the service entry for clazz in the application package; a missing service or
        // key gives null.
        ComponentName componentName = new ComponentName(ContextUtil.getApplicationContext(), clazz);
        String value = null;
        ServiceInfo appInfo = null;
        try {
            appInfo = getPackageManager().getServiceInfo(componentName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (appInfo != null && appInfo.metaData != null) {
            value = appInfo.metaData.getString(metaName);
        }
        return value;
    }

    /**
     * 获取内部的meta
     *
     * @param metaName
     */
    public static String getReceiverMetaData(String metaName, Class clazz) {
        // Broadcast receivers are described by ActivityInfo, so their meta-data is read the same
        // way as an activity's.
        ComponentName componentName = new ComponentName(ContextUtil.getApplicationContext(), clazz);
        String value = null;
        ActivityInfo mActivityInfo = null;
        try {
            mActivityInfo = getPackageManager().getReceiverInfo(componentName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (mActivityInfo != null && mActivityInfo.metaData != null) {
            value = mActivityInfo.metaData.getString(metaName);
        }
        return value;
    }

    @Deprecated
    public static boolean isAppInstalled(Context context, String packageName) {
        // Any exception, including NameNotFoundException, reads as not installed; on newer
        // platforms a package not visible to this app also throws and so reports false.
        boolean installed = false;
        try {
            PackageInfo info = getPackageManager().getPackageInfo(packageName, 0);
            if (info != null) {
                installed = true;
            }
        } catch (Exception e) {
        }
        return installed;
    }

    /**
     * 获取指定资源的id
     *
     * @param resourcesType 资源类型
     * @param resourcesName
     * @return 0，获取不到
     */
    public static int getResourcesIdByName(String resourcesType, String resourcesName) {
        // Names are looked up in the application package, where resources of bundled libraries are
        // merged too; an unknown name gives 0 and a log line, never an exception.
        int resourcesId = getAppResources().getIdentifier(resourcesName, resourcesType,
                ContextUtil.getApplicationContext().getPackageName());
        if (resourcesId == 0) {
            Log.e(TAG, "资源文件读取不到 resourcesName:" + resourcesName);
        }
        return resourcesId;
    }

    /**
     * 获取颜色
     *
     * @param color 颜色字符串，支持 # 或 0x 开头
     * @return 解析失败时返回0
     */
    public static int parseColor(String color) {
        // Turns "0xFF00FF00" into "#FF00FF00" for Color.parseColor. A null color throws before the
        // try; other failures return 0, which is also the int of fully transparent black.
        color = color.replace("0x", "#");
        color = color.replace("0X", "#");
        int colorInt = 0;
        try {
            colorInt = Color.parseColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return colorInt;
    }

    /**
     * 获取数组型的字符串
     *
     * @param name
     * @return 获取不到时返回null
     */
    public static String[] findStringArrayByName(String name) {
        String[] result = null;
        try {
            // Only NotFoundException is caught; an unknown name leaves null.
            result = getAppResources().getStringArray(getResourcesIdByName("array", name));
        } catch (Resources.NotFoundException e) {
        }
        return result;
    }


    /**
     * 将assets下面的文件内容读出来
     *
     * @param fileName assets目录的位置，不带.xx后缀
     * @param suffix   后缀
     */
    public static String getStringFromAssets(String fileName, String suffix) {
        InputStream inputReader;
        try {
            // The whole asset is read into a buffer sized by available(), decoded with the default
            // charset and trimmed; an IOException, such as a missing asset, is rethrown unchecked.
            inputReader = ContextUtil.getApplicationContext().getAssets().open(fileName + "." + suffix);
            byte[] buffer = new byte[inputReader.available()];
            inputReader.read(buffer);
            inputReader.close();
            return new String(buffer).trim();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static String getWalleIntConfig(String key, String defValue) {
        // A non-empty value found once is stored under "WALL_" plus the key and returned on every
        // later call, so defValue no longer matters for that key. If the key is "gid" and the
        // first lookup gives "42", later calls return "42" without calling WalleHelper.
        if (SharedPreferencesUtils.contains("WALL_" + key)) {
            return SharedPreferencesUtils.getString("WALL_" + key);
        }
        String walleValue = defValue;
        try {
            String configValue = WalleHelper.getInstance().getConfigByKey(ContextUtil.getApplicationContext(), key, "");
            // An empty lookup result is not stored, so the next call asks WalleHelper again; any
            // Throwable from it leaves defValue.
            if (!TextUtils.isEmpty(configValue)) {
                SharedPreferencesUtils.setString("WALL_" + key, configValue);
                walleValue = configValue;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return walleValue;
    }

    public static String getWalleIntConfigWithResource(String key) {
        if (SharedPreferencesUtils.contains("WALL_" + key)) {
            return SharedPreferencesUtils.getString("WALL_" + key);
        }
        // Same caching as getWalleIntConfig, except the fallback is the string resource of the
        // same name, or "" when that is missing.
        String walleValue = findStringByName(key);
        try {
            String configValue = WalleHelper.getInstance().getConfigByKey(ContextUtil.getApplicationContext(), key, "");
            if (!TextUtils.isEmpty(configValue)) {
                SharedPreferencesUtils.setString("WALL_" + key, configValue);
                walleValue = configValue;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return walleValue;
    }

    public static int getApkVersionCode(Context context, String apkPackage) {
        try {
            // versionCode of any installed package, or 0 when that package is not found.
            return getPackageManager().getPackageInfo(apkPackage, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Package not found. could not get version code.");
        }
        return 0;
    }
}
