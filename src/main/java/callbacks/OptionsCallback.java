package callbacks;

/** Callback kept by app.options.MapOptions; nothing calls it yet. */
public interface OptionsCallback {
}
