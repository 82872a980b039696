package wrapper;

import android.os.IInterface;

/** An object passed across a binder call as an opaque binder; see ObjectWrapper. */
public interface IObjectWrapper extends IInterface {
}
