package app.storage.request;

import app.imaging.load.engine.LoadException;
import app.imaging.request.LoadListener;
import app.imaging.request.target.LoadTarget;

public class NullRequestListener<T> implements LoadListener<T> {
    @Override
    public boolean onLoadFailed(LoadException exception, Object obj, LoadTarget<T> target, boolean z) {
        // Returning false lets the failure continue to the target's own error handling.
        return false;
    }
}
