/*
 * Integer codes 0 to 10 that name notification kinds, such as care approval, admin changes,
 * unbinding, factory reset and watch friend requests.
 */
package com.fenrozo.babywatch2.mqtt;

public interface NotifyCode {
    int COMMON_NOTIFY = 0;
    int SYSTEM_NOTIFY = 1;
    int CARE_APPROVE_NOTIFY = 2;
    int CARE_REFUSE_NOTIFY = 3;
    int BECOME_ADMIN_NOTIFY = 4;
    int DELETED_FROM_PHONEBOOK_NOTIFY = 5;
    int AUTO_BIND_WATCHE_USER_NOTIFY = 6;
    int ADMIN_UNBIND_NOTIFY = 7;
    int RESTORE_FACTORY_SETTING_NOTIFY = 8;
    int COMMON_USER_UNBIND_NOTIFY = 9;
    int WATCH_ADD_FRIEND_NOTIRY = 10;
}
