package framework.model;

/**
 * 命令队列中的一条命令，由命令线程调用 execute() 执行。
 */
public interface IModel {

    void execute();
}
