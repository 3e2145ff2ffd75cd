/*
 * Carries one int code that is set once in the constructor and never changes.
 */
package app.event;

/**
 *    desc   : 通用消息：type 24 为用户信息有变化
 */
public class MessageEvent {

    public final int type;

    public MessageEvent(int type) {
        this.type = type;
    }
}
