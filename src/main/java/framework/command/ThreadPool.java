/*
 * A single shared pool, created when the class loads, that reads its worker count once from a
 * properties file. start builds and starts that many CommandThread objects, and shutdown stops
 * them. The started flag makes repeated calls to either method do nothing.
 */
package framework.command;

import framework.util.FrameworkUtils;

/**
 * 一个单例的线程池实例，数量为SystemConfiguration.properties中配置的命令线程数。
 * 
 */
public class ThreadPool {
	private static int MAX_THREADS_COUNT = 10;
	private static ThreadPool instance = new ThreadPool();
	private CommandThread[] threads = null;
	private boolean started = false;

	/*
	 * 单例
	 */
	private ThreadPool() {
		try {
			MAX_THREADS_COUNT = Integer
					.parseInt(FrameworkUtils
							.readAssetsPropertiesValue(
									"/assets/SystemConfiguration.properties",
									"COMMAND_THREAD_NUMBER"));
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure here, such as a missing key or non-numeric text, falls back to 10
			// workers.
			MAX_THREADS_COUNT = 10;
		}
	}

	// 获取当前实例
	public static ThreadPool getInstance() {
		return instance;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		shutdown();
	}

	/**
	 * 关闭线程池
	 */
	public void shutdown() {
		if (started == true) {
			for (CommandThread t : threads)
				t.stop();
			// Dropping the array lets a later start() build fresh workers.
			threads = null;
			started = false;
		}
	}

	/**
	 * 启动线程池
	 */
	public void start() {
		if (started != true) {
			int i;
			threads = new CommandThread[MAX_THREADS_COUNT];
			for (i = 0; i < MAX_THREADS_COUNT; i++) {
				// Each worker gets its index, so a count of 4 gives indices 0 to 3.
				threads[i] = new CommandThread(i);
				threads[i].start();
			}
			started = true;
		}
	}
}
