/*
 * Glide listener base whose failure callback returns false, letting Glide run its usual failure
 * handling; subclasses supply the ready callback.
 */
package app.storage.request;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public abstract class NullRequestListener<T> implements RequestListener<T> {
    @Override
    public boolean onLoadFailed(GlideException exception, Object obj, Target<T> target, boolean z) {
        return false;
    }
}
