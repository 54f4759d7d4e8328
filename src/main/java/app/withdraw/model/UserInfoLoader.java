/*
 * Single callback that receives a loaded UserInfo; it has no error path.
 */
package app.withdraw.model;

public interface UserInfoLoader {
    void onUserInfoLoaded(UserInfo userInfo);
}
