/*
 * Callback that receives the new and previous user state with extra detail.
 */
package sg.bigo.entframework.user;

/**
 * 监听用户登录状态
 */
public interface UserStateListener {
    void onUserStateChanged(int curUserState, int preUserState, UserStateInfo userStateInfo);
}
