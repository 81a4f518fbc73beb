// Stand-in for the DSBridge library (not served here): the handle a bridge method completes.
package wendu.dsbridge;

/**
 * Given to a bridge method; the value passed to complete goes back to the page.
 */
public interface CompletionHandler<T> {
    void complete(T value);
}
