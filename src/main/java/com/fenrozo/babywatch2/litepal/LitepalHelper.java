/*
 * Persists the app's account, watch, binding, settings and chat data in a local SQLite database
 * through LitePal's DataSupport API, with every member static so callers need no instance. Three
 * storage patterns recur: single-row tables (configs, session, logged-in user, current watch,
 * power switch), where saving deletes the old row first so findFirst returns the newest; full-list
 * replacements that wipe a table and save each server item; and single-item upserts that find a
 * row by a copied server-id column and replace it. Once saved, getId() is the local row key used
 * by the update calls, so the server id is copied into a separate column (watchId, userId, bid,
 * aid, fid, cid, pid) before save and lookups use that column. Several queries filter on
 * getWatchUserId(), so the current watch must be saved before location tracks or the admin check
 * give meaningful results. clearData and clearDataAfterSwitchWatch empty groups of these tables.
 */
package com.fenrozo.babywatch2.litepal;

import android.content.ContentValues;
import android.text.TextUtils;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.fenrozo.babywatch2.MyApp;
import com.fenrozo.babywatch2.api.module.chat.ChatConversation;
import com.fenrozo.babywatch2.api.module.chat.ChatGroup;
import com.fenrozo.babywatch2.api.module.chat.ChatMsg;
import com.fenrozo.babywatch2.api.module.chat.Expression;
import com.fenrozo.babywatch2.api.module.chat.ExpressionPackage;
import com.fenrozo.babywatch2.api.module.config.AppConfig;
import com.fenrozo.babywatch2.api.module.config.MqttConfig;
import com.fenrozo.babywatch2.api.module.user.Session;
import com.fenrozo.babywatch2.api.module.user.User;
import com.fenrozo.babywatch2.api.module.watch.AddressBook;
import com.fenrozo.babywatch2.api.module.watch.Alarm;
import com.fenrozo.babywatch2.api.module.watch.BindRelationship;
import com.fenrozo.babywatch2.api.module.watch.BindRelationshipApprove;
import com.fenrozo.babywatch2.api.module.watch.ClassInvisible;
import com.fenrozo.babywatch2.api.module.watch.Device;
import com.fenrozo.babywatch2.api.module.watch.Fence;
import com.fenrozo.babywatch2.api.module.watch.LocationTrack;
import com.fenrozo.babywatch2.api.module.watch.PowerSwitch;
import com.fenrozo.babywatch2.api.module.watch.WatchUser;
import com.fenrozo.babywatch2.chat.ChatHelper;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Holds no fields of its own; all state lives in the database, so results depend only on what
 * earlier saves left there.
 */
public class LitepalHelper {

    /**
     * Removes every existing row before saving, because saved local ids are positive and the
     * condition id>0 matches them all. This keeps AppConfig to one row, so getAppConfig's
     * findFirst returns this one.
     */
    public static void saveAppConfig(AppConfig appConfig) {
        DataSupport.deleteAll(AppConfig.class, "id>?", "0");
        appConfig.save();
    }

    public static AppConfig getAppConfig() {
        return DataSupport.findFirst(AppConfig.class);
    }


    /**
     * Same single-row replacement as saveAppConfig, applied to the MQTT settings.
     */
    public static void saveMqttConfig(MqttConfig mqttConfig) {
        DataSupport.deleteAll(MqttConfig.class, "id>?", "0");
        mqttConfig.save();
    }

    public static MqttConfig getMqttConfig() {
        return DataSupport.findFirst(MqttConfig.class);
    }

    /**
     * Only the first stored WatchUser is deleted, so the table stays at one row as long as this
     * method is the only writer.
     */
    public static void saveWatchUser(WatchUser watchUser) {
        WatchUser oldWatchUser = getWatchUser();
        if (oldWatchUser != null) {
            DataSupport.delete(WatchUser.class, oldWatchUser.getId());//留下最新的一个
        }

        // This must run before save(), while getId() still holds the server's value. After save,
        // getId() is the local key that every update call below passes to DataSupport.update.
        watchUser.setWatchId(watchUser.getId());// 记录服务端的手表ID
        watchUser.save();
    }

    public static WatchUser getWatchUser() {
        return DataSupport.findFirst(WatchUser.class);
    }

    /**
     * Returns the server-side watch id, or -1 when no watch is stored. Location-track queries and
     * isCurWatchAdmin then filter on -1 and find nothing.
     */
    public static int getWatchUserId() {
        WatchUser watchUser = getWatchUser();
        return watchUser == null ? -1 : watchUser.getWatchId();
    }

