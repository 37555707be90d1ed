package pool;

import android.util.Log;

import c.i.h.f_2;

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

  public static <T extends Poolable> c.i.h.d_2<T> create(int size, PoolFactory<T> factory) {
    @SuppressWarnings("unchecked")
    ResetListener<T> resetListener = (ResetListener<T>) (ResetListener<?>) NO_OP_RESET_LISTENER;
    return new SynchronizedPool<>(new f_2<T>(size), factory, resetListener);
  }

  public static final class SynchronizedPool<T> implements c.i.h.d_2<T> {
    public final c.i.h.d_2<T> pool;
    public final PoolFactory<T> factory;
    public final ResetListener<T> resetListener;

    public SynchronizedPool(
        c.i.h.d_2<T> pool,
        PoolFactory<T> factory,
        ResetListener<T> resetListener) {
      this.pool = pool;
      this.factory = factory;
      this.resetListener = resetListener;
    }

    // Takes an instance from the pool, or creates a new one when the pool is empty.
    @Override
    public T b() {
      T result = pool.b();
      if (result == null) {
        result = factory.newInstance();
        if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
          Log.v("FactoryPools", "Created new " + result.getClass());
        }
      }
      // Types that are not Poolable skip the verifier step and pass through unchanged.
      if (result instanceof Poolable) {
        d.b.a.s.k.d_2.b_2 stateVerifier =
            (d.b.a.s.k.d_2.b_2) ((Poolable) result).getStateVerifier();
        // Cleared on every take. It is set again in a() before the instance goes back.
        stateVerifier.a = false;
      }
      return result;
    }

    // Resets the instance and hands it back to the pool.
    @Override
    public boolean a(T instance) {
      if (instance instanceof Poolable) {
        d.b.a.s.k.d_2.b_2 stateVerifier =
            (d.b.a.s.k.d_2.b_2) ((Poolable) instance).getStateVerifier();
        stateVerifier.a = true;
      }
      // Reset runs before the hand-back, even when the pool then declines the instance. The pool's
      // answer is returned as is.
      resetListener.onReset(instance);
      return pool.a(instance);
    }
  }

  public interface PoolFactory<T> {
    T newInstance();
  }

  public interface Poolable {
    d.b.a.s.k.d_2 getStateVerifier();
  }

  public interface ResetListener<T> {
    void onReset(T element);
  }
}
