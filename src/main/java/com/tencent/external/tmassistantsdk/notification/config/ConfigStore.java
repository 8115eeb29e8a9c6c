/*
 * Persists configuration blobs in a SettingTable and decodes the push and caller (wake-up)
 * configurations from them. A single lazily created instance hands an in-memory map to the table's
 * loadAll when it is constructed, but save and load go straight to the table rather than through
 * that map. Configurations are kept as serialized JCE bytes under fixed keys, and each getter
 * decodes them again on every read.
 */
package com.tencent.external.tmassistantsdk.notification.config;

import com.tencent.external.tmassistantbase.common.ProtocolPackage;
import com.tencent.external.tmassistantbase.db.table.SettingTable;
import com.tencent.external.tmassistantbase.util.AppContextHolder;
import com.tencent.external.tmassistantsdk.notification.protocol.jce.ActiveProcessConfig;
import com.tencent.external.tmassistantsdk.notification.protocol.jce.PushConfig;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 配置的存储
 */
public class ConfigStore {

    private static volatile ConfigStore instance;

    private SettingTable store;

    //本地缓存
    private ConcurrentHashMap<String, String> cache;

    private ConfigStore() {
        this.cache = new ConcurrentHashMap<String, String>();
        store = new SettingTable(AppContextHolder.getInstance().getContext());
        loadCache();
    }

    /**
     * Synchronized so that concurrent first calls construct only one store, and so run the initial
     * cache load only once.
     */
    public static synchronized ConfigStore getInstance() {
        if (instance == null) {
            instance = new ConfigStore();
        }
        return instance;
    }

    public void loadCache() {
        store.loadAll(cache);
    }

    /**
     * Acts as an upsert: it tries an update first and inserts only when the update returns false.
     */
    public void save(String key, byte[] value) {
        boolean flag = store.update("", key, "", value);
        if (!flag) {
            store.insert("", key, "", value);
        }
    }

    /**
     * Returns whatever bytes the table holds for the key, which may be null when nothing was
     * saved; the getters below handle that case.
     */
    public byte[] load(String key) {
        return store.query("", key);
    }

    //推送拉取配置
    public void savePushConfig(byte[] value) {
        save("push_config", value);
    }

    /**
     * Returns null when nothing is stored or the stored buffer is empty; otherwise it decodes the
     * bytes as a PushConfig.
     */
    public PushConfig getPushConfig() {
    	PushConfig pushConfig = null;
        byte[] configBuffer = load("push_config");
        if (configBuffer != null && configBuffer.length > 0) {
        	pushConfig = (PushConfig) ProtocolPackage.bytesToJce(configBuffer,
                    PushConfig.class);
        }
        return pushConfig;
    }

    //唤醒配置
    public void saveCallerConfig(byte[] value) {
        save("caller_config", value);
    }

    /**
     * Follows the same rule as getPushConfig: null for an absent or empty buffer, otherwise a
     * decoded ActiveProcessConfig.
     */
    public ActiveProcessConfig getCallerConfig() {
        ActiveProcessConfig activeProcessConfig = null;
        byte[] configBuffer = load("caller_config");
        if (configBuffer != null && configBuffer.length > 0) {
        	activeProcessConfig = (ActiveProcessConfig) ProtocolPackage.bytesToJce(configBuffer,
                    ActiveProcessConfig.class);
        }
        return activeProcessConfig;
    }
    
}