    /**
     * 更新设备其他信息，如果没有设定，设置成-1即可
     */
    public static void updateWatchUserInfo(String country_code, String mobile, String avatar, int volume, int location_mode) {
        // Strings are skipped when null or empty. Country code and mobile are written only as a
        // pair, so ("86", "", null, -1, -1) changes nothing.
        WatchUser watchUser = getWatchUser();
        if (watchUser != null) {
            if (!TextUtils.isEmpty(country_code) && !TextUtils.isEmpty(mobile)) {
                watchUser.setCountry_code(country_code);
                watchUser.setMobile(mobile);
                watchUser.update(watchUser.getId());
            }

            if (!TextUtils.isEmpty(avatar)) {
                watchUser.setAvatar(avatar);
                watchUser.update(watchUser.getId());
            }

            // Integer fields go through ContentValues, which writes the named column as given, so
            // a volume of 0 is stored. -1 is the only value that means "leave as is".
            if (volume != -1) {
                ContentValues values = new ContentValues();
                values.put("volume", volume);
                DataSupport.update(WatchUser.class, values, watchUser.getId());
            }

            if (location_mode != -1) {
                ContentValues values = new ContentValues();
                values.put("location_mode", location_mode);

                DataSupport.update(WatchUser.class, values, watchUser.getId());
            }
        }
    }

    /**
     * 更新设备在线状态
     */
    public static void updateWatchUserOnline(int online) {
        // Does nothing when no watch row exists or when online is -1.
        WatchUser watchUser = getWatchUser();
        if (watchUser != null && online != -1) {
            ContentValues values = new ContentValues();
            values.put("online", online);
            DataSupport.update(WatchUser.class, values, watchUser.getId());
        }
    }

    /**
     * Uses the same -1 skip rule and ContentValues write as updateWatchUserOnline, applied to the
     * battery column.
     */
    public static void updateWatchUserBattery(int battery) {
        WatchUser watchUser = getWatchUser();
        if (watchUser != null && battery != -1) {
            ContentValues values = new ContentValues();
            values.put("battery", battery);
            DataSupport.update(WatchUser.class, values, watchUser.getId());
        }
    }


