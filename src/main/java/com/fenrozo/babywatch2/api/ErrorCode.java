/*
 * Numeric error codes held as interface constants: 0 and the negative values mark general
 * failures, and the positive values from 1 name specific account, input and binding errors.
 */
package com.fenrozo.babywatch2.api;

public interface ErrorCode {
    //通用错误
    int COMMON_ERROR = 0;
    int SYSTEM_ERROR = -1;
    int DATABASE_ERROR = -2;
    int TOKEN_ERROR = 1;
    int SESSION_TIMEOUT_ERROR = 2;

    int USER_REGISTERED_ERROR = 3;
    int USER_NO_REGISTERED_ERROR = 4;
    int DATA_NULL_ERROR = 5;
    int MISS_PARAMETERS_ERROR = 6;
    int NULL_MOBILE_ERROR = 7;
    int INVALIDATE_MOBILE_ERROR = 8;
    int INVALIDATE_PASSWORD_ERROR = 9;
    int PHONE_BOOKS_OVER_LIMIT = 10;
    int ALREADY_BIND_WATCHE_USER = 11; //手表已经绑定过的其他账号
    int NULL_PASSWORD_ERROR = 12; //没有输入密码


}
