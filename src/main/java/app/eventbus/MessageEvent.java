/*
 * Generic bus payload: an int code that identifies the event, plus optional typed data. Both can
 * be changed after construction.
 */
package app.eventbus;

public class MessageEvent<T> {

    /**
     * Data stays null with this constructor, so receivers must handle a missing payload.
     */
    public MessageEvent(int code) {
        this.code = code;
    }

    private int code;
    private T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public MessageEvent(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
