/*
 * Holds pending IModel commands in an unbounded thread-safe blocking queue, so any thread can
 * enqueue while consumers wait in getNextCommand until a command arrives.
 */
package framework.command;

import framework.model.IModel;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 操作命令的队列容器，保证线程安全
 * 
 */
public class CommandQueue {

	// 命令队列容器
	private LinkedBlockingQueue<IModel> theQueue;

	public CommandQueue() {
		theQueue = new LinkedBlockingQueue<IModel>();
	}

	/**
	 * 清空队列
	 */
	public void clear() {
		theQueue.clear();
	}

	/**
	 * 添加命令进队列
	 * 
	 * @param obj
	 */
	public void enqueue(IModel obj) {
		theQueue.add(obj);
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		if (theQueue != null) {
			theQueue.clear();
		}
	}

	/**
	 * 获取下一个将要处理的命令，队列为空时阻塞；被中断时返回null
	 * 
	 * @return
	 */
	public synchronized IModel getNextCommand() {
		IModel command = null;
		try {
			// take() waits while the queue is empty, and the synchronized method lets only one
			// caller wait at a time while the others wait for the lock.
			command = theQueue.take();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// This is still null after an interrupt, so callers must check for null.
		return command;
	}

}
