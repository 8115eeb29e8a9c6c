package com.velmerex.sfnemm.until;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velmerex.sfnemm.model.MenuEntity;
import com.velmerex.sfnemm.model.PersonEntity;
import com.velmerex.sfnemm.model.User;
import com.velmerex.sfnemm.model.WynToken;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public class CommCls {

    public static String Token = null;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    public static List<MenuEntity> menuList;

    public CommCls(Context mContext, String fileName) {
        preferences = mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        editor = preferences.edit();

    }

    /**
     *
     * @Title: setServerAddress
     * @Description: 初始化服务信息
     * @param : @param
     *            mContext
     * @param : @param fname
     * @param : @param address
     * @param : @return
     * @return : boolean
     * @throws
     */
    public static boolean setServerAddress(Context mContext, String fname, String address) {
        boolean result = true;
        SharedPreferences settingsfile;
        SharedPreferences.Editor editor;
        settingsfile = mContext.getSharedPreferences(fname, Context.MODE_PRIVATE);
        editor = settingsfile.edit();
        editor.putString(fname, address);
        result = editor.commit();
        return result;
    }

    /**
     * 读取SharedPreferences
     *
     * @param fname        判断键的文件名
     * @param mContext     上下文对象
     * @param defaultvalue 默认值
     * @return
     */
    public static String getServerAddress(Context mContext, String fname, String str, String defaultvalue) {
        SharedPreferences settingsfile = mContext.getSharedPreferences(fname, Context.MODE_PRIVATE);
        synchronized (settingsfile) {
            return settingsfile.getString(str, defaultvalue);
        }
    }

    public static boolean setIsLoadLee(Context mContext, String is) {
        boolean result = true;
        SharedPreferences settingsfile;
        SharedPreferences.Editor editor;
        settingsfile = mContext.getSharedPreferences("false", Context.MODE_PRIVATE);
        editor = settingsfile.edit();
        editor.putString("false", is);
        result = editor.commit();
        return result;
    }

    /**
     * 读取SharedPreferences
     *
     * @param mContext     上下文对象
     * @return
     */
    public static String getIsLoadLee(Context mContext) {
        SharedPreferences settingsfile = mContext.getSharedPreferences("false", Context.MODE_PRIVATE);
        synchronized (settingsfile) {
            return settingsfile.getString("false", "false");
        }
    }

    /**
     *
     * @Title: setApproval
     * @Description: 初始化审批列表MoreId信息
     * @param : @param
     *            mContext
     * @param : @param fname
     * @param : @param time
     * @param : @return
     * @return : boolean
     * @throws
     */
    public static boolean setApproval(Context mContext, String fname, String time) {
        boolean result = true;
        SharedPreferences settingsfile;
        SharedPreferences.Editor editor;
        settingsfile = mContext.getSharedPreferences(fname, Context.MODE_PRIVATE);
        editor = settingsfile.edit();
        editor.putString(fname, time);
        result = editor.commit();
        return result;
    }

    /**
     * 读取SharedPreferences
     *
     * @param fname        判断键的文件名
     * @param mContext     上下文对象
     * @param defaultvalue 默认值
     * @return
     */
    public static String getApproval(Context mContext, String fname, String str, String defaultvalue) {
        SharedPreferences settingsfile = mContext.getSharedPreferences(fname, Context.MODE_PRIVATE);
        synchronized (settingsfile) {
            return settingsfile.getString(str, defaultvalue);
        }
    }

    /**
     *
     * @Title: setCheckTime
     * @Description: 初始化考勤日期信息
     *
     * @param mContext
     * @param time
     * @return
     * @return: boolean
     */
    public static boolean setCheckTime(Context mContext, String time) {
        boolean result = true;
        SharedPreferences settingsfile;
        SharedPreferences.Editor editor;
        settingsfile = mContext.getSharedPreferences("checkTime", Context.MODE_PRIVATE);
        editor = settingsfile.edit();
        editor.putString("checkTime", time);
        result = editor.commit();
        return result;
    }

    /**
     * 读取SharedPreferences
     *
     * @param defaultvalue
     *            默认值
     * @param mContext
     *            上下文对象
     *
     * @return
     */
    public static String getCheckTime(Context mContext, String defaultvalue) {
        SharedPreferences settingsfile = mContext.getSharedPreferences("checkTime", Context.MODE_PRIVATE);
        synchronized (settingsfile) {
            return settingsfile.getString("checkTime", defaultvalue);
        }
    }

    /**
     * @param fname
     *            判断键的文件名
     * @param mContext
     *            getSharedPreferencesd上下文对象
     * @param str
     *            键值
     * @param defaultvalue
     *            默认值
     * @return
     */
    public static int getIntPreferences(Context mContext, String fname, String str, int defaultvalue) {
        SharedPreferences settingsfile = mContext.getSharedPreferences(fname, Context.MODE_PRIVATE);
        synchronized (settingsfile) {
            return settingsfile.getInt(str, defaultvalue);
        }
    }

    /**
     * @param fname
     *            判断键的文件名
     * @param mContext
     *            getSharedPreferencesd上下文对象
     * @param str
     *            键值
     * @param int_save
     *            保存值
     */
    public static void setIntSave(Context mContext, String fname, String str, int int_save) {
        SharedPreferences settingsfile = mContext.getSharedPreferences(fname, Context.MODE_PRIVATE);
        synchronized (settingsfile) {
            SharedPreferences.Editor editor = settingsfile.edit();
            editor.putInt(str, int_save);
            editor.commit();
        }
    }

    /**
     * @param fname
     *            判断键的文件名
     * @param mContext
     *            getSharedPreferencesd上下文对象
     * @param str
     *            键值
     * @param defaultvalue
     *            默认值
     * @return
     */
    public static boolean getBooleanPreferences(Context mContext, String fname, String str, boolean defaultvalue) {
        SharedPreferences settingsfile = mContext.getSharedPreferences(fname, Context.MODE_PRIVATE);
        synchronized (settingsfile) {
            return settingsfile.getBoolean(str, defaultvalue);
        }
    }

    /**
     * @param fname
     *            判断键的文件名
     * @param mContext
     *            getSharedPreferencesd上下文对象
     * @param str
     *            键值
     * @param boolean_save
     *            保存值
     */
    public static void setBooleanSave(Context mContext, String fname, String str, boolean boolean_save) {
        SharedPreferences settingsfile = mContext.getSharedPreferences(fname, Context.MODE_PRIVATE);
        synchronized (settingsfile) {
            SharedPreferences.Editor editor = settingsfile.edit();
            editor.putBoolean(str, boolean_save);
            editor.commit();
        }
    }

    /**
     *
     * @Title: getStringSave
     * @Description:获取
     * @param @param
     *            mContext
     * @param @param
     *            fname
     * @param @param
     *            str
     * @param @param
     *            string_save
     * @param @return
     * @return String
     * @throws
     */
    public static String getStringSave(Context mContext, String fname, String str, String string_save) {
        SharedPreferences settingsfile = mContext.getSharedPreferences(fname, Context.MODE_PRIVATE);
        synchronized (settingsfile) {
            try {
                return settingsfile.getString(str, string_save);
            } catch (Exception e) {
                return "";
            }
        }
    }

    /**
     *
     * @Title: setStringSave
     * @Description:设置
     * @param @param
     *            mContext
     * @param @param
     *            fname
     * @param @param
     *            str
     * @param @param
     *            string_save
     * @return void
     * @throws
     */
    public static void setStringSave(Context mContext, String fname, String str, String string_save) {
        SharedPreferences settingsfile = mContext.getSharedPreferences(fname, Context.MODE_PRIVATE);
        synchronized (settingsfile) {
            SharedPreferences.Editor editor = settingsfile.edit();
            editor.putString(str, string_save);
            editor.commit();
        }
    }

    /**
     *
     * @Title: setUser
     * @Description:存储user对象
     * @param fname
     */
    public static void setUser(Context mContext, String fname, User user) {
        SharedPreferences settingsfile = mContext.getSharedPreferences(fname, Context.MODE_PRIVATE);
        synchronized (settingsfile) {
            Gson gson = new Gson();
            String strJson = gson.toJson(user);
            SharedPreferences.Editor editor = settingsfile.edit();
            editor.putString(fname, strJson);
            editor.commit();
        }
    }

    /**
     *
     * @Title: getUser
     * @Description: 获取user对象
     * @param mContext
     * @param fname
     * @return
     */
    public static User getUser(Context mContext, String fname) {
        SharedPreferences settingsfile = mContext.getSharedPreferences(fname, Context.MODE_PRIVATE);
        synchronized (settingsfile) {
            Gson gson;
            User user = null;
            String strJson = settingsfile.getString(fname, null);
            if (strJson != null) {
                gson = new Gson();
                user = gson.fromJson(strJson, new TypeToken<User>() {
                }.getType());
            }
            return user;
        }
    }

    /**
     *
     * @Title: getPersonEntity
     * @Description: 获取PersonEntity对象
     * @param mContext
     * @param fname
     * @return
     */
    public static PersonEntity getPersonEntity(Context mContext, String fname) {
        SharedPreferences settingsfile = mContext.getSharedPreferences(fname, Context.MODE_PRIVATE);
        synchronized (settingsfile) {
            PersonEntity personEntity = null;
            Gson gson;
            String strJson = settingsfile.getString(fname, null);
            if (strJson != null) {
                gson = new Gson();
                personEntity = gson.fromJson(strJson, new TypeToken<PersonEntity>() {
                }.getType());
            }
            return personEntity;
        }
    }

    /**
     *
     * @Title: setPersonEntity
     * @Description: 存储PersonEntity对象
     * @param mContext
     * @param fname
     * @param entity
     */
    public static void setPersonEntity(Context mContext, String fname, PersonEntity entity) {
        SharedPreferences settingsfile = mContext.getSharedPreferences(fname, Context.MODE_PRIVATE);
        synchronized (settingsfile) {
            Gson gson = new Gson();
            String strJson = gson.toJson(entity);
            SharedPreferences.Editor editor = settingsfile.edit();
            editor.putString(fname, strJson);
            editor.commit();
        }
    }

    /**
     *
     *
     * @Description: obj 修改
     *
     * @return void
     */
    public void setObjectValue(Context mContext, String key, Object object) {
        // 创建字节输出流
        ByteArrayOutputStream baos = null;
        // 创建对象输出流，并封装字节流
        ObjectOutputStream oos = null;
        String objectBase64 = "";
        try {
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            // 将对象写入字节流
            oos.writeObject(object);
            // 将字节流编码成base64的字符串
            objectBase64 = new String(Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT));
        } catch (IOException e) {
            e.printStackTrace();
        }

        editor.clear();
        editor.putString(key, objectBase64);
        editor.commit();
    }

    /**
     *
     *
     * @Description: obj 获取
     *
     * @return Object
     */
    public Object getObjectValue(Context mContext, String key) {
        Object object = null;
        try {
            String objectBase64 = preferences.getString(key, "");
            byte[] base64Bytes = Base64.decode(objectBase64.getBytes(), Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
            ObjectInputStream ois = new ObjectInputStream(bais);
            object = ois.readObject();
        } catch (Exception e) {
            setObjectValue(mContext, key, null);
        }

        return object;
    }

    /**
     *
     * @Title: clearSP
     * @Description: 清除缓存
     * @return void
     * @throws
     */
    public void clearSP() {
        preferences.edit().clear().commit();
    }

    /**
     *
     * @Title: out
     * @Description: 清除缓存
     * @param @param
     *            mContext,fname
     * @return void
     * @throws
     */
    public static void out(Context mContext, String fname) {
        SharedPreferences settingsfile = mContext.getSharedPreferences(fname, Context.MODE_PRIVATE);
        synchronized (settingsfile) {
            SharedPreferences.Editor editor = settingsfile.edit();
            editor.clear();
            editor.commit();
        }
    }

    /**
     *
     * @Title: savePushNum
     * @Description: 保存未读消息数
     * @return void
     */
    public static void savePushNum(Context mContext, String fname, int num) {
        SharedPreferences settingsfile = mContext.getSharedPreferences(fname, Context.MODE_PRIVATE);
        synchronized (settingsfile) {
            SharedPreferences.Editor editor = settingsfile.edit();
            editor.putInt(fname, num);
            editor.commit();
        }
    }

    /**
     *
     * @Title: readPushNum
     * @param mContext
     *
     * @Description: 获取未读消息
     * @return Int
     */
    public static int readPushNum(Context mContext, String fname) {
        SharedPreferences settingsfile = mContext.getSharedPreferences(fname, Context.MODE_PRIVATE);
        synchronized (settingsfile) {
            return settingsfile.getInt(fname, 0);
        }
    }

    public static WynToken getWynToken(Context mContext, String fname) {
        SharedPreferences settingsfile = mContext.getSharedPreferences(fname, Context.MODE_PRIVATE);
        synchronized (settingsfile) {
            WynToken wynToken = null;
            Gson gson;
            String strJson = settingsfile.getString(fname, null);
            if (strJson != null && !strJson.equals("")) {
                gson = new Gson();
                wynToken = gson.fromJson(strJson, new TypeToken<WynToken>() {
                }.getType());
            }
            return wynToken;
        }
    }

    public static void setWynToken(Context mContext, String fname, WynToken wynToken) {
        SharedPreferences settingsfile = mContext.getSharedPreferences(fname, Context.MODE_PRIVATE);
        synchronized (settingsfile) {
            Gson gson = new Gson();
            String strJson = gson.toJson(wynToken);
            SharedPreferences.Editor editor = settingsfile.edit();
            editor.putString(fname, strJson);
            editor.commit();
        }
    }

    public static String SP_PUSHNUM = "sp_jpush_num";

}
