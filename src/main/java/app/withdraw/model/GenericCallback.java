/*
 * Delivers one result of type T, or an error message in its place.
 */
package app.withdraw.model;

public interface GenericCallback<T> {

    void onData(T data);

    /**
     * 错误回调.
     */
    void onError(String message);

}
