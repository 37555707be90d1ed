/*
 * Holds one shared cached thread pool, which creates background threads on demand and reuses idle
 * ones.
 */
package executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPools {
	public static ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	static {
		Executors.newScheduledThreadPool(5);
	}
}
