package pool;

import android.util.Log;

import androidx.core.util.Pools;

/**
 * Builds pools that fall back to a factory when empty. Poolable instances get their verifier flag
 * cleared on take and set on release.
 */
public final class FactoryPools {
  public static final ResetListener<Object> NO_OP_RESET_LISTENER =
      new ResetListener<Object>() {
        @Override
        public void onReset(Object object) {
          // NO_OP
        }
      };

  public static <T extends Poolable> Pools.Pool<T> create(int size, PoolFactory<T> factory) {
    @SuppressWarnings("unchecked")
    ResetListener<T> resetListener = (ResetListener<T>) (ResetListener<?>) NO_OP_RESET_LISTENER;
    return new SynchronizedPool<>(new Pools.SimplePool<T>(size), factory, resetListener);
  }

  public static final class SynchronizedPool<T> implements Pools.Pool<T> {
    public final Pools.Pool<T> pool;
    public final PoolFactory<T> factory;
    public final ResetListener<T> resetListener;

    public SynchronizedPool(
        Pools.Pool<T> pool,
        PoolFactory<T> factory,
        ResetListener<T> resetListener) {
      this.pool = pool;
      this.factory = factory;
      this.resetListener = resetListener;
    }

    // Takes an instance from the pool, or creates a new one when the pool is empty.
    @Override
    public T acquire() {
      T result = pool.acquire();
      if (result == null) {
        result = factory.newInstance();
        if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
          Log.v("FactoryPools", "Created new " + result.getClass());
        }
      }
      // Types that are not Poolable skip the verifier step and pass through unchanged.
      if (result instanceof Poolable) {
        StateVerifier stateVerifier = ((Poolable) result).getStateVerifier();
        // Cleared on every take. It is set again in release() before the instance goes back.
        stateVerifier.released = false;
      }
      return result;
    }

    // Resets the instance and hands it back to the pool.
    @Override
    public boolean release(T instance) {
      if (instance instanceof Poolable) {
        StateVerifier stateVerifier = ((Poolable) instance).getStateVerifier();
        stateVerifier.released = true;
      }
      // Reset runs before the hand-back, even when the pool then declines the instance. The pool's
      // answer is returned as is.
      resetListener.onReset(instance);
      return pool.release(instance);
    }
  }

  public interface PoolFactory<T> {
    T newInstance();
  }

  public interface Poolable {
    StateVerifier getStateVerifier();
  }

  public interface ResetListener<T> {
    void onReset(T element);
  }
}
