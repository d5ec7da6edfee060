/**
 * State shared by the background tasks; no member of it is used yet.
 */
public class SharedState {
}
