/*
 * Two-step share callback: start receives the share type, and share receives the final state.
 */
package com.oblefen.zhongtui.user.umeng.share.component.core.observer;

public interface IShareObderver<Start,End> {

    void start(Start type);

    void share(End type);

}
