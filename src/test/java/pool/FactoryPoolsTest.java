/*
 * Checks that a pool from FactoryPools.create builds a new item whenever it is empty. Releasing an
 * item marks its StateVerifier as released, and acquiring that same item again clears the mark.
 */
package pool;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.core.util.Pools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FactoryPoolsTest {

    static final class Item implements FactoryPools.Poolable {
        final StateVerifier verifier = new StateVerifier();

        @Override
        public StateVerifier getStateVerifier() {
            return verifier;
        }
    }

    @Test
    public void emptyPoolCreatesAndReleasedItemsComeBackFlagged() {
        // The pool holds up to 2 items and calls Item::new when it has none, so the first two
        // acquires give two distinct items.
        Pools.Pool<Item> pool = FactoryPools.create(2, Item::new);
        Item first = pool.acquire();
        Item second = pool.acquire();
        assertNotSame(first, second);
        assertTrue(pool.release(first));
        assertTrue(first.verifier.released);
        assertSame(first, pool.acquire());
        // The item that comes back from the pool has its released mark cleared.
        assertFalse(first.verifier.released);
    }
}
