/*
 * Each instance owns one daemon thread that repeatedly takes the next IModel from the executor's
 * shared queue and runs it. start() must come before stop(), because stop() interrupts the thread
 * field that start() sets.
 */
package framework.command;

import framework.model.IModel;

/**
 * 命令线程：循环从命令队列取出命令并执行，直到 stop()。
 */
class CommandThread implements Runnable {

    private final int threadId;

    private volatile boolean running = false;

    private Thread thread;

    CommandThread(int threadId) {
        this.threadId = threadId;
    }

    void start() {
        running = true;
        thread = new Thread(this, "CommandThread-" + threadId);
        // 不因命令线程而阻止进程退出
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * 置停止标志并中断线程，正在等待队列的线程会立即返回
     */
    void stop() {
        running = false;
        thread.interrupt();
    }

    @Override
    public void run() {
        CommandQueue queue = CommandExecutor.getInstance().getQueue();
        while (running) {
            IModel command = queue.getNextCommand();
            // running is checked again after the take, so a command obtained after stop() is
            // dropped without being executed.
            if (command != null && running) {
                try {
                    command.execute();
                } catch (Exception e) {
                    // 单条命令的异常不能结束线程；此时不回调 listener
                    e.printStackTrace();
                }
            }
        }
    }
}
