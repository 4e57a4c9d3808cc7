/*
 * Maps command ids to model classes and turns each incoming command into a fresh model that
 * carries its request and listener. The models go into one shared CommandQueue, which
 * CommandThread instances reach through getQueue(). enqueueCommand never calls
 * ensureInitialized(), so starting the pool is left to the caller.
 */
package framework.command;

import framework.bean.Request;
import framework.bean.Response;
import framework.controller.IResponseListener;
import framework.model.AbstractBaseModel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 命令执行器（单例）：按命令号登记 model 类，收到命令时创建 model 并放入命令队列，由线程池执行。
 */
public final class CommandExecutor {

    private static final CommandExecutor instance = new CommandExecutor();

    /**
     * A concurrent map lets registration run while other threads look up ids. Registering an id
     * again replaces the earlier class.
     */
    private final Map<Integer, Class<? extends AbstractBaseModel>> commands = new ConcurrentHashMap<>();

    private final CommandQueue queue = new CommandQueue();

    /**
     * Read and written only inside the synchronized ensureInitialized(), so concurrent first calls
     * start the pool once.
     */
    private boolean initialized = false;

    private CommandExecutor() {
    }

    public static CommandExecutor getInstance() {
        return instance;
    }

    /**
     * 启动命令线程池，只在第一次调用时生效
     */
    public synchronized void ensureInitialized() {
        if (!initialized) {
            ThreadPool.getInstance().start();
            initialized = true;
        }
    }

    public void registerCommand(int commandId, Class<? extends AbstractBaseModel> model) {
        commands.put(commandId, model);
    }

    public void unregisterAllCommand() {
        commands.clear();
    }

    /**
     * 创建命令号对应的 model 并加入队列。命令号未登记或 model 无法创建时，直接以错误回调 listener，
     * 响应的 tag 仍是请求的 tag。
     */
    public void enqueueCommand(int commandId, Request request, IResponseListener listener) {
        Class<? extends AbstractBaseModel> modelClass = commands.get(commandId);
        AbstractBaseModel model = null;
        if (modelClass != null) {
            try {
                // The class needs an accessible no-argument constructor. Any failure here is
                // printed and falls through to the error callback below.
                model = modelClass.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This path also covers an unregistered id, where modelClass was null. The listener must
        // be non-null here.
        if (model == null) {
            Response response = new Response();
            response.setTag(request.getTag());
            response.setError(true);
            listener.onError(response);
            return;
        }
        model.setRequest(request);
        model.setResponseListener(listener);
        queue.enqueue(model);
    }

    CommandQueue getQueue() {
        return queue;
    }
}