    /**
     * Writes a location report only if it belongs to the stored watch, comparing against the
     * server watch id rather than the local row key. With watchId 57 stored, a report for 58
     * returns false and writes nothing. A matching report returns true once a row was updated.
     * Battery is written here without the -1 check.
     */
    public static boolean updateWatchUserLocation(int watcheUserId, double lng, double lat, int location_type, int battery) {
        boolean result = false;
        WatchUser watchUser = getWatchUser();
        if (watchUser != null && watchUser.getWatchId() == watcheUserId) {
            ContentValues values = new ContentValues();
            values.put("lng", lng);
            values.put("lat", lat);
            values.put("location_type", location_type);
            values.put("battery", battery);
            int updateCount = DataSupport.update(WatchUser.class, values, watchUser.getId());
            if (updateCount != 0) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Returns true when there is no watch to delete, so clearData treats an empty table as
     * success.
     */
    public static boolean clearWatchUser() {
        boolean result = true;
        WatchUser watchUser = getWatchUser();
        if (watchUser != null) {
            int deleteCount = DataSupport.delete(WatchUser.class, watchUser.getId());
            if (deleteCount >= 0) {
                result = true;
            } else {
                result = false;
            }
        }

        return result;
    }

    /**
     * Both the relationship and device tables are wiped first, so a null or empty list leaves both
     * empty. Devices are rebuilt only from the devices embedded in the relationships.
     */
    public static void saveBindRelationships(List<BindRelationship> bindRelationships) {
        deleteAllBindRelationship();
        deleteAllDevice();

        if (bindRelationships != null) {
            for (BindRelationship bindRelationship : bindRelationships) {
                LogUtils.i("saveBindRelationships bindRelationship = " + bindRelationship);

                //1.保存设备信息
                saveDevice(bindRelationship.getDevice());

                //2.保存关系
                bindRelationship.setBid(bindRelationship.getId());
                // bid keeps the server id that saveBindRelationship and delBindRelationshipByBId
                // look up later.
                bindRelationship.save();

                //3.保存手表摄像头通道
                if (bindRelationship.getDevice() != null) {
                    // The camera channel is stored outside this database through MyApp, keyed by
                    // the watch user id as a string. It is skipped for relationships without a
                    // device.
                    MyApp.saveDeviceCamera(String.valueOf(bindRelationship.getWatche_user_id()), bindRelationship.getDevice().getCamera());
                }
            }
        }
    }

    /**
     * Keeps one device per user_id. If two relationships in the same list carry devices with the
     * same user_id, the later one replaces the earlier.
     */
    private static void saveDevice(Device device) {
        if (device != null) {
            Device oldDevice = getDeviceByUserId(device.getUser_id());
            if (oldDevice != null) {
                DataSupport.delete(Device.class, oldDevice.getId());//留下最新的一个
            }

            device.save();
        }
    }

    public static List<Device> getDevices() {
        return DataSupport.findAll(Device.class);
    }

    /**
     * SQLite accepts == as equality. Returns the first matching row, or null when none match.
     */
    public static Device getDeviceByUserId(int userId) {
        Device device = null;
        List<Device> devices = DataSupport.where("user_id==?", "" + userId).find(Device.class);
        if (devices.size() > 0) {
            device = devices.get(0);
        }

        return device;
    }

    private static boolean deleteAllDevice() {
        return deleteAll(Device.class);
    }

    /**
     * Upserts by the server id stored in bid. When a row exists, every field is copied onto the
     * stored object, which is then saved again. Otherwise the incoming object is inserted with bid
     * set from its id.
     */
    public static void saveBindRelationship(BindRelationship bindRelationship) {
        BindRelationship oldBindRelationship = getBindRelationshipByBid(bindRelationship.getId());
        if (oldBindRelationship != null) {//更新
            oldBindRelationship.setId(bindRelationship.getId());
            oldBindRelationship.setBid(bindRelationship.getId());
            oldBindRelationship.setUser_id(bindRelationship.getUser_id());
            oldBindRelationship.setWatche_user_id(bindRelationship.getWatche_user_id());
            oldBindRelationship.setCountry_code(bindRelationship.getCountry_code());

            oldBindRelationship.setMobile(bindRelationship.getMobile());
            oldBindRelationship.setCall_name(bindRelationship.getCall_name());
            oldBindRelationship.setCare_country_code(bindRelationship.getCare_country_code());
            oldBindRelationship.setCare_mobile(bindRelationship.getCare_mobile());
            oldBindRelationship.setCare_nickname(bindRelationship.getCare_nickname());

            oldBindRelationship.setCare_name(bindRelationship.getCare_name());
            oldBindRelationship.setAvatar(bindRelationship.getAvatar());
            oldBindRelationship.setRole(bindRelationship.getRole());
            oldBindRelationship.setCreated_at(bindRelationship.getCreated_at());
            oldBindRelationship.setUpdated_at(bindRelationship.getUpdated_at());

            oldBindRelationship.setOnline(bindRelationship.getOnline());
            oldBindRelationship.setStatus(bindRelationship.getStatus());
            oldBindRelationship.setSelected(bindRelationship.getSelected());
            oldBindRelationship.setSex(bindRelationship.getSex());
            oldBindRelationship.setDevice(bindRelationship.getDevice());
            oldBindRelationship.save();
        } else {
            bindRelationship.setBid(bindRelationship.getId());
            bindRelationship.save();
        }
    }

    /**
     * findLast orders by the local row key, so this is the most recently inserted relationship,
     * not one chosen by any server field.
     */
    public static BindRelationship getLastBindRelationship() {
        return DataSupport.findLast(BindRelationship.class);
    }

    private static BindRelationship getBindRelationshipByBid(int id) {
        BindRelationship bindRelationship = null;
        List<BindRelationship> bindRelationships = DataSupport.where("bid==?", "" + id).find(BindRelationship.class);
        if (bindRelationships.size() > 0) {
            bindRelationship = bindRelationships.get(0);
        }

        return bindRelationship;
    }


    /**
     * Returns the first relationship for that watch, or null. getWatchUserId's -1 yields null when
     * no watch is stored.
     */
    public static BindRelationship getBindRelationshipByWatchUserId(int watche_user_id) {
        BindRelationship bindRelationship = null;
        List<BindRelationship> bindRelationships = DataSupport.where("watche_user_id=?", "" + watche_user_id).find(BindRelationship.class);
        LogUtils.i("getBindRelationshipByWatchUserId bindRelationships = " + bindRelationships);
        if (bindRelationships.size() > 0) {
            bindRelationship = bindRelationships.get(0);
        }
        return bindRelationship;
    }

    public static List<BindRelationship> getBindRelationships() {
        return DataSupport.findAll(BindRelationship.class);
    }

    /**
     * The loop has no break, so the last relationship with status 1 in table order wins. Returns
     * null when none has status 1.
     */
    public static BindRelationship hasBindRelationshipAvailable() {
        BindRelationship hasBindRelationship = null;
        List<BindRelationship> bindRelationships = getBindRelationships();
        for (BindRelationship bindRelationship : bindRelationships) {
            if (bindRelationship.getStatus() == 1) {
                hasBindRelationship = bindRelationship;
            }
        }

        return hasBindRelationship;
    }

    private static boolean deleteAllBindRelationship() {
        return deleteAll(BindRelationship.class);
    }

    /**
     * deleteAll returns the number of rows removed, so a bid with no rows gives 0 and still
     * reports true.
     */
    public static boolean delBindRelationshipByBId(int bid) {
        boolean result = true;
        int deleteCount = DataSupport.deleteAll(BindRelationship.class, "bid==?", "" + bid);
        if (deleteCount >= 0) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Removes every relationship row for that watch, with the same true-on-zero result as
     * delBindRelationshipByBId.
     */
    public static boolean delBindRelationshipByWatcheUserId(int watche_user_id) {
        boolean result = true;
        int deleteCount = DataSupport.deleteAll(BindRelationship.class, "watche_user_id==?", "" + watche_user_id);
        if (deleteCount >= 0) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Full replacement like saveBindRelationships. A null list empties the table, and each
     * approval's server id is copied into bid.
     */
    public static void saveBindRelationshipApproves(List<BindRelationshipApprove> bindRelationshipApproves) {
        deleteAllBindRelationshipApprove();

        if (bindRelationshipApproves != null) {
            for (BindRelationshipApprove bindRelationshipApprove : bindRelationshipApproves) {
                bindRelationshipApprove.setBid(bindRelationshipApprove.getId());
                bindRelationshipApprove.save();
            }
        }
    }

    public static List<BindRelationshipApprove> getBindRelationshipApproves() {
        return DataSupport.findAll(BindRelationshipApprove.class);
    }

    /**
     * 需要审批的消息数
     */
    public static int getNeedApprovesCount() {
        // Counts approvals whose status is 0 and ignores every other status. An empty table gives
        // 0.
        int systemNoticeCount = 0;
        List<BindRelationshipApprove> bindRelationshipApproves = getBindRelationshipApproves();
        for (BindRelationshipApprove bindRelationshipApprove : bindRelationshipApproves) {
            if (bindRelationshipApprove.getStatus() == 0) {
                systemNoticeCount++;
            }
        }
        return systemNoticeCount;
    }

    private static boolean deleteAllBindRelationshipApprove() {
        return deleteAll(BindRelationshipApprove.class);
    }

    /**
     * Single-row replacement, so getSession's findFirst returns the session saved last.
     */
    public static void saveSession(Session session) {
        Session oldSession = getSession();
        if (oldSession != null) {
            DataSupport.delete(Session.class, oldSession.getId());
        }

        session.save();
    }

    private static Session getSession() {
        return DataSupport.findFirst(Session.class);
    }

    private static boolean deleteAllSession() {
        return deleteAll(Session.class);
    }

    /**
     * Prefixes the raw token with the HTTP Bearer scheme. With no session the raw token is null,
     * and string concatenation yields "Bearer null".
     */
    public static String getToken() {
        return "Bearer " + getTokenRaw();
    }

    public static String getTokenRaw() {
        String result = null;
        Session session = getSession();
        if (session != null) {
            result = session.getToken();
        }
        return result;
    }

    public static User getUser() {
        return DataSupport.findFirst(User.class);
    }

    /**
     * Returns null when no user is stored, while getUserIdInt returns -1 in that case. Both read
     * the copied server user id, not the local row key.
     */
    public static String getUserIdStr() {
        String userId = null;
        User user = getUser();
        if (user != null) {
            userId = "" + user.getUserId();
        }
        return userId;
    }

    public static int getUserIdInt() {
        int userId = -1;
        User user = getUser();
        if (user != null) {
            userId = user.getUserId();
        }
        return userId;
    }

    /**
     * Mirrors saveWatchUser: the server id is copied into userId before save turns getId() into
     * the local key.
     */
    public static void saveUser(User curLoginuser) {
        User oldLoginUser = getUser();
        LogUtils.i("curLoginuser = " + curLoginuser + "\noldLoginUser = " + oldLoginUser);
        if (oldLoginUser != null) {
            DataSupport.delete(User.class, oldLoginUser.getId());//留下最新的一个
        }

        curLoginuser.setUserId(curLoginuser.getId());// 记录服务端的用户ID
        curLoginuser.save();
    }

    /**
     * 更新用户信息，只更新修改的项目，如果没有修改直接传null
     *
     * @param nickname
     * @param avatar
     * @param phone
     */
    public static void updateUserInfo(String nickname, String avatar, String phone, String mobile) {
        // Each non-empty argument triggers its own update, so changing three fields costs three
        // writes. Nothing happens when no user is stored.
        User user = getUser();
        if (!TextUtils.isEmpty(nickname) && user != null) {
            user.setNickname(nickname);
            user.update(user.getId());
        }

        if (!TextUtils.isEmpty(avatar) && user != null) {
            user.setAvatar(avatar);
            user.update(user.getId());
        }

        if (!TextUtils.isEmpty(phone) && user != null) {
            user.setPhone(phone);
            user.update(user.getId());
        }

        if (!TextUtils.isEmpty(mobile) && user != null) {
            user.setMobile(mobile);
            user.update(user.getId());
        }
    }


    /**
     * Fails only when a user row existed but the delete removed nothing. An empty table counts as
     * success.
     */
    private static boolean clearUser() {
        boolean result = true;
        User user = getUser();
        if (user != null) {
            int delete = DataSupport.delete(User.class, user.getId());
            if (delete == 0) {
                result = false;
            }
        }
        return result;
    }

    /**
     * The current user is admin when the binding for the current watch has role 1. With no watch
     * stored the lookup uses -1 and the result is false.
     */
    public static boolean isCurWatchAdmin() {

        BindRelationship bindRelationship = getBindRelationshipByWatchUserId(getWatchUserId());
        return bindRelationship != null && bindRelationship.getRole() == 1;
    }

    /**
     * Upserts by the server id kept in cid. The replacement is a delete plus insert, so the row
     * gets a new local key.
     */
    public static void saveClassInvisible(ClassInvisible classInvisible) {
        ClassInvisible usedClassInvisible = getClassInvisibleByCid(classInvisible.getId());
        if (usedClassInvisible != null) {
            DataSupport.delete(ClassInvisible.class, usedClassInvisible.getId());
        }
        classInvisible.setCid(classInvisible.getId());
        classInvisible.save();
    }

    private static ClassInvisible getClassInvisibleByCid(int cid) {
        ClassInvisible classInvisible = null;
        List<ClassInvisible> classInvisibles = DataSupport.where("cid = ?", "" + cid).find(ClassInvisible.class);
        if (classInvisibles != null && classInvisibles.size() > 0) {
            classInvisible = classInvisibles.get(0);
        }
        return classInvisible;
    }

    /**
     * Full replacement: the table is emptied first, so a null list leaves no rows.
     */
    public static void saveClassInvisibles(List<ClassInvisible> classInvisiblesList) {
        deleteAllClassInvisible();
        if (classInvisiblesList != null) {
            for (ClassInvisible classInvisible : classInvisiblesList) {
                classInvisible.setCid(classInvisible.getId());
                classInvisible.save();
            }
        }
    }

    private static boolean deleteAllClassInvisible() {
        return deleteAll(ClassInvisible.class);
    }

    /**
     * The condition id>0 matches every saved row, so this returns the whole table.
     */
    public static List<ClassInvisible> findClassInvisibles() {
        return DataSupport.where("id>?", "0").find(ClassInvisible.class);
    }

    public static PowerSwitch getPowerSwitch() {
        return DataSupport.findFirst(PowerSwitch.class);

    }

    /**
     * Single-row replacement, matching getPowerSwitch's findFirst.
     */
    public static void savePowerSwitch(PowerSwitch powerSwitch) {
        PowerSwitch oldPowerSwitch = getPowerSwitch();
        if (oldPowerSwitch != null) {
            DataSupport.delete(PowerSwitch.class, oldPowerSwitch.getId());
        }
        powerSwitch.save();
    }

    /**
     * Same success rule as clearUser: false only if an existing row was not removed.
     */
    private static boolean deletePowerSwitch() {
        boolean result = true;
        PowerSwitch oldPowerSwitch = getPowerSwitch();
        if (oldPowerSwitch != null) {
            int delete = DataSupport.delete(PowerSwitch.class, oldPowerSwitch.getId());
            if (delete == 0) {
                result = false;
            }
        }
        return result;
    }

    public static List<PowerSwitch> getAllPowerSwitch() {
        return DataSupport.where("id>?", "0").find(PowerSwitch.class);
    }

    /**
     * Upserts by the server id stored in aid, the column getAddressBookByid queries despite its
     * name.
     */
    public static void saveAddressBook(AddressBook newAddressBook) {
        AddressBook oldAddressBook = getAddressBookByid(newAddressBook.getId());
        if (oldAddressBook != null) {
            DataSupport.delete(AddressBook.class, oldAddressBook.getId());
        }

        newAddressBook.setAid(newAddressBook.getId());
        newAddressBook.save();
    }

    /**
     * Full replacement. A null list empties the address book, and each entry's server id is copied
     * into aid.
     */
    public static void saveAddressBooks(List<AddressBook> addressBooks) {
        deleteAllAddressBook();

        if (addressBooks != null) {
            for (AddressBook addressBook : addressBooks) {
                addressBook.setAid(addressBook.getId());
                addressBook.save();
            }
        }
    }

    public static List<AddressBook> getAllAddressBooks() {
        return DataSupport.where("id>?", "0").find(AddressBook.class);
    }

    private static AddressBook getAddressBookByid(int id) {
        AddressBook addressBook = null;
        List<AddressBook> addressBooks = DataSupport.where("aid==?", "" + id).find(AddressBook.class);
        if (addressBooks != null && addressBooks.size() > 0) {
            addressBook = addressBooks.get(0);
        }
        return addressBook;
    }

    private static boolean deleteAllAddressBook() {
        return deleteAll(AddressBook.class);
    }

    /**
     * Upserts alarms the same way as saveAddressBook, keyed by aid.
     */
    public static void saveAlarm(Alarm newAlarm) {
        Alarm oldAlarm = getAlarmById(newAlarm.getId());
        if (oldAlarm != null) {
            DataSupport.delete(Alarm.class, oldAlarm.getId());
        }

        newAlarm.setAid(newAlarm.getId());
        newAlarm.save();
    }

    /**
     * Full replacement of alarms. A null list leaves the table empty.
     */
    public static void saveAlarms(List<Alarm> alarms) {
        deleteAllAlarm();

        if (alarms != null) {
            for (Alarm alarm : alarms) {
                alarm.setAid(alarm.getId());
                alarm.save();
            }
        }
    }

    public static List<Alarm> getAllAlarms() {
        return DataSupport.where("id>?", "0").find(Alarm.class);
    }

    private static Alarm getAlarmById(int id) {
        Alarm alarm = null;
        List<Alarm> alarms = DataSupport.where("aid==?", "" + id).find(Alarm.class);
        if (alarms != null && alarms.size() > 0) {
            alarm = alarms.get(0);
        }
        return alarm;
    }

    /**
     * Deletes by server id. No match still returns true.
     */
    public static boolean deleteAlarmByAid(int aid) {
        int deleteCount = DataSupport.deleteAll(Alarm.class, "aid==?", "" + aid);
        return deleteCount >= 0 ? true : false;
    }

    private static boolean deleteAllAlarm() {
        return deleteAll(Alarm.class);
    }

    /**
     * Upserts fences by the server id stored in fid.
     */
    public static void saveFence(Fence newFence) {
        Fence oldFence = getFenceByFid(newFence.getId());
        if (oldFence != null) {
            DataSupport.delete(Fence.class, oldFence.getId());
        }

        newFence.setFid(newFence.getId());
        newFence.save();
    }

    /**
     * Full replacement of fences. A null list leaves the table empty.
     */
    public static void saveFences(List<Fence> fences) {
        deleteAllFence();

        if (fences != null) {
            for (Fence fence : fences) {
                fence.setFid(fence.getId());
                fence.save();
            }
        }
    }

    public static List<Fence> getAllFences() {
        return DataSupport.where("id>?", "0").find(Fence.class);
    }

    private static Fence getFenceByFid(int fid) {
        Fence fence = null;

        List<Fence> fences = DataSupport.where("fid==?", "" + fid).find(Fence.class);
        if (fences != null && fences.size() > 0) {
            fence = fences.get(0);
        }
        return fence;
    }

    /**
     * Deletes by server id, with the same true-on-zero result as deleteAlarmByAid.
     */
    public static boolean deleteFenceByFid(int fid) {
        int deleteCount = DataSupport.deleteAll(Fence.class, "fid==?", "" + fid);
        return deleteCount >= 0 ? true : false;
    }

    private static boolean deleteAllFence() {
        return deleteAll(Fence.class);
    }


    /**
     * Replaces one day's tracks for the current watch only. Both the delete and the saved rows use
     * getWatchUserId(), so tracks of other watches for the same date survive. The date is compared
     * as text, so it must use the same format that getLocationTracksByDate receives.
     */
    public static void saveLocationTracks(String date, List<LocationTrack> locationTracks) {
        deleteLocationTrackByDate(date);

        if (locationTracks != null) {
            for (LocationTrack locationTrack : locationTracks) {
                locationTrack.setDate(date);
                locationTrack.setWatcheUserId(getWatchUserId());
                locationTrack.save();
            }
        }
    }


    /**
     * For date "X" and stored watch 57, this returns rows where date = "X" and watcheUserId =
     * "57". With no watch stored it queries -1 and finds nothing.
     */
    public static List<LocationTrack> getLocationTracksByDate(String date) {
        return DataSupport.where("date=? and watcheUserId=?", date, "" + getWatchUserId()).find(LocationTrack.class);
    }


    private static boolean deleteLocationTrackByDate(String date) {
        int deleteCount = DataSupport.deleteAll(LocationTrack.class, "date=? and watcheUserId=?", date, "" + getWatchUserId());
        return deleteCount >= 0 ? true : false;
    }


    /**
     * Full replacement of conversations. A null list empties the table, and each server id is
     * copied into cid.
     */
    public static void saveChatConversations(List<ChatConversation> chatConversations) {
        deleteAllChatConversation();

        if (chatConversations != null) {
            for (ChatConversation chatConversation : chatConversations) {

                chatConversation.setCid(chatConversation.getId());
                chatConversation.save();
            }
        }

    }

    public static List<ChatConversation> getAllChatConversations() {
        return DataSupport.where("id>?", "0").find(ChatConversation.class);
    }

    /**
     * Looks up by local row key, not by the server id kept in cid.
     */
    public static ChatConversation getChatConversationById(int id) {
        return DataSupport.find(ChatConversation.class, id);
    }

    /**
     * Returns the first conversation with that chat_id, or null.
     */
    public static ChatConversation getChatConversationByChatId(String chat_id) {
        ChatConversation chatConversation = null;

        List<ChatConversation> chatConversations = DataSupport.where("chat_id=?", chat_id).find(ChatConversation.class);
        if (chatConversations.size() > 0) {
            chatConversation = chatConversations.get(0);
        }

        return chatConversation;
    }

    private static boolean deleteAllChatConversation() {
        return deleteAll(ChatConversation.class);
    }

    /**
     * Inserts as is without checking for an existing copy, so each call adds a row.
     */
    public static void saveChatMsg(ChatMsg chatMsg) {
        chatMsg.save();
    }

    /**
     * Loads a growing window of the newest messages rather than a single page: page 0 fetches 30,
     * page 1 fetches 50, page 2 fetches 70. They come back newest first, then are reversed to
     * oldest first, so each page's result ends with the previous page's messages.
     */
    public static List<ChatMsg> findLastChats(int page, String chat_id) {
        List<ChatMsg> result = new ArrayList<>();

        List<ChatMsg> tempDatas = new ArrayList<>();
        tempDatas.addAll(DataSupport.order("id desc").where("chat_id==?", chat_id).limit(page * 20 + 30).find(ChatMsg.class));
        List<ChatMsg> sortedChatList = sortChats(tempDatas);
        result.addAll(sortedChatList);

        return result;
    }

    /**
     * findLast orders by local row key, giving the most recently inserted message in that chat, or
     * null.
     */
    public static ChatMsg findLastChatByChatId(String chat_id) {
        ChatMsg lastChat = null;
        lastChat = DataSupport.where("chat_id==?", chat_id).findLast(ChatMsg.class);
        return lastChat;
    }

    public static ChatMsg getLastChat() {
        ChatMsg lastChat = null;
        lastChat = DataSupport.findLast(ChatMsg.class);
        return lastChat;
    }


    /**
     * Reverses the list. The descending-id query result becomes ascending, oldest message first.
     */
    private static List<ChatMsg> sortChats(List<ChatMsg> tempDatas) {
        List<ChatMsg> result = new ArrayList<>();
        for (int i = tempDatas.size() - 1; i >= 0; i--) {
            result.add(tempDatas.get(i));
        }
        return result;
    }

    /**
     * 通知消息使用
     */
    public static void updateChatReadState(ChatMsg chatMsg) {
        // Marks a single row by its local key.
        if (chatMsg != null) {
            ContentValues values = new ContentValues();
            values.put("isRead", true);
            DataSupport.update(ChatMsg.class, values, chatMsg.getId());
        }
    }

    /**
     * 聊天消息使用
     */
    public static void updateChatReadSendState(ChatMsg chatMsg) {
        // Matches on sender_time instead of the row key, so every stored message sharing that
        // sender_time is marked as sent.
        if (chatMsg != null) {
            ContentValues values = new ContentValues();
            values.put("isSendSuccess", true);
            DataSupport.updateAll(ChatMsg.class, values, "sender_time=?", chatMsg.getSender_time());
        }
    }

    /**
     * Returns true so that clearData's chain of results is not affected by chat messages.
     */
    private static boolean deleteAllChatMsg() {
        // 聊天消息不在这里删除
        return true;
    }

    /**
     * Deletes by local row key. A missing row gives 0 and still reports true.
     */
    public static boolean delChatMsgById(long id) {
        boolean result = true;
        int deleteCount = DataSupport.delete(ChatMsg.class, id);
        if (deleteCount >= 0) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    /**
     * The video directory for the chat is built from the base path, the watch part and the chat
     * part. It is emptied only after the row delete returns a non-negative count.
     */
    public static boolean delChatMsgByChatId(String chat_id) {
        boolean result = true;
        int deleteCount = DataSupport.deleteAll(ChatMsg.class, "chat_id=?", chat_id);
        if (deleteCount >= 0) {
            FileUtils.deleteFilesInDir(ChatHelper.getLocalVideoChatPath()+ChatHelper.getLocalVideoChatPathWatch()+  ChatHelper.getLocalVideoChatPathChat(chat_id));
        } else {
            result = false;
        }

        return result;
    }

    /**
     * The emptied directory does not depend on watche_user_id, so files of every chat under the
     * watch-level path are removed.
     */
    public static boolean delChatMsgByWatchUserId(String watche_user_id) {
        boolean result = true;

        int deleteCount = DataSupport.deleteAll(ChatMsg.class, "watche_user_id=?", watche_user_id);
        if (deleteCount >= 0) {
            FileUtils.deleteFilesInDir(ChatHelper.getLocalVideoChatPath()+ ChatHelper.getLocalVideoChatPathWatch());
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Unlike most bulk savers there is no null check, so a null list throws NullPointerException.
     * Only the package table is wiped outright. Expressions are replaced per package, so those of
     * packages missing from the new list remain.
     */
    public static void saveExpressionPackages(List<ExpressionPackage> expressionPackages) {
        delAllExpressionPackage();
        for (ExpressionPackage expressionPackage : expressionPackages) {
            List<Expression> emojis = expressionPackage.getEmojis();
            //保存emojis
            saveExpressions(emojis, expressionPackage.getId());

            //保存package
            expressionPackage.setPid(expressionPackage.getId());
            expressionPackage.save();
        }
    }

    public static List<ExpressionPackage> getAllExpressionPackages() {
        return DataSupport.where("id>?", "0").find(ExpressionPackage.class);
    }

    private static boolean delAllExpressionPackage() {
        int deleteCount = DataSupport.deleteAll(ExpressionPackage.class, "id>?", "0");
        return deleteCount >= 0 ? true : false;
    }

    /**
     * Deletes by packageId but saves expressions without setting package_id.
     * getExpressionsByPackageId finds them later only if their own package_id already equals
     * packageId.
     */
    public static void saveExpressions(List<Expression> expressions, int packageId) {
        deleteExpressionsByPackageId(packageId);
        for (Expression expression : expressions) {
            expression.save();
        }
    }

    public static List<Expression> getAllExpressions() {
        return DataSupport.where("id>?", "0").find(Expression.class);
    }

    public static List<Expression> getExpressionsByPackageId(int packageId) {
        return DataSupport.where("package_id=?", "" + packageId).find(Expression.class);
    }

    private static boolean deleteExpressionsByPackageId(int packageId) {
        return DataSupport.deleteAll(Expression.class, "package_id=?", "" + packageId) >= 0 ? true : false;
    }

    /**
     * Full replacement without a null check or server-id copy. Groups are stored with only their
     * local key assigned by save.
     */
    public static void saveChatGroups(List<ChatGroup> chatGroups) {
        deleteAllChatGroup();
        for (ChatGroup chatGroup : chatGroups) {
            chatGroup.save();
        }
    }

    public static List<ChatGroup> getAllChatGroups() {
        return DataSupport.where("id>?", "0").find(ChatGroup.class);
    }

    private static boolean deleteAllChatGroup() {
        return deleteAll(ChatGroup.class);
    }


    /**
     * Shared helper behind the deleteAll* methods. id>0 matches every row, and it reports true
     * whenever the count is non-negative.
     */
    private static boolean deleteAll(Class clazz) {
        int deleteCount = DataSupport.deleteAll(clazz, "id>?", "0");
        return deleteCount >= 0 ? true : false;
    }

    /**
     * Uses the non-short-circuit & so every delete runs even after one returns false. The local
     * video directory is emptied only if all of them succeed. AppConfig, MqttConfig, Device,
     * BindRelationshipApprove, LocationTrack, expression, ChatGroup and ChatMsg rows are left in
     * place.
     */
    public static boolean clearData() {
        boolean result = false;

        result = clearUser() & clearWatchUser() & deleteAllSession() & deletePowerSwitch()
                & deleteAllClassInvisible() & deleteAllAddressBook() & deleteAllBindRelationship()
                & deleteAllChatMsg() & deleteAllChatConversation() & deleteAllAlarm() & deleteAllFence();

        if (result) {
            FileUtils.deleteFilesInDir(ChatHelper.getLocalVideoChatPath());
        }

        return result;
    }

    /**
     * Clears only the power switch, class-invisible, address book, alarm and fence tables. User,
     * session, watch, bindings and chat data are kept and no files are deleted. & again makes
     * every delete run.
     */
    public static boolean clearDataAfterSwitchWatch() {
        boolean result = false;
        result = deletePowerSwitch() & deleteAllClassInvisible() & deleteAllAddressBook()
                & deleteAllAlarm() & deleteAllFence();
        return result;
    }

}
